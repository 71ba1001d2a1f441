/*
 * Binds the rv_recommend_list view into RecommendFragment.mRecommendList, and unbind sets that
 * field back to null.
 */
package com.belrerel.news.bussiness.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an XRecyclerView,
    // naming the field in the message.
    target.mRecommendList = Utils.findRequiredViewAsType(source, R.id.rv_recommend_list, "field 'mRecommendList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // unbind works once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommendList = null;
  }
}

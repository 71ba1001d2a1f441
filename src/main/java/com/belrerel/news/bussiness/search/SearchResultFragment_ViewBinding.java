/*
 * Binds the rv_search_result_list view into SearchResultFragment.mRvSearchResultList, and unbind
 * sets that field back to null.
 */
package com.belrerel.news.bussiness.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found is not an XRecyclerView.
    target.mRvSearchResultList = Utils.findRequiredViewAsType(source, R.id.rv_search_result_list, "field 'mRvSearchResultList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchResultFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSearchResultList = null;
  }
}

/*
 * Binds the list view of PicListFragment from its inflated layout by id and clears it on unbind.
 * The id is the same as the one the video list screen binds.
 */
package com.belrerel.news.bussiness.home.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class PicListFragment_ViewBinding implements Unbinder {
  private PicListFragment target;

  public PicListFragment_ViewBinding(PicListFragment target, View source) {
    this.target = target;

    // The lookup requires a view with this id of type XRecyclerView; the quoted field name goes
    // into the error message if it is missing.
    target.mRvPicList = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'mRvPicList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    PicListFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPicList = null;
  }
}

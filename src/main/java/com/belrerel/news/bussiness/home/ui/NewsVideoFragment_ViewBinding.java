/*
 * Binds the three views of NewsVideoFragment from its inflated layout by id and clears them on
 * unbind. The fragment's checks for a null mTvRefreshTip in its delayed tip code depend on unbind
 * setting that field to null.
 */
package com.belrerel.news.bussiness.home.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class NewsVideoFragment_ViewBinding implements Unbinder {
  private NewsVideoFragment target;

  public NewsVideoFragment_ViewBinding(NewsVideoFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name is used in
    // the error message if it does not.
    target.mTvRefreshTip = Utils.findRequiredViewAsType(source, R.id.tv_refresh_tip, "field 'mTvRefreshTip'", TextView.class);
    target.mSrVideoLayout = Utils.findRequiredViewAsType(source, R.id.sr_video_layout, "field 'mSrVideoLayout'", SwipeRefreshLayout.class);
    target.mRvVideoList = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'mRvVideoList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsVideoFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRefreshTip = null;
    target.mSrVideoLayout = null;
    target.mRvVideoList = null;
  }
}

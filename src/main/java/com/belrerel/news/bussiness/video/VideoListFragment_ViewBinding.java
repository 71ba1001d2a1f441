/*
 * Binds the fragment's three view fields to views found by id in the inflated layout, and clears
 * them again on unbind.
 */
package com.belrerel.news.bussiness.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  /**
   * Each lookup is required: a missing view, or one of another type, throws with the field's name
   * in the message.
   */
  public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
    this.target = target;

    target.mTvRefreshTip = Utils.findRequiredViewAsType(source, R.id.tv_refresh_tip, "field 'mTvRefreshTip'", TextView.class);
    target.mSrVideoLayout = Utils.findRequiredViewAsType(source, R.id.sr_video_layout, "field 'mSrVideoLayout'", SwipeRefreshLayout.class);
    target.mRvVideoList = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'mRvVideoList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoListFragment target = this.target;
    // A second unbind throws. After the first one the fragment's view fields are null, which the
    // tip animations check for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRefreshTip = null;
    target.mSrVideoLayout = null;
    target.mRvVideoList = null;
  }
}

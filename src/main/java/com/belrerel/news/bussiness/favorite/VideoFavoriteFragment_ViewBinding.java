/*
 * Binds the video favorites fragment's views and clicks. The constructor finds each required view
 * under the root, assigns the fragment's fields, and routes select-all and delete-count clicks to
 * viewClicked. unbind clears those fields and listeners and may run only once.
 */
package com.belrerel.news.bussiness.favorite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class VideoFavoriteFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value there marks the binding as already cleared.
   */
  private VideoFavoriteFragment target;

  /**
   * Held so the listener can still be removed after unbind nulls the fragment's mLlSelectAll.
   */
  private View viewSelectAll;

  private View viewDeleteCount;

  public VideoFavoriteFragment_ViewBinding(final VideoFavoriteFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the exception message if the id is missing from the
    // inflated layout.
    target.mRvVideoFavoriteList = Utils.findRequiredViewAsType(source, R.id.rv_video_favorite_list, "field 'mRvVideoFavoriteList'", XRecyclerView.class);
    target.mRlEditBottom = Utils.findRequiredViewAsType(source, R.id.rl_edit_layout_bottom, "field 'mRlEditBottom'", RelativeLayout.class);
    // Kept as a plain View first, because it is both cast into a field and given a click listener.
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'mLlSelectAll' and method 'viewClicked'");
    target.mLlSelectAll = Utils.castView(view, R.id.ll_select_all, "field 'mLlSelectAll'", LinearLayout.class);
    viewSelectAll = view;
    // Debouncing drops rapid repeat clicks before they reach viewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
    target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_count, "field 'mTeDeleteCount' and method 'viewClicked'");
    target.mTeDeleteCount = Utils.castView(view, R.id.tv_delete_count, "field 'mTeDeleteCount'", TextView.class);
    viewDeleteCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoFavoriteFragment target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvVideoFavoriteList = null;
    target.mRlEditBottom = null;
    target.mLlSelectAll = null;
    target.mCbSelectAll = null;
    target.mTvSelectAll = null;
    target.mTeDeleteCount = null;

    // Detaching the listener frees the fragment reference captured by the anonymous click handler.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewDeleteCount.setOnClickListener(null);
    viewDeleteCount = null;
  }
}

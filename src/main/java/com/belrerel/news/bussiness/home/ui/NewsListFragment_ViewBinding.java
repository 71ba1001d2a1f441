/*
 * Binds NewsListFragment's three view fields from an inflated layout and clears them again on
 * unbind. The constructor looks each one up by id as a required view of the stated type, and
 * unbind sets the fields to null.
 */
package com.belrerel.news.bussiness.home.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    this.target = target;

    target.mTvRefreshTip = Utils.findRequiredViewAsType(source, R.id.tv_refresh_tip, "field 'mTvRefreshTip'", TextView.class);
    target.mSrLayout = Utils.findRequiredViewAsType(source, R.id.sr_hot_news_layout, "field 'mSrLayout'", SwipeRefreshLayout.class);
    target.mRvNewsList = Utils.findRequiredViewAsType(source, R.id.rv_news_list, "field 'mRvNewsList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws IllegalStateException instead of clearing
    // again.
    this.target = null;

    target.mTvRefreshTip = null;
    target.mSrLayout = null;
    target.mRvNewsList = null;
  }
}

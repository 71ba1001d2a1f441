/*
 * Looks up the three views named by the fragment's @BindView fields, by id, under the given root
 * view and stores them into those fields; unbind sets them back to null.
 */
package com.belrerel.news.bussiness.home.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class NewsHotListFragment_ViewBinding implements Unbinder {
  private NewsHotListFragment target;

  public NewsHotListFragment_ViewBinding(NewsHotListFragment target, View source) {
    this.target = target;

    target.mTvRefreshTip = Utils.findRequiredViewAsType(source, R.id.tv_refresh_tip, "field 'mTvRefreshTip'", TextView.class);
    target.mSrLayout = Utils.findRequiredViewAsType(source, R.id.sr_hot_news_layout, "field 'mSrLayout'", SwipeRefreshLayout.class);
    target.mRvHotNews = Utils.findRequiredViewAsType(source, R.id.rv_news_list, "field 'mRvHotNews'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsHotListFragment target = this.target;
    // A second unbind throws, since target is cleared the first time; the fragment's tip callbacks
    // test mTvRefreshTip for the null set below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRefreshTip = null;
    target.mSrLayout = null;
    target.mRvHotNews = null;
  }
}

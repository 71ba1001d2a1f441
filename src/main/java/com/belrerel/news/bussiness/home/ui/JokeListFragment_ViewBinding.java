/*
 * Binds the fragment's three view fields by looking up their ids in the inflated root, and clears
 * them again on unbind. The fragment's delayed tip callbacks null-check these fields because
 * unbind can run before those callbacks fire.
 */
package com.belrerel.news.bussiness.home.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class JokeListFragment_ViewBinding implements Unbinder {
  private JokeListFragment target;

  public JokeListFragment_ViewBinding(JokeListFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has the
    // wrong type.
    target.mTvRefreshTip = Utils.findRequiredViewAsType(source, R.id.tv_refresh_tip, "field 'mTvRefreshTip'", TextView.class);
    target.mSrJokeLayout = Utils.findRequiredViewAsType(source, R.id.sr_joke_layout, "field 'mSrJokeLayout'", SwipeRefreshLayout.class);
    target.mRvJokeList = Utils.findRequiredViewAsType(source, R.id.rv_joke_list, "field 'mRvJokeList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    JokeListFragment target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRefreshTip = null;
    target.mSrJokeLayout = null;
    target.mRvJokeList = null;
  }
}

/*
 * Fills the three view fields of BeautyListFragment from an inflated view and sets them back to
 * null when unbound.
 */
package com.belrerel.news.bussiness.home.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.refresh.XRecyclerView;

public class BeautyListFragment_ViewBinding implements Unbinder {
  private BeautyListFragment target;

  /**
   * Each lookup is required, so a layout lacking any of the three ids fails here instead of
   * leaving a null field.
   */
  public BeautyListFragment_ViewBinding(BeautyListFragment target, View source) {
    this.target = target;

    target.mTvRefreshTip = Utils.findRequiredViewAsType(source, R.id.tv_refresh_tip, "field 'mTvRefreshTip'", TextView.class);
    target.mSrBeautyLayout = Utils.findRequiredViewAsType(source, R.id.sr_beauty_layout, "field 'mSrBeautyLayout'", SwipeRefreshLayout.class);
    target.mRvBeautyList = Utils.findRequiredViewAsType(source, R.id.rv_beauty_list, "field 'mRvBeautyList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    BeautyListFragment target = this.target;
    // A second unbind throws; once cleared, the fragment's null checks on mTvRefreshTip see the
    // views as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRefreshTip = null;
    target.mSrBeautyLayout = null;
    target.mRvBeautyList = null;
  }
}

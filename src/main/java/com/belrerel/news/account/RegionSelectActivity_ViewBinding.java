/*
 * Binds RegionSelectActivity's list field to the rv_info_list view in the given source, failing if
 * that view is missing or of another type. unbind clears the field again.
 */
package com.belrerel.news.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerel.news.R;

public class RegionSelectActivity_ViewBinding implements Unbinder {
  private RegionSelectActivity target;

  public RegionSelectActivity_ViewBinding(RegionSelectActivity target, View source) {
    this.target = target;

    target.mRegionRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'mRegionRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RegionSelectActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegionRecyclerView = null;
  }
}

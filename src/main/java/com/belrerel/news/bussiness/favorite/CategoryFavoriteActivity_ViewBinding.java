/*
 * Wires CategoryFavoriteActivity's views. Three clickable header views are found, cast to their
 * field types and given debounced listeners that all call viewClicked. The content layout, tab
 * strip and pager are bound as plain fields. unbind clears every field, detaches the three
 * listeners and throws if it is called twice.
 */
package com.belrerel.news.bussiness.favorite;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.belrerel.news.R;

public class CategoryFavoriteActivity_ViewBinding implements Unbinder {
  private CategoryFavoriteActivity target;

  /**
   * There is one reference per clickable view, held so that unbind can remove each listener.
   * Setting the listener to null clears whichever listener is present, including one that
   * setEditMode installed.
   */
  private View imgBackView;

  private View editCancelView;

  private View editView;

  public CategoryFavoriteActivity_ViewBinding(final CategoryFavoriteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the description string if the layout lacks the id, and castView
    // fails if the view is not of the expected type.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'viewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_cancel, "field 'mTvEditCancel' and method 'viewClicked'");
    target.mTvEditCancel = Utils.castView(view, R.id.tv_edit_cancel, "field 'mTvEditCancel'", TextView.class);
    editCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_edit, "field 'mFlEdit' and method 'viewClicked'");
    target.mFlEdit = Utils.castView(view, R.id.fl_edit, "field 'mFlEdit'", FrameLayout.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    // These views take no clicks, so findRequiredViewAsType finds and casts each one in a single
    // call and no view reference is kept.
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mVpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mVpContainer'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CategoryFavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack = null;
    target.mTvEditCancel = null;
    target.mFlEdit = null;
    target.mLlContent = null;
    target.mTabLayout = null;
    target.mVpContainer = null;

    // The views can outlive the binding, so their listeners are dropped to stop them calling into
    // the released activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    editCancelView.setOnClickListener(null);
    editCancelView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}

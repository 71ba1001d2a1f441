/*
 * Connects NewsMainFragment's annotated fields and click handler to views in its inflated layout.
 * The constructor looks up each required view, casts it and assigns it to the fragment. Clicks on
 * the three top icons are routed through debouncing listeners to imgTopClick. Those clickable
 * views are also kept here, so unbind can detach their listeners and clear every bound field.
 */
package com.belrerel.news.bussiness.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.belrerel.news.R;

public class NewsMainFragment_ViewBinding implements Unbinder {
  private NewsMainFragment target;

  private View viewImgMe;
  private View viewImgLogo;
  private View viewImgSearch;

  /**
   * The required-view lookups fail with the quoted field description when an id is missing or has
   * the wrong type, so layout mismatches surface at bind time.
   */
  public NewsMainFragment_ViewBinding(final NewsMainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_me, "field 'mImgMe' and method 'imgTopClick'");
    target.mImgMe = Utils.castView(view, R.id.img_me, "field 'mImgMe'", ImageView.class);
    viewImgMe = view;
    // All three icons share imgTopClick, which tells them apart by view id; the debouncing
    // listener drops rapid repeat clicks before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgTopClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_logo, "field 'mImgLogo' and method 'imgTopClick'");
    target.mImgLogo = Utils.castView(view, R.id.img_logo, "field 'mImgLogo'", ImageView.class);
    viewImgLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgTopClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "field 'mImgSearch' and method 'imgTopClick'");
    target.mImgSearch = Utils.castView(view, R.id.img_search, "field 'mImgSearch'", ImageView.class);
    viewImgSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgTopClick(v);
      }
    });
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mVpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mVpContainer'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NewsMainFragment target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgMe = null;
    target.mImgLogo = null;
    target.mImgSearch = null;
    target.mLlContent = null;
    target.mTabLayout = null;
    target.mVpContainer = null;

    viewImgMe.setOnClickListener(null);
    viewImgMe = null;
    viewImgLogo.setOnClickListener(null);
    viewImgLogo = null;
    viewImgSearch.setOnClickListener(null);
    viewImgSearch = null;
  }
}

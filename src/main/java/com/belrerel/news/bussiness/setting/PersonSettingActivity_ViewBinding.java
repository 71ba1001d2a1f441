/*
 * Connects PersonSettingActivity to its layout with ButterKnife. The constructor looks up each
 * required view under source, stores it in the activity's fields, and attaches listeners that
 * forward clicks to viewClicked and check changes to viewStateChangeListener. Each view given a
 * listener is also kept in a private field here, and unbind uses those fields to detach the
 * listeners and clear both sets of references. unbind works once; a second call throws.
 */
package com.belrerel.news.bussiness.setting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.SwitchButton;

public class PersonSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private PersonSettingActivity target;

  /**
   * These fields hold the views that have listeners, so unbind can detach them. mTvCacheSize has
   * no listener and no field here.
   */
  private View viewImgBack;

  private View viewTextSizeSmall;

  private View viewTextSizeMiddle;

  private View viewTextSizeLarge;

  private View viewNightMode;

  private View viewMessagePush;

  private View viewFeedBack;

  private View viewCleanCache;

  private View viewMyFavorite;

  private View viewAbout;

  /**
   * If an id is missing under source, findRequiredView throws an IllegalStateException whose
   * message includes the description string naming the field and method that needed it.
   */
  public PersonSettingActivity_ViewBinding(final PersonSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'viewClicked'");
    // castView checks the class and names the field in the error if the view is of another type.
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    viewImgBack = view;
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one until the
    // main thread re-enables it, so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feed_back, "field 'mRlFeedBack' and method 'viewClicked'");
    target.mRlFeedBack = Utils.castView(view, R.id.rl_feed_back, "field 'mRlFeedBack'", RelativeLayout.class);
    viewFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    // Check changes are not debounced. Each change reaches viewStateChangeListener, including the
    // call with isChecked false when a button is unchecked.
    view = Utils.findRequiredView(source, R.id.rb_text_size_small, "field 'mRbTextSizeSmall' and method 'viewStateChangeListener'");
    target.mRbTextSizeSmall = Utils.castView(view, R.id.rb_text_size_small, "field 'mRbTextSizeSmall'", RadioButton.class);
    viewTextSizeSmall = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.viewStateChangeListener(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_text_size_middle, "field 'mRbTextSizeNormal' and method 'viewStateChangeListener'");
    target.mRbTextSizeNormal = Utils.castView(view, R.id.rb_text_size_middle, "field 'mRbTextSizeNormal'", RadioButton.class);
    viewTextSizeMiddle = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.viewStateChangeListener(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_text_size_large, "field 'mRbTextSizeLarge' and method 'viewStateChangeListener'");
    target.mRbTextSizeLarge = Utils.castView(view, R.id.rb_text_size_large, "field 'mRbTextSizeLarge'", RadioButton.class);
    viewTextSizeLarge = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.viewStateChangeListener(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_night_mode, "field 'mSbNightMode' and method 'viewStateChangeListener'");
    target.mSbNightMode = Utils.castView(view, R.id.sb_night_mode, "field 'mSbNightMode'", SwitchButton.class);
    // The cast to CompoundButton on the next line requires SwitchButton to extend CompoundButton,
    // otherwise it throws ClassCastException.
    viewNightMode = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.viewStateChangeListener(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_message_push, "field 'mSbMessagePush' and method 'viewStateChangeListener'");
    target.mSbMessagePush = Utils.castView(view, R.id.sb_message_push, "field 'mSbMessagePush'", SwitchButton.class);
    viewMessagePush = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.viewStateChangeListener(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clran_cache, "field 'mRlCleanCache' and method 'viewClicked'");
    target.mRlCleanCache = Utils.castView(view, R.id.rl_clran_cache, "field 'mRlCleanCache'", RelativeLayout.class);
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    // Lookup and type check happen in one call. No listener is attached, so unbind needs no
    // reference to this view.
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    // These two ids only route clicks; the activity has no field for them, so only the listener
    // and the reference kept here are set.
    view = Utils.findRequiredView(source, R.id.rl_my_favorite, "method 'viewClicked'");
    viewMyFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'viewClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared first, so a second unbind sees null and throws
    // instead of clearing again.
    PersonSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack = null;
    target.mRlFeedBack = null;
    target.mRbTextSizeSmall = null;
    target.mRbTextSizeNormal = null;
    target.mRbTextSizeLarge = null;
    target.mSbNightMode = null;
    target.mSbMessagePush = null;
    target.mRlCleanCache = null;
    target.mTvCacheSize = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity after unbind.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewFeedBack.setOnClickListener(null);
    viewFeedBack = null;
    ((CompoundButton) viewTextSizeSmall).setOnCheckedChangeListener(null);
    viewTextSizeSmall = null;
    ((CompoundButton) viewTextSizeMiddle).setOnCheckedChangeListener(null);
    viewTextSizeMiddle = null;
    ((CompoundButton) viewTextSizeLarge).setOnCheckedChangeListener(null);
    viewTextSizeLarge = null;
    ((CompoundButton) viewNightMode).setOnCheckedChangeListener(null);
    viewNightMode = null;
    ((CompoundButton) viewMessagePush).setOnCheckedChangeListener(null);
    viewMessagePush = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewMyFavorite.setOnClickListener(null);
    viewMyFavorite = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}

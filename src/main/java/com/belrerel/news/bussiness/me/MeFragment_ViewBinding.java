/*
 * Connects the views of the fragment_me layout to MeFragment. The constructor finds each view by
 * id, stores the typed view in the fragment's field, and attaches click and checked-change
 * listeners that call the fragment's handler methods. It keeps its own reference to every view
 * that got a listener so that unbind can remove those listeners later. Build one instance per
 * inflated layout and call unbind once; a second call throws.
 */
package com.belrerel.news.bussiness.me;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerel.news.R;
import com.belrerel.news.widget.SwitchButton;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a null target marks the bindings as already cleared.
   */
  private MeFragment target;

  /**
   * Each view that got a listener is kept here. The login link and the three row views have no
   * field in MeFragment, so these fields are the only way unbind can reach them.
   */
  private View viewRlUserInfo;
  private View viewRbTextSizeSmall;
  private View viewRbTextSizeNormal;
  private View viewRbTextSizeLarge;
  private View viewSbNightMode;
  private View viewSbMessagePush;
  private View viewTvUserLogin;
  private View viewRlMyFavorite;
  private View viewRlClranCache;
  private View viewRlSettingMore;

  /**
   * Utils.findRequiredView throws when source has no view with the id. The text passed with each
   * lookup names the field or method that needed the view and goes into that error message.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.mRlUserUnLogin = Utils.findRequiredViewAsType(source, R.id.rl_user_un_login, "field 'mRlUserUnLogin'", RelativeLayout.class);
    // rl_user_info is both a field and a click target, so it is looked up once, cast into the
    // field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mRlUserInfo' and method 'userInfoClick'");
    target.mRlUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'mRlUserInfo'", RelativeLayout.class);
    viewRlUserInfo = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a fast double tap opens one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userInfoClick(v);
      }
    });
    target.mTvUserTel = Utils.findRequiredViewAsType(source, R.id.tv_user_tel, "field 'mTvUserTel'", TextView.class);
    target.mImgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'mImgUserIcon'", RoundedImageView.class);
    // All five compound buttons share viewStateChangeListener, which tells them apart by getId.
    view = Utils.findRequiredView(source, R.id.rb_text_size_small, "field 'mRbTextSizeSmall' and method 'viewStateChangeListener'");
    target.mRbTextSizeSmall = Utils.castView(view, R.id.rb_text_size_small, "field 'mRbTextSizeSmall'", RadioButton.class);
    viewRbTextSizeSmall = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.viewStateChangeListener(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_text_size_middle, "field 'mRbTextSizeNormal' and method 'viewStateChangeListener'");
    target.mRbTextSizeNormal = Utils.castView(view, R.id.rb_text_size_middle, "field 'mRbTextSizeNormal'", RadioButton.class);
    viewRbTextSizeNormal = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.viewStateChangeListener(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_text_size_large, "field 'mRbTextSizeLarge' and method 'viewStateChangeListener'");
    target.mRbTextSizeLarge = Utils.castView(view, R.id.rb_text_size_large, "field 'mRbTextSizeLarge'", RadioButton.class);
    viewRbTextSizeLarge = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.viewStateChangeListener(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_night_mode, "field 'mSbNightMode' and method 'viewStateChangeListener'");
    target.mSbNightMode = Utils.castView(view, R.id.sb_night_mode, "field 'mSbNightMode'", SwitchButton.class);
    viewSbNightMode = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.viewStateChangeListener(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_message_push, "field 'mSbMessagePush' and method 'viewStateChangeListener'");
    target.mSbMessagePush = Utils.castView(view, R.id.sb_message_push, "field 'mSbMessagePush'", SwitchButton.class);
    viewSbMessagePush = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.viewStateChangeListener(buttonView, isChecked);
      }
    });
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    // tv_user_login has no field in MeFragment; only its click is bound, and the reference is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_user_login, "method 'userInfoClick'");
    viewTvUserLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userInfoClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_favorite, "method 'viewClicked'");
    viewRlMyFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    // The three row views all route to viewClicked, which picks the action by view id.
    view = Utils.findRequiredView(source, R.id.rl_clran_cache, "method 'viewClicked'");
    viewRlClranCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_more, "method 'viewClicked'");
    viewRlSettingMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // Stops a second unbind, which would otherwise reach the view references already set to null
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared so it no longer holds the old view tree after unbind.
    target.mRlUserUnLogin = null;
    target.mRlUserInfo = null;
    target.mTvUserTel = null;
    target.mImgUserIcon = null;
    target.mRbTextSizeSmall = null;
    target.mRbTextSizeNormal = null;
    target.mRbTextSizeLarge = null;
    target.mSbNightMode = null;
    target.mSbMessagePush = null;
    target.mTvCacheSize = null;

    // Removing the listeners drops the views' references to the anonymous classes that point back
    // at the fragment.
    viewRlUserInfo.setOnClickListener(null);
    viewRlUserInfo = null;
    ((CompoundButton) viewRbTextSizeSmall).setOnCheckedChangeListener(null);
    viewRbTextSizeSmall = null;
    ((CompoundButton) viewRbTextSizeNormal).setOnCheckedChangeListener(null);
    viewRbTextSizeNormal = null;
    ((CompoundButton) viewRbTextSizeLarge).setOnCheckedChangeListener(null);
    viewRbTextSizeLarge = null;
    ((CompoundButton) viewSbNightMode).setOnCheckedChangeListener(null);
    viewSbNightMode = null;
    ((CompoundButton) viewSbMessagePush).setOnCheckedChangeListener(null);
    viewSbMessagePush = null;
    viewTvUserLogin.setOnClickListener(null);
    viewTvUserLogin = null;
    viewRlMyFavorite.setOnClickListener(null);
    viewRlMyFavorite = null;
    viewRlClranCache.setOnClickListener(null);
    viewRlClranCache = null;
    viewRlSettingMore.setOnClickListener(null);
    viewRlSettingMore = null;
  }
}

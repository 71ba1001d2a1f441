/*
 * Backs the personal page. It shows either the logged-in user's phone number and icon or a login
 * prompt, lets the user pick one of three font scales, turn night mode and push on or off, and
 * clear the image disk cache, and opens the favorites, settings, login or user pages. initViews
 * reads the current state from ThemeManager, PushManager, UserManager and the Glide photo cache
 * folder and places it in the widgets. The annotated handlers turn user actions into calls on
 * those managers. refreshUserInfo is the single place that switches between the logged-in and
 * logged-out layouts; it runs at setup, after each skin change and on login or logout events from
 * EventBus.
 */
package com.belrerel.news.bussiness.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belrerel.news.R;
import com.belrerel.news.account.LoginActivity;
import com.belrerel.news.account.UserInfoActivity;
import com.belrerel.news.account.UserManager;
import com.belrerel.news.account.prefs.UserPrefs;
import com.belrerel.news.account.model.UserInfo;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.bussiness.favorite.CategoryFavoriteActivity;
import com.belrerel.news.bussiness.setting.SettingMoreActivity;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.push.PushManager;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.belrerel.news.rx.lifecycle.ui.fragment.BaseFragment;
import com.belrerel.news.util.FileSizeUtil;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.widget.SwitchButton;
import com.belrerel.news.widget.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * Use the {@link MeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeFragment extends BaseFragment {

    /**
     * These view fields are assigned by MeFragment_ViewBinding's constructor and set back to null
     * by its unbind.
     */
    @BindView(R.id.rl_user_info)
    RelativeLayout mRlUserInfo;
    @BindView(R.id.rl_user_un_login)
    RelativeLayout mRlUserUnLogin;
    @BindView(R.id.tv_user_tel)
    TextView mTvUserTel;
    @BindView(R.id.img_user_icon)
    RoundedImageView mImgUserIcon;
    @BindView(R.id.rb_text_size_small)
    RadioButton mRbTextSizeSmall;
    @BindView(R.id.rb_text_size_middle)
    RadioButton mRbTextSizeNormal;
    @BindView(R.id.rb_text_size_large)
    RadioButton mRbTextSizeLarge;
    @BindView(R.id.sb_night_mode)
    SwitchButton mSbNightMode;
    @BindView(R.id.sb_message_push)
    SwitchButton mSbMessagePush;
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;

    /**
     * Read from the "param1" and "param2" argument keys in onCreate.
     */
    private String param1;
    private String param2;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MeFragment.
     */

    public static MeFragment newInstance(String param1, String param2) {
        // The values travel in the arguments Bundle so that onCreate can read them back, including
        // when the system recreates the fragment with its saved arguments.
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the current phone number from UserManager as the login test. A non-empty number shows
     * the user block with that number and loads the UserInfo stored for it. A null or empty number
     * clears the text, shows the login block and resets the default icon. If loading the icon
     * throws, the icon is left as it was, but the layout switch done above stays in place.
     */
    private void refreshUserInfo() {
        if (!TextUtils.isEmpty(UserManager.getInstance().getCurrentTel())) {
            mTvUserTel.setText(UserManager.getInstance().getCurrentTel());
            mRlUserInfo.setVisibility(View.VISIBLE);
            mRlUserUnLogin.setVisibility(View.GONE);
            UserInfo userInfo = UserPrefs.loadUserInfo(UserManager.getInstance().getCurrentTel());
            try {
                // An empty stored icon path falls back to the bundled ic_user drawable.
                if (!TextUtils.isEmpty(userInfo.getIconPath())) {
                    userIconPath = userInfo.getIconPath();
                    Bitmap bitmap = BitmapFactory.decodeFile(userInfo.getIconPath());
                    mImgUserIcon.setImageBitmap(bitmap);
                } else {
                    mImgUserIcon.setImageResource(R.drawable.ic_user);
                }
            } catch (Exception e) {
            }
        } else {
            mTvUserTel.setText("");
            mRlUserInfo.setVisibility(View.GONE);
            mRlUserUnLogin.setVisibility(View.VISIBLE);
            mImgUserIcon.setImageResource(R.drawable.ic_user);
        }
    }

    /**
     * The login link opens LoginActivity. Tapping the user block passes the current phone number
     * to UserInfoActivity under the "user_tel" key.
     */
    @OnClick({R.id.tv_user_login, R.id.rl_user_info})
    public void userInfoClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_login:
                openActivity(LoginActivity.class);
                break;
            case R.id.rl_user_info:
                Bundle bundle = new Bundle();
                bundle.putString("user_tel", UserManager.getInstance().getCurrentTel());
                openActivity(UserInfoActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.rl_my_favorite, R.id.rl_clran_cache, R.id.rl_setting_more})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_my_favorite:
                openActivity(CategoryFavoriteActivity.class);
                break;
            case R.id.rl_clran_cache:
                // The cache clear runs on an io thread and its result arrives on the main thread.
                // bindUntilEvent(DESTROY) ends the stream when the fragment is destroyed.
                createClearCacheObservable().compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The label is set to a fixed zero size rather than measuring the folder
                        // again.
                        mTvCacheSize.setText("0.0MB");
                        ToastUtils.show(getContext(), " " + "清理成功！");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            case R.id.rl_setting_more:
                openActivity(SettingMoreActivity.class);
                break;
        }
    }

    /**
     * Emits one empty string after Glide.clearDiskCache returns and never calls onComplete, so
     * subscribers act in onNext. clearDiskCache does disk work that Glide requires off the main
     * thread, which the subscribeOn(io) in viewClicked provides.
     */
    private Observable createClearCacheObservable() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) throws Exception {
                Log.i(TAG, "" + e);
                Glide.get(SyezonNewsApp.getInstance()).clearDiskCache();
                e.onNext("");
            }
        });
    }

    /**
     * One handler serves the three font radio buttons and the two switches, and tells them apart
     * by id. A radio button that becomes unchecked is ignored, so a change in the group acts only
     * on the newly checked button. For example, tapping large calls setFontScale(1.15F). Both
     * switches act on either state.
     */
    @OnCheckedChanged({R.id.rb_text_size_small, R.id.rb_text_size_middle, R.id.rb_text_size_large, R.id.sb_night_mode, R.id.sb_message_push})
    public void viewStateChangeListener(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_text_size_small:
                if (isChecked) {
                    // The scales 0.85, 1.0 and 1.15 must match the literals in initViews,
                    // or no button is restored as checked.
                    ThemeManager.getInstance().setFontScale(0.85F, new ThemeManager.FontSizeCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.log(TAG, "切换成功！");
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
                break;
            case R.id.rb_text_size_middle:
                if (isChecked) {
                    ThemeManager.getInstance().setFontScale(1.0F, new ThemeManager.FontSizeCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.log(TAG, "切换成功！");
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
                break;
            case R.id.rb_text_size_large:
                if (isChecked) {
                    ThemeManager.getInstance().setFontScale(1.15F, new ThemeManager.FontSizeCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.log(TAG, "切换成功！");
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
                break;
            // The switch is settled inside the callbacks with setCheckedNoEvent, so putting it
            // back after a failure does not re-enter this handler. For example, turning it on and
            // failing sets it back to off.
            case R.id.sb_night_mode:
                if (isChecked) {
                    // Switching on goes to the night skin, switching off to the day skin.
                    ThemeManager.getInstance().switchToNight(new ThemeManager.NightModeListener() {
                        @Override
                        public void onSuccess() {
                            // The user block and icon are reapplied after the skin change
                            // succeeds.
                            refreshUserInfo();
                            LogUtil.log(TAG, "换肤成功！");
                            mSbNightMode.setCheckedNoEvent(true);
                            ToastUtils.show(SyezonNewsApp.getInstance(), " " + "切换成功！");
                            // event type 2: night mode switched on
                            EventBus.getDefault().post(new BaseEvent<Boolean>(2, true));
                        }

                        @Override
                        public void onFailure() {
                            mSbNightMode.setCheckedNoEvent(false);
                            ToastUtils.show(SyezonNewsApp.getInstance(), " " + "切换失败！");
                        }
                    });
                } else {
                    ThemeManager.getInstance().switchToDay(new ThemeManager.NightModeListener() {
                        @Override
                        public void onSuccess() {
                            refreshUserInfo();
                            LogUtil.log(TAG, "换肤成功！");
                            mSbNightMode.setCheckedNoEvent(false);
                            ToastUtils.show(SyezonNewsApp.getInstance(), " " + "切换成功！");
                            // event type 1: night mode switched off
                            EventBus.getDefault().post(new BaseEvent<Boolean>(1, false));
                        }

                        @Override
                        public void onFailure() {
                            LogUtil.log(TAG, "换肤失败！");
                            mSbNightMode.setCheckedNoEvent(true);
                            ToastUtils.show(SyezonNewsApp.getInstance(), " " + "切换失败！");
                        }
                    });
                }
                break;
            // The choice is stored through PushManager after the toast; initViews reads it back
            // with isPushEnabled.
            case R.id.sb_message_push:
                if (isChecked) {
                    ToastUtils.show(SyezonNewsApp.getInstance(), " " + "已开启通知！");
                } else {
                    ToastUtils.show(SyezonNewsApp.getInstance(), " " + "已关闭通知！");
                }
                PushManager.setPushEnabled(isChecked);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor rather than
        // newInstance.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set by refreshUserInfo from the stored icon path.
     */
    private String userIconPath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Each type is tested with a separate if, and only the block for that type runs. On login, the
     * phone number from the event data is stored before refreshUserInfo reads it back. On logout
     * it is set to null, so refreshUserInfo shows the login block. Types 1 and 2 are the events
     * this fragment itself posts after a skin change. Here they only move the night switch without
     * firing its listener, so the skin is not switched a second time.
     */
    @Override
    protected void onEvent(BaseEvent event) {
        // 3: user logged in
        if (event.getType() == 3) {
            String uerTel = (String) event.getData();
            UserManager.getInstance().setCurrentTel(uerTel);
            refreshUserInfo();
        }
        // 4: user logged out
        if (event.getType() == 4) {
            UserManager.getInstance().setCurrentTel(null);
            refreshUserInfo();
        }
        // 5: user icon changed
        if (event.getType() == 5) {
            // Decodes the new icon straight from the path in the event, without reading UserPrefs.
            // An empty path shows the default icon.
            String iconPath = (String) event.getData();
            try {
                if (!TextUtils.isEmpty(iconPath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
                    mImgUserIcon.setImageBitmap(bitmap);
                } else {
                    mImgUserIcon.setImageResource(R.drawable.ic_user);
                }
            } catch (Exception e) {
            }
        }
        if (event.getType() == 1) {
            mSbNightMode.setCheckedNoEvent(false);
        }
        if (event.getType() == 2) {
            mSbNightMode.setCheckedNoEvent(true);
        }
    }


    @Override
    protected void initViews() {
        // Sums the size of the Glide photo cache folder and formats it for the label.
        String cacheSize = FileSizeUtil.formatSize(FileSizeUtil.getFolderSize(Glide.getPhotoCacheDir(getContext())));
        mTvCacheSize.setText(cacheSize);
        float fontSize = ThemeManager.getInstance().getFontScale();
        // The exact float comparisons match only when the stored scale is one of the three
        // literals set in viewStateChangeListener. A scale such as 1.1F checks no button.
        if (fontSize == 0.85F) {
            mRbTextSizeSmall.setChecked(true);
        }
        if (fontSize == 1.0F) {
            mRbTextSizeNormal.setChecked(true);
        }
        if (fontSize == 1.15F) {
            mRbTextSizeLarge.setChecked(true);
        }
        // The NoEvent setters place each switch in its stored state without calling
        // viewStateChangeListener. Opening the page therefore shows no toast, does not store the
        // push state again and does not switch the skin.
        if (PushManager.isPushEnabled()) {
            mSbMessagePush.setCheckedImmediatelyNoEvent(true);
        } else {
            mSbMessagePush.setCheckedImmediatelyNoEvent(false);
        }
        if (!ThemeManager.getInstance().isDayMode()) {
            mSbNightMode.setCheckedImmediatelyNoEvent(true);
        } else {
            mSbNightMode.setCheckedImmediatelyNoEvent(false);
        }
        refreshUserInfo();
    }

}

/*
 * Shows and edits personal preferences. On start it reads the Glide disk cache size, the font
 * scale, the push flag and the day/night mode into the widgets, and each widget's handler later
 * writes the user's choice back through ThemeManager or PushManager. Clicks reach viewClicked,
 * which opens other screens or clears the cache; check changes reach viewStateChangeListener. Both
 * are called only from the listeners that the view binding attaches. Cache clearing runs on an IO
 * thread and reports on the main thread, and theme switches answer through callbacks that resync
 * the night-mode switch.
 */
package com.belrerel.news.bussiness.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.bussiness.about.AboutActivity;
import com.belrerel.news.bussiness.favorite.FavoriteActivity;
import com.belrerel.news.bussiness.feedback.FeedBackActivity;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.push.PushManager;
import com.belrerel.news.rx.lifecycle.ActivityEvent;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.util.FileSizeUtil;
import com.belrerel.news.util.ToastUtils;
import com.belrerel.news.widget.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 个人设置界面
 */
public class PersonSettingActivity extends BaseActivity2 {

    @BindView(R.id.img_back)
    ImageView mImgBack;

    @BindView(R.id.rl_clran_cache)
    RelativeLayout mRlCleanCache;

    @BindView(R.id.rl_feed_back)
    RelativeLayout mRlFeedBack;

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

    /**
     * Shows the formatted Glide cache size, measured on start and replaced by a fixed text after a
     * successful clear.
     */
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;


    /*********************************************************************************
     *
     * Protected 方法
     *
     ********************************************************************************/
    @Override
    protected boolean isEventBusEnabled() {
        // With the bus off, onEvent is never called.
        return false;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }


    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent activityComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_setting;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    /**
     * Each widget shows stored state here before the user touches it. The switches use a NoEvent
     * setter, while the radio buttons use plain setChecked.
     */
    @Override
    protected void initViews() {
        // 更新设置界面显示
        updateSettingValues();

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /************************************************************************************************
     *
     * Private 方法
     *
     ***********************************************************************************************/

    /**
     * 更新设置界面值
     */
    private void updateSettingValues() {
        // 刷新缓存大小
        String cacheSize = FileSizeUtil.formatSize(FileSizeUtil.getFolderSize(Glide.getPhotoCacheDir(this)));
        // The folder size is computed on the calling thread before the text is set.
        mTvCacheSize.setText(cacheSize);

        // 刷新字体大小设置
        float currentFontSizeScale = ThemeManager.getInstance().getFontScale();
        // Each radio button is checked only on an exact match with the literal that its handler
        // below passes to setFontScale. A scale matching none of 0.85, 1.0 and 1.15 leaves all
        // three unchecked.
        if (currentFontSizeScale == 0.85F) {
            // Plain setChecked is used, unlike the switches below. If the binding's listener is
            // already attached, checking a button calls viewStateChangeListener, which passes the
            // same scale back to setFontScale.
            mRbTextSizeSmall.setChecked(true);
        }

        if (currentFontSizeScale == 1.0F) {
            mRbTextSizeNormal.setChecked(true);
        }

        if (currentFontSizeScale == 1.15F) {
            mRbTextSizeLarge.setChecked(true);
        }

        // 刷新消息推送状态更新
        boolean isPushOpen = PushManager.isPushEnabled();
        if (isPushOpen) {
            mSbMessagePush.setCheckedImmediatelyNoEvent(true);
        } else {
            mSbMessagePush.setCheckedImmediatelyNoEvent(false);
        }

        // 夜晚模式显示
        boolean isNight = !ThemeManager.getInstance().isDayMode();
        // The value is inverted because a checked switch means night. For example, isDayMode()
        // true leaves the switch off.
        if (isNight) {
            mSbNightMode.setCheckedImmediatelyNoEvent(true);
        } else {
            mSbNightMode.setCheckedImmediatelyNoEvent(false);
        }
    }

    //创建清理缓存任务
    private Observable buildClearCacheTask() {
        // Emits one empty string once Glide's disk clear returns and never calls onComplete. The
        // subscriber's subscribeOn decides which thread subscribe runs on.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws
                    Exception {
                Log.i(TAG, emitter + "");

                // 清空缓存
                Glide.get(getApplicationContext()).clearDiskCache();

                // The value only signals success. If clearDiskCache throws, RxJava sends the
                // exception to onError instead, and this line is not reached.
                emitter.onNext("");
            }
        });
    }

    /*********************************************************************************
     *
     * 订阅/监听方法
     *
     ********************************************************************************/

    /**
     * 点击事件监听
     */
    @OnClick({R.id.img_back, R.id.rl_my_favorite, R.id.rl_clran_cache, R.id.rl_feed_back, R.id.rl_about})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_my_favorite:
                openActivity(FavoriteActivity.class);
                break;
            case R.id.rl_clran_cache:
                // clearDiskCache must not run on the main thread, hence
                // subscribeOn(Schedulers.io()). observeOn brings onNext back to the main thread
                // because it touches views. bindUntilEvent ties the stream to the activity's
                // DESTROY event.
                buildClearCacheTask()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(Object o) {
                                // The label gets a fixed text, and the folder is not measured
                                // again.
                                mTvCacheSize.setText("0.0MB");
                                ToastUtils.show(PersonSettingActivity.this, " 清理成功！");
                            }

                            // Empty, so a failed clear shows no toast and the old size stays on
                            // screen.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.rl_feed_back:
                openActivity(FeedBackActivity.class);
                break;

            case R.id.rl_about:
                openActivity(AboutActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 多状态改变事件监听
     */
    @OnCheckedChanged({R.id.rb_text_size_small, R.id.rb_text_size_middle, R.id.rb_text_size_large,
            R.id.sb_night_mode, R.id.sb_message_push})
    public void viewStateChangeListener(CompoundButton buttonView, boolean isChecked) {
        // Runs for both checking and unchecking. The radio cases act only when isChecked is true,
        // so unchecking a size never changes the scale; the switch cases act on both values.
        switch (buttonView.getId()) {
            case R.id.rb_text_size_small:
                if (isChecked) {
                    // This literal must equal the one updateSettingValues compares against, or no
                    // button shows as checked on the next visit.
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
            case R.id.sb_night_mode:
                if (isChecked) {
                    // The switch has already flipped when this runs. onSuccess confirms it with
                    // setCheckedNoEvent(true) and onFailure sets it back to off, so either way the
                    // switch ends up matching the theme.
                    ThemeManager.getInstance().switchToNight(new ThemeManager.NightModeListener() {
                        @Override
                        public void onSuccess() {
                            LogUtil.log(TAG, "换肤成功！");
                            mSbNightMode.setCheckedNoEvent(true);
                            ToastUtils.show(getApplicationContext(), " 切换成功！");
                            // event type 2: night mode switched on
                            EventBus.getDefault().post(new BaseEvent<Boolean>(2, true));
                        }

                        @Override
                        public void onFailure() {
                            mSbNightMode.setCheckedNoEvent(false);
                            ToastUtils.show(getApplicationContext(), " 切换失败！");
                        }
                    });


                } else {
                    // Mirror of the night branch: on success the switch stays off and event type 1
                    // is posted with false, and on failure it is turned back on.
                    ThemeManager.getInstance().switchToDay(new ThemeManager.NightModeListener() {
                        @Override
                        public void onSuccess() {
                            LogUtil.log(TAG, "换肤成功！");
                            mSbNightMode.setCheckedNoEvent(false);
                            ToastUtils.show(getApplicationContext(), " 切换成功！");
                            // event type 1: night mode switched off
                            EventBus.getDefault().post(new BaseEvent<Boolean>(1, false));
                        }

                        @Override
                        public void onFailure() {
                            LogUtil.log(TAG, "换肤失败！");
                            mSbNightMode.setCheckedNoEvent(true);
                            ToastUtils.show(getApplicationContext(), " 切换失败！");
                        }
                    });

                }
                break;
            case R.id.sb_message_push:
                // 消息推送事件
                if (isChecked) {
                    ToastUtils.show(getApplicationContext(), " 已开启通知！");
                } else {
                    ToastUtils.show(getApplicationContext(), " 已关闭通知！");
                }

                // Stores the switch's new state, on or off alike; updateSettingValues reads it
                // back through isPushEnabled on the next visit.
                PushManager.setPushEnabled(isChecked);
                break;
            default:
                break;
        }
    }
}

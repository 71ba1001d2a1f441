/*
 * Full-screen splash that moves to MainActivity either when the image is tapped or after five
 * one-second ticks of an Rx interval timer, whichever comes first. The timer starts in initViews,
 * is bound to the activity's DESTROY event, and delivers ticks on the main thread, where countdown
 * is lowered. jumpToMain sets jumped, opens MainActivity and finishes the splash.
 */
package com.belrerel.news.bussiness;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrerel.news.R;
import com.belrerel.news.base.activity.BaseActivity2;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.log.LogUtil;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.rx.lifecycle.ActivityEvent;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 类名 : SplashActivity
 * 描述 : 开屏
 */
public
class SplashActivity extends BaseActivity2 {

    @BindView(R.id.img_splash)
    ImageView mImgSplash;

    /**
     * Set only by jumpToMain; it stops the timer from opening MainActivity a second time, and
     * onResume reopens MainActivity while it is true.
     */
    private boolean jumped = false;
    /**
     * Seconds left before the automatic jump; each tick lowers it by one, and only the value 0
     * triggers the jump.
     */
    private long countdown = 5;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected boolean isOverrideTransition() {
        return false;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        // Adds the full-screen window flag as a side effect before reporting true.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return true;
    }

    @Override
    protected PageConfig.ActivityPresenter getPageConfig() {
        return PageConfig.ActivityPresenter.RIGHT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    private
    Observable<Long> createTimer() {
        // The first emission comes one second after subscribing, not immediately, with tick values
        // 0, 1, 2 and so on.
        return Observable.interval(1L, TimeUnit.SECONDS);
    }

    @Override
    protected void initViews() {
        // bindUntilEvent ends the subscription on DESTROY, so ticks stop once the splash finishes.
        // observeOn moves ticks from interval's computation scheduler to the main thread, where
        // countdown and jumped are touched and activities are started.
        createTimer()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        countdown--;
                        LogUtil.log(TAG, "当前倒计时：" + countdown + "  " + tick);
                        // Ticks 0 to 4 take countdown from 5 down to 0, so the fifth tick, about
                        // five seconds in, jumps unless a tap already did.
                        if (countdown == 0 && !jumped) {
                            jumpToMain();
                        }
                    }
                });
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void readArguments(Bundle extras) {

    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {

    }

    @OnClick(R.id.img_splash)
    public
    void onSplashClicked() {
        jumpToMain();
    }

    /**
     * Sets jumped, so a tap followed by the fifth tick opens MainActivity only once, and closes the
     * splash, so back from MainActivity leaves the app instead of landing here.
     */
    private void jumpToMain() {
        jumped = true;
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected
    void onResume() {
        super.onResume();
        if (jumped) {
            openActivity(MainActivity.class);
        }
    }
}

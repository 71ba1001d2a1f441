package com.belrerel.news.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.network.NetworkUtils;
import com.belrerel.news.common.view.StateViewHelper;
import com.belrerel.news.core.page.PageConfig;
import com.belrerel.news.rx.lifecycle.ActivityEvent;
import com.belrerel.news.skin.delegate.SkinActivityDelegate;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 类名 : BaseActivity
 * 描述 : 所有页面的基类。onCreate 依次：布局 → 绑定控件 → 注册 EventBus → 读取参数 → 初始化控件 → 监听 → 数据
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();

    protected Context mContext;

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    private StateViewHelper stateViewHelper;

    // 换肤、换字号
    private final SkinActivityDelegate skinDelegate = new SkinActivityDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // before AppCompat's onCreate: the skin factory must be the LayoutInflater's first
        skinDelegate.setUseFactory(true).setUseObserver(true).attach(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // bound views stay until the activity is gone: its delayed callbacks still use them
        ButterKnife.bind(this);
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        Bundle extras = getIntent().getExtras();
        readArguments(extras != null ? extras : new Bundle());
        if (NetworkUtils.isNetworkAvailable(this)) {
            setupActivityComponent(null);
        } else {
            onNetworkDisconnected();
        }
        initViews();
        initListeners();
        loadData();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        skinDelegate.detach();
        super.onDestroy();
    }

    /**
     * Ends the stream it is composed into when this activity reaches the given event.
     */
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * The one EventBus subscriber; hands each event to onEvent on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEventPosted(BaseEvent event) {
        onEvent(event);
    }

    // ---------------------------------------------------------------- hooks

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 读取 intent 参数，没有参数时为空 Bundle
     */
    protected void readArguments(Bundle extras) {
    }

    /**
     * Called in onCreate while the network is available (the component is null).
     */
    protected void setupActivityComponent(NetworkUtils.ActivityComponent component) {
    }

    /**
     * Called in onCreate instead of setupActivityComponent while no network is available.
     */
    protected void onNetworkDisconnected() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void loadData() {
    }

    /**
     * 收到 EventBus 事件（仅 isEventBusEnabled 为 true 时注册）
     */
    protected void onEvent(BaseEvent event) {
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 加载、空、错误视图覆盖的控件，null 时不显示这些状态
     */
    protected View getContentView() {
        return null;
    }

    protected PageConfig.ActivityPresenter getPageConfig() {
        return null;
    }

    /**
     * True: the window is made full screen before the layout is set.
     */
    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    protected boolean isOverrideTransition() {
        return false;
    }

    // ---------------------------------------------------------------- navigation

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void openActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    // ---------------------------------------------------------------- state views

    protected void showLoading(boolean show, String msg) {
        StateViewHelper.showLoading(getStateViewHelper(), show, msg);
    }

    protected void showEmpty(boolean show, String msg, View.OnClickListener listener) {
        StateViewHelper.showMessage(getStateViewHelper(), show, msg, listener);
    }

    protected void showError(boolean show, String msg, View.OnClickListener listener) {
        StateViewHelper.showMessage(getStateViewHelper(), show, msg, listener);
    }

    protected void showNetError(boolean show, View.OnClickListener listener) {
        StateViewHelper.showMessage(getStateViewHelper(), show, StateViewHelper.NET_ERROR, listener);
    }

    protected void showCustomView(boolean show, View view, View.OnClickListener listener) {
        StateViewHelper.showView(getStateViewHelper(), show, view, listener);
    }

    private StateViewHelper getStateViewHelper() {
        if (stateViewHelper == null && getContentView() != null) {
            stateViewHelper = new StateViewHelper(getContentView());
        }
        return stateViewHelper;
    }
}

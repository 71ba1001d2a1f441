/*
 * Base for the app's fragments: visibility from pager selection and from show/hide transactions
 * both funnel into dispatchVisible, whose firstVisibleDone flag makes onFirstVisible, and a lazy
 * loadData, run once per view. onDestroyView undoes the view-side setup and resets that flag, so a
 * rebuilt view starts over; onDestroy emits DESTROY to streams bound by bindUntilEvent. State
 * views are built on demand over getContentView.
 */
package com.belrerel.news.rx.lifecycle.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.common.view.StateViewHelper;
import com.belrerel.news.rx.lifecycle.LifecycleEvent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 类名 : BaseFragment
 * 描述 : 所有 Fragment 的基类。布局 → 绑定控件 → 初始化控件 → 首次加载数据；显示/隐藏回调
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    protected Context mContext;

    protected Activity mActivity;

    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a stream bound after
     * DESTROY still sees it.
     */
    private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    private Unbinder unbinder;

    private StateViewHelper stateViewHelper;

    /**
     * False until onFirstVisible has run.
     */
    private boolean firstVisibleDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the registration lasts as long as
        // the view.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        initViews();
        // Eager case only; lazy fragments load in dispatchVisible, so loadData runs once per view
        // either way.
        if (!isLazyLoad()) {
            loadData();
        }
        // A hint set before the view existed was ignored by setUserVisibleHint, so it is checked
        // here; a hidden fragment waits for onHiddenChanged(false).
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before onCreateView; without a view the call only records the
        // hint, and onViewCreated acts on it.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        // Example: a lazy fragment created off-screen loads nothing; its first selection sets the
        // flag, calls onFirstVisible and loadData, and later selections only reach onVisible.
        if (!firstVisibleDone) {
            firstVisibleDone = true;
            onFirstVisible();
            if (isLazyLoad()) {
                loadData();
            }
        }
        onVisible();
    }

    @Override
    public void onDestroyView() {
        // Checked with isRegistered because registration depended on isEventBusEnabled.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Dropped because it wraps a view of the destroyed layout; getStateViewHelper builds a new
        // one for the next view.
        stateViewHelper = null;
        // Reset so a rebuilt view, for example after a pager destroys and recreates the page, gets
        // onFirstVisible and lazy loadData again.
        firstVisibleDone = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Emitted before releaseResources and super.onDestroy, so bound streams end before
        // resources are released.
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        releaseResources();
        super.onDestroy();
    }

    /**
     * Ends the stream it is composed into when this fragment reaches the given event.
     */
    public <T> LifecycleTransformer<T> bindUntilEvent(LifecycleEvent event) {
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

    protected void initViews() {
    }

    /**
     * 首次加载数据：控件初始化后调用（isLazyLoad 为 true 时改为首次可见时调用）
     */
    protected void loadData() {
    }

    protected boolean isLazyLoad() {
        return false;
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 收到 EventBus 事件（仅 isEventBusEnabled 为 true 时注册）
     */
    protected void onEvent(BaseEvent event) {
    }

    /**
     * 加载、空、错误视图覆盖的控件，null 时不显示这些状态
     */
    protected View getContentView() {
        return null;
    }

    /**
     * The first time the fragment is shown after its view is created.
     */
    protected void onFirstVisible() {
    }

    /**
     * Shown: selected in a pager (setUserVisibleHint) or shown by a transaction (onHiddenChanged).
     */
    protected void onVisible() {
    }

    /**
     * Hidden: another pager page is selected or a transaction hides it.
     */
    protected void onInvisible() {
    }

    /**
     * Called in onDestroy.
     */
    protected void releaseResources() {
    }

    // ---------------------------------------------------------------- navigation

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        // mContext is set in onAttach, so this needs the fragment to be attached.
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    // ---------------------------------------------------------------- state views

    protected void showLoading(boolean show, String msg) {
        // When there is no view or no content view the helper is null, and that null is passed on
        // to StateViewHelper as is.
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
        // Built only once a view exists and getContentView is non-null; until then each call tries
        // again and returns null.
        if (stateViewHelper == null && getView() != null && getContentView() != null) {
            stateViewHelper = new StateViewHelper(getContentView());
        }
        return stateViewHelper;
    }
}

package com.belrerel.news.rx.lifecycle;

/**
 * The fragment lifecycle event that streams are bound to (bindUntilEvent): BaseFragment emits DESTROY in onDestroy.
 */
public enum LifecycleEvent {
    DESTROY
}

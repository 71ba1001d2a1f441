package com.belrerel.news.rx.lifecycle;

/**
 * The activity lifecycle event that streams are bound to (bindUntilEvent): BaseActivity emits DESTROY in onDestroy.
 */
public enum ActivityEvent {
    DESTROY
}

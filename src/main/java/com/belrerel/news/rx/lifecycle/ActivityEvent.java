package com.belrerel.news.rx.lifecycle;

/**
 * Lifecycle of an activity, emitted by BaseActivity; bindUntilEvent ends a stream on one of them.
 */
public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}

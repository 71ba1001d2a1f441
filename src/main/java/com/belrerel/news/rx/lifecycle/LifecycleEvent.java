package com.belrerel.news.rx.lifecycle;

/**
 * Lifecycle of a fragment, emitted by BaseFragment; bindUntilEvent ends a stream on one of them.
 */
public enum LifecycleEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}

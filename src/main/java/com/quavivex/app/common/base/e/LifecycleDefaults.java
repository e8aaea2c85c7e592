package com.quavivex.app.common.base.e;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 生命周期默认处理
 */
public final class LifecycleDefaults {

    /**
     * Each static hook only prints its event name to standard output; the component passed in is
     * not read.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public static void $default$onCreate(final LifecycleComponent lifecycle) {
        System.out.println(">>>>>>>>onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void $default$onStart(final LifecycleComponent lifecycle) {
        System.out.println(">>>>>>>>onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void $default$onResume(final LifecycleComponent lifecycle) {
        System.out.println(">>>>>>>>onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void $default$onPause(final LifecycleComponent lifecycle) {
        System.out.println(">>>>>>>>onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void $default$onStop(final LifecycleComponent lifecycle) {
        System.out.println(">>>>>>>>onStop");
    }

    /**
     * The output text matches LifecycleComponent's defaults, so the two cannot be told apart in
     * the log.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$onDestroy(final LifecycleComponent lifecycle) {
        System.out.println(">>>>>>>>onDestroy");
    }

}

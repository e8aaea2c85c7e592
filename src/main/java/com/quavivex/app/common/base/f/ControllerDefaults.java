package com.quavivex.app.common.base.f;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Controller默认生命周期实现
 */
public final class ControllerDefaults {

    /**
     * These are static counterparts of Controller's default hooks. They only print, with an
     * IController prefix that keeps controller output apart from component output. The argument is
     * not read.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public static void $default$onCreate(final Controller lifecycle) {
        System.out.println(">>>>>>>>IController onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void $default$onStart(final Controller lifecycle) {
        System.out.println(">>>>>>>>IController onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void $default$onResume(final Controller lifecycle) {
        System.out.println(">>>>>>>>IController onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void $default$onPause(final Controller lifecycle) {
        System.out.println(">>>>>>>>IController onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void $default$onStop(final Controller lifecycle) {
        System.out.println(">>>>>>>>IController onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void $default$onDestroy(final Controller lifecycle) {
        System.out.println(">>>>>>>>IController onDestroy");
    }

}

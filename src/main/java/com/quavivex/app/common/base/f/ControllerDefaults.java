/*
 * Static versions of the Controller defaults, each printing the same IController line for its
 * event. The Controller parameter is raw and never read, so null or a controller of any Block type
 * gives identical output; the class itself is not a LifecycleObserver.
 */
package com.quavivex.app.common.base.f;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Controller默认生命周期实现
 */
public final class ControllerDefaults {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public static void onCreate(final Controller controller) {
        System.out.println(">>>>>>>>IController onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void onStart(final Controller controller) {
        System.out.println(">>>>>>>>IController onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void onResume(final Controller controller) {
        System.out.println(">>>>>>>>IController onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void onPause(final Controller controller) {
        System.out.println(">>>>>>>>IController onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void onStop(final Controller controller) {
        System.out.println(">>>>>>>>IController onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void onDestroy(final Controller controller) {
        System.out.println(">>>>>>>>IController onDestroy");
    }

}

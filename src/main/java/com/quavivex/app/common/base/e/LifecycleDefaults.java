/*
 * Static versions of the LifecycleComponent defaults: each takes a component and prints the same
 * marker line for its event. The class itself does not implement LifecycleObserver and holds no
 * state.
 */
package com.quavivex.app.common.base.e;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 生命周期默认处理
 */
public final class LifecycleDefaults {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public static void onCreate(final LifecycleComponent component) {
        // The component argument is never read, so any value, null included, gives the same
        // output.
        System.out.println(">>>>>>>>onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void onStart(final LifecycleComponent component) {
        System.out.println(">>>>>>>>onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void onResume(final LifecycleComponent component) {
        System.out.println(">>>>>>>>onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void onPause(final LifecycleComponent component) {
        System.out.println(">>>>>>>>onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void onStop(final LifecycleComponent component) {
        System.out.println(">>>>>>>>onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void onDestroy(final LifecycleComponent component) {
        System.out.println(">>>>>>>>onDestroy");
    }

}

/*
 * Lifecycle observer interface whose six default methods are each tagged with one event, from
 * ON_CREATE to ON_DESTROY, and only print a marker line to standard output. An implementing class
 * can override any of them and still keep the defaults for the rest.
 */
package com.quavivex.app.common.base.e;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 生命周期接口定义
 */
public interface LifecycleComponent extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    default void onCreate() {
        System.out.println(">>>>>>>>onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    default void onStart() {
        System.out.println(">>>>>>>>onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    default void onResume() {
        System.out.println(">>>>>>>>onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    default void onPause() {
        System.out.println(">>>>>>>>onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    default void onStop() {
        System.out.println(">>>>>>>>onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void onDestroy() {
        System.out.println(">>>>>>>>onDestroy");
    }

}

/*
 * Observer interface generic over a LifecycleComponent type Block, which no method here uses; its
 * six default methods print lines prefixed with IController for the matching events. A class
 * implementing both this and LifecycleComponent inherits two defaults of each name and must
 * override all six, as Java requires.
 */
package com.quavivex.app.common.base.f;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quavivex.app.common.base.e.LifecycleComponent;

/**
 * 控制器接口，提供默认的生命周期回调
 */
public interface Controller<Block extends LifecycleComponent> extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    default void onCreate() {
        System.out.println(">>>>>>>>IController onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    default void onStart() {
        System.out.println(">>>>>>>>IController onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    default void onResume() {
        System.out.println(">>>>>>>>IController onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    default void onPause() {
        System.out.println(">>>>>>>>IController onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    default void onStop() {
        System.out.println(">>>>>>>>IController onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void onDestroy() {
        System.out.println(">>>>>>>>IController onDestroy");
    }

}

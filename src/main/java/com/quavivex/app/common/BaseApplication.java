/*
 * Base Application. In onCreate it stores the application context in a static field for helpers
 * that take no Context, counts live activities, names the app, and sets up logging and sounds. It
 * then calls two hooks for subclasses. The statics are shared state: getAppContext returns null
 * until onCreate runs, so the helpers that use it must not run earlier.
 */
package com.quavivex.app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import app.log.LogConfigurator;
import app.sound.SoundPlayer;
import core.toolkit.common.util.AppInfo;

import java.io.File;

public abstract class BaseApplication extends Application {

    public static String token;

    public static long lastInteractionTime;

    private static Context appContext;

    /**
     * Raised in each activity's created callback and lowered in its destroyed callback, so
     * recreating an activity dips the count by one and then restores it.
     */
    private static int activityCount;

    /**
     * The application context for the helpers that take no Context.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Activities created and not yet destroyed.
     */
    public static int getActivityCount() {
        return activityCount;
    }

    protected abstract String getAppName();

    public abstract String getAppId();

    public void initThirdPartySdk() {
    }

    public void initComponents() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else here, since the steps below and the subclass hooks may reach
        // helpers that read it.
        appContext = getApplicationContext();
        activityCount = 0;
        AppInfo.getInstance().name = getAppName();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
            }
        });
        // Debug logging only in a debuggable build.
        LogConfigurator.configure(new File(getFilesDir(), "log").getAbsolutePath(),
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        SoundPlayer.getInstance().loadSounds(this);
        // The hooks run last, once the context, logging and sounds are ready, so subclass setup
        // can use them; third-party SDKs start before components.
        initThirdPartySdk();
        initComponents();
    }
}

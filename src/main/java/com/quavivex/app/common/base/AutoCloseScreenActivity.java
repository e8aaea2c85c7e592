/*
 * Stamps the shared last-interaction time on every user interaction and may wake the screen.
 */
package com.quavivex.app.common.base;

import androidx.viewbinding.ViewBinding;

import util.device.android.screen.ScreenWakeHelper;

import com.quavivex.app.common.BaseApplication;
import com.quavivex.app.common.base.activity.DataBindingActivity;

public abstract class AutoCloseScreenActivity<B extends ViewBinding> extends DataBindingActivity<B> {
    public void resetScreenTimer() {
        BaseApplication.lastInteractionTime = System.currentTimeMillis();
        // A negative screenBrightness means no override is set and the window follows the platform
        // default, so the wake call is skipped.
        if (getWindow().getAttributes().screenBrightness >= 0) {
            ScreenWakeHelper.wakeScreen(this);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        resetScreenTimer();
    }
}

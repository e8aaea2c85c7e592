/*
 * Reacts only to the boot-completed broadcast, by calling the inherited launchOnBoot; any other
 * action it receives is ignored.
 */
package com.quavivex.app.common.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app once the device has booted.
 */
public class BootReceiver extends BaseReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            launchOnBoot(context);
        }
    }
}

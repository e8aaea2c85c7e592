/*
 * Adds window flags that turn the screen on and keep it on while this activity's window is shown;
 * nothing here clears them.
 */
package util.device.android.screen;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenWakeHelper {
    public static void wakeScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}

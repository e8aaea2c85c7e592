/*
 * Returns the application resources' current display metrics as a Point in pixels, read fresh on
 * each call, so the app context must already be set.
 */
package util.device.android.screen;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.quavivex.app.common.BaseApplication;

public final class ScreenSizeHelper {
    /** x = width, y = height, in pixels. */
    public static Point getScreenSize() {
        DisplayMetrics metrics = BaseApplication.getAppContext().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}

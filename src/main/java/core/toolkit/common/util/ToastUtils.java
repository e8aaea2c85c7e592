/*
 * Shows a short toast with the application context; each call makes a fresh Handler on the main
 * looper, and the toast appears when that task runs.
 */
package core.toolkit.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quavivex.app.common.BaseApplication;

public final class ToastUtils {
    /** Callers run on any thread, so the toast is posted to the main looper. */
    public static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show());
    }
}

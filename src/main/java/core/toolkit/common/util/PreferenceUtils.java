/*
 * Static string get, put and clear over the private "sp_user" preferences, reached through the
 * static app context.
 */
package core.toolkit.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivex.app.common.BaseApplication;

/**
 * String settings of the logged-in user. Kept in their own file, so clear() leaves "sp_app"
 * (the printer settings) alone.
 */
public final class PreferenceUtils {
    private static SharedPreferences preferences() {
        return BaseApplication.getAppContext().getSharedPreferences("sp_user", Context.MODE_PRIVATE);
    }

    /** A missing key gives null. */
    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void put(String key, String value) {
        // apply writes in the background: the new value can be read at once, but it may not be on
        // disk if the process dies right away.
        preferences().edit().putString(key, value).apply();
    }

    public static void clear() {
        preferences().edit().clear().apply();
    }
}

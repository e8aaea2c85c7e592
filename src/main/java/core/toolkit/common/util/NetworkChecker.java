/*
 * Answers whether the active network is connected and treats no active network as offline. It
 * reads the static app context, so BaseApplication.onCreate must have run first.
 */
package core.toolkit.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavivex.app.common.BaseApplication;

public final class NetworkChecker {
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

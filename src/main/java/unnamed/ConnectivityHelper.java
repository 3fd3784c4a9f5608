/*
 * Static checks of the platform version and of the active network; the network check uses the
 * application context's ConnectivityManager.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import vng.zing.mp3.MainApplication;

/**
 * Platform-level and network checks.
 */
public final class ConnectivityHelper {
    /**
     * A private constructor, so the class is used only through its static methods.
     */
    private ConnectivityHelper() {}

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both lead to false.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}

package unnamed;

import android.os.Build;

/**
 * Platform-level and network checks.
 */
public final class ConnectivityHelper {
    private ConnectivityHelper() {}

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}

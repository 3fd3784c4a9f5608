/*
 * Looks up the app's own PackageInfo through the application context on each version query. Any
 * lookup failure becomes null, which the getters turn into 0 or "". It also reports whether the
 * device runs Lollipop or later.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import vng.zing.mp3.MainApplication;

/** The installed app's version, as the settings screen shows it; 0 and "" when the package can't be read. */
public final class AndroidUtils {
    private static PackageInfo packageInfo() {
        Context context = MainApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any exception, such as the package not being found, gives null rather than
            // propagating.
            return null;
        }
    }

    public static boolean isAtLeastLollipop() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }
}

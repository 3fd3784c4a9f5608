/*
 * Builds a fixed set of device and app headers once, in the constructor, and returns the same
 * Headers object from every getHeaders call. The values come from the Android ID, Build fields,
 * the package version code and the screen size.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import okhttp3.Headers;

public final class DeviceHeadersProvider implements HeaderProvider {
    private Headers headers;

    public DeviceHeadersProvider(Context context) {
        // String.valueOf turns a null Android ID or a null Build field into the text "null"
        // instead of leaving the header out.
        Headers.Builder builder = new Headers.Builder()
                .set("deviceId", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)))
                .set("model", String.valueOf(Build.MODEL))
                .set("manufacturer", String.valueOf(Build.MANUFACTURER))
                .set("osVersion", String.valueOf(Build.VERSION.SDK_INT))
                .set("appVersion", String.valueOf(getVersionCode(context)))
                .set("appId", "YOUR_APP_ID")
                .set("deviceType", "0")
                .set("androidtv", "true")
                .set("screenWidth", String.valueOf(ViewUtils.getScreenWidth(context)))
                .set("screenHeight", String.valueOf(ViewUtils.getScreenHeight(context)))
                .set("model", Build.MODEL)
                .set("language", "vi")
                .set("os", "androidtv");

        headers = builder
                .build();
    }

    /**
     * Returns 0 when the package manager does not find this package.
     */
    private static int getVersionCode(Context context) {
        String packageName = context.getPackageName();

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public final Headers getHeaders() {
        return headers;
    }
}

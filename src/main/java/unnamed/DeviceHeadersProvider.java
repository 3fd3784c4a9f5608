package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The headers are built once, in the constructor. getHeaders returns that same object, so values
 * such as screen size reflect the moment of construction.
 */
public final class DeviceHeadersProvider implements HeaderProvider {
    private RequestHeaders headers;

    public DeviceHeadersProvider(Context context) {
        RequestHeaders.RequestHeadersBuilder builder = new RequestHeaders.RequestHeadersBuilder()
                .put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                .put("model", String.valueOf(Build.MODEL))
                .put("manufacturer", String.valueOf(Build.MANUFACTURER))
                .put("osVersion", String.valueOf(Build.VERSION.SDK_INT))
                .put("appVersion", String.valueOf(getVersionCode(context)))
                .put("appId", "YOUR_APP_ID")
                .put("deviceType", "0")
                .put("androidtv", "true")
                .put("screenWidth", String.valueOf(ViewUtils.getScreenWidth(context)))
                .put("screenHeight", String.valueOf(ViewUtils.getScreenHeight(context)))
                .put("model", Build.MODEL)
                .put("language", "vi")
                .put("os", "androidtv");

        headers = builder
                .build();
    }

    /**
     * Returns 0 when the package cannot be found, so the appVersion header is then "0".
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
    public final RequestHeaders getHeaders() {
        return headers;
    }
}

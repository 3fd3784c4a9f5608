package unnamed;

import android.content.res.Resources;
import android.provider.Settings;

import vng.zing.mp3.MainApplication;

/**
 * Device values read once: the display density and the device id (ANDROID_ID, "" when unknown).
 */
public final class DisplayMetrics2 {
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    public static final String deviceId = readDeviceId();

    private DisplayMetrics2() {}

    private static String readDeviceId() {
        try {
            String id = Settings.Secure.getString(MainApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }
}

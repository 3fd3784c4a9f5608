/*
 * Builds the device, app and user parameters that go with requests, reading from Build, the
 * package manager, secure settings and UserManager. Each getParams or get call rebuilds the whole
 * set, so the values follow the current login state. The only value read from the zingtv
 * preferences is zDeviceId. One shared instance is kept per process.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quadeno.zingtv.data.model.UserInfo;
import com.ralravel.crypto.Crypto;

import vng.zing.mp3.controller.UserManager;

public class DeviceParamsProvider implements ParamsSource {
    private static DeviceParamsProvider instance;
    protected final Context context;

    public DeviceParamsProvider(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their context argument. The application context is preferred, so the singleton does not hold
     * an Activity.
     */
    public static synchronized DeviceParamsProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceParamsProvider(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** One value: zDeviceId is the id the server gave this device (kept in the "zingtv" prefs); others are built. */
    public String get(String key) {
        if ("zDeviceId".equals(key)) {
            return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getString("zDeviceId", null);
        }
        // Builds every parameter only to return one; a key missing from the result gives whatever
        // DeviceParams.get returns for it.
        return buildDeviceParams(context).get(key);
    }

    @Override
    public DeviceParams getParams() {
        return buildDeviceParams(context);
    }

    public static DeviceParams buildDeviceParams(Context context) {
        DeviceParams.Builder builder = new DeviceParams.Builder();
        builder.put("model", String.valueOf(Build.MODEL));
        builder.put("manufacturer", String.valueOf(Build.MANUFACTURER));
        builder.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));

        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        builder.put("appVersion", String.valueOf(versionCode));
        builder.put("appId", "YOUR_APP_ID");
        builder.put("deviceType", String.valueOf(0));
        builder.put("androidtv", "true");
        builder.put("screenWidth", String.valueOf(ScreenUtils.getWindowWidth(context)));
        builder.put("screenHeight", String.valueOf(ScreenUtils.getWindowHeight(context)));
        builder.put("model", Build.MODEL);
        builder.put("language", "vi");
        builder.put("os", "androidtv");
        builder.put("publicKey", Crypto.c());

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            builder.put("deviceId", androidId);
        }

        // The remaining fields are added only for a logged-in user, and each one only when its
        // value is non-empty.
        if (UserManager.isLoggedIn()) {
            if (!TextUtils.isEmpty(UserManager.getEuId())) {
                builder.put("euId", UserManager.getEuId());
            }

            String deviceId;
            // currentUser is read under UserManager.lock, so deviceId comes from a single
            // consistent user object.
            synchronized (UserManager.lock) {
                UserInfo currentUser = UserManager.currentUser;
                deviceId = currentUser != null ? currentUser.deviceId : null;
            }

            // csuId is added only when the current user has a non-empty deviceId; the csuId value
            // itself is not checked here.
            if (!TextUtils.isEmpty(deviceId)) {
                builder.put("csuId", UserManager.getCsuId());
            }

            if (!TextUtils.isEmpty(UserManager.getSegments())) {
                builder.put("segments", UserManager.getSegments());
            }

            if (!TextUtils.isEmpty(UserManager.getSessionsKey())) {
                builder.put("sessionsKey", UserManager.getSessionsKey());
            }
        }

        return builder.build();
    }
}

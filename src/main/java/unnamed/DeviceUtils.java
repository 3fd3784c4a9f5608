/*
 * Answers device questions: the CPU ABI, whether the screen is large (delegated to ScreenUtils)
 * and whether this is the first launch, tracked by a stored flag. A static block decides once, at
 * class load, whether the device shows an on-screen navigation bar. It prefers the framework's
 * config_showNavigationBar resource and lets the emulator property qemu.hw.mainkeys override it.
 * Without that resource it infers the answer from hardware keys and stores it in hasNavigationBar.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import vng.zing.mp3.MainApplication;

public final class DeviceUtils {
    private static boolean hasNavigationBar;

    public static boolean isDevBuild() {
        return "dev".equals("") || "zplayer".equals("");
    }

    public static boolean isX86() {
        boolean isX86 = false;
        // On Lollipop and later, every entry in SUPPORTED_ABIS is checked, so a device listing x86
        // as a secondary ABI still returns true. Older versions check only CPU_ABI.
        if (AndroidUtils.isAtLeastLollipop()) {
            if (Build.SUPPORTED_ABIS != null) {
                for (int i = 0; i < Build.SUPPORTED_ABIS.length; ++i) {
                    if ("x86".equalsIgnoreCase(Build.SUPPORTED_ABIS[i])) {
                        return true;
                    }
                }
            }
        } else {
            isX86 = "x86".equalsIgnoreCase(Build.CPU_ABI);
        }

        return isX86;
    }

    public static boolean isLargeScreen(final Context ctx) {
        return ScreenUtils.isLargeScreen(ctx);
    }

    public static boolean isFirstLaunch(final Context context) {
        // The read defaults to true when no flag is stored, and the flag is then saved as false.
        // So only the first call ever returns true, and later calls, even in the same session, get
        // false.
        final boolean isFirst = PreferenceHelper.getBoolean2(context, "first_time", true);

        if (isFirst) {
            PreferenceHelper.putBoolean2(context, "first_time", false);
        }

        return isFirst;
    }

    static {
        Resources resources = MainApplication.getAppContext().getResources();

        // An identifier of 0 means this build has no such resource.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

        if (id != 0) {
            String mainKeys = null;
            try {
                Class<?> stringClass = Class
                        .forName("android.os.SystemProperties");
                Method m = stringClass.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                // SystemProperties is reached by reflection. Any failure is swallowed and leaves
                // mainKeys null, so the resource value stands.
                mainKeys = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }

            hasNavigationBar = resources.getBoolean(id);

            // Emulator override via qemu.hw.mainkeys: 1 means no navigation bar, 0 means one is present
            if ("1".equals(mainKeys)) {
                hasNavigationBar = false;
            } else if ("0".equals(mainKeys)) {
                hasNavigationBar = true;
            }

        } else {
            // Without the resource, assume a navigation bar when there is no menu key but a back key
            ViewConfiguration vc = ViewConfiguration.get(MainApplication.getAppContext());
            boolean present = vc.hasPermanentMenuKey();
            boolean deviceHasKey = KeyCharacterMap
                    .deviceHasKey(KeyEvent.KEYCODE_BACK);

            hasNavigationBar = !present && deviceHasKey;
        }
    }
}

/*
 * Holds app-wide values that are computed once, when the class is first loaded: two key strings,
 * the screen size and density flags, a subtitle-matching pattern and folder paths under external
 * storage. Every display value reads the application's display metrics through MainApplication, so
 * the application instance must exist before any field here is touched. The static block runs
 * after the field initializers and reads the Android ID. If that lookup throws, the trace is
 * printed and androidId stays null.
 */
package unnamed;

import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.regex.Pattern;

import vng.zing.mp3.MainApplication;

public final class AppConstants {
    /**
     * keyA is rebuilt from this char array, so its text equals the literal's.
     */
    private static final char[] keyCharsA = "KEY_A_PLACEHOLDER".toCharArray();
    public static final String keyA = String.valueOf(keyCharsA);
    private static final char[] keyCharsB = "KEY_B_PLACEHOLDER".toCharArray();
    public static final String keyB = String.valueOf(keyCharsB);
    public static String androidId;
    /**
     * Pixel sizes reflect the orientation at class-load time and are never refreshed after a
     * rotation.
     */
    public static final int screenWidth = MainApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    public static final int screenHeight = MainApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    public static final float screenDensity = MainApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
    /**
     * Each flag is set only by an exact bucket match, so a device at xhdpi or above leaves all
     * three false.
     */
    public static final boolean isLdpi = MainApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW;
    public static final boolean isMdpi = MainApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM;
    public static final boolean isHdpi = MainApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH;
    /**
     * Matches text after a pos override tag, either closed by an empty pos tag (text in group 1)
     * or left open (text in group 2). For example, "{\pos(10,20)}Hi{\pos}" puts "Hi" in group 1.
     */
    public static final Pattern subtitlePattern = Pattern.compile("\\{\\\\pos\\([0-9.]+,[0-9.]+\\)\\}(.+)\\{\\\\pos\\}|\\{\\\\pos\\([0-9.]+,[0-9.]+\\)\\}(.+)");
    public static String supportEmail = "support@mail.example";
    /**
     * The four folder paths below are all built from rootDir, so changing it moves every one of
     * them.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VideoApp";
    public static final String subtitleDir = (rootDir + File.separator + "Subtitle");
    public static final String cacheDir = (rootDir + File.separator + "Cache");
    public static final String cachedDir = (rootDir + File.separator + "Cached");
    public static final String logDir = (rootDir + File.separator + "Logs");

    static {
        try {
            // "android_id" is the Settings.Secure.ANDROID_ID key.
            androidId = Settings.Secure.getString(MainApplication.getAppContext().getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

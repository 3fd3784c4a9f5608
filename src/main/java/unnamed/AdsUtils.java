/*
 * Static helpers for the ads player: a reflection check that the ads view class is present, the
 * app's display name, two user-agent strings built from device and package data, and a mapping
 * from a stream path's suffix to a manifest type constant. Any lookup that throws is replaced by
 * "?" so the agent strings are always fully built.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;

public final class AdsUtils {

    public static final int VALUE;

    static {
        VALUE = 0;
        new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    }

    /**
     * Checks by class lookup rather than by import, so a build without the ads view class gets
     * false instead of failing to load.
     */
    public static boolean isAdsViewAvailable() {
        boolean exists;
        try {
            Class.forName("com.quadeno.zalo.zmediaplayer.ads.AbstractAdsView");
            exists = true;
        } catch (ClassNotFoundException e) {
            exists = false;
        }
        return exists;
    }

    /**
     * A labelRes of 0 means the label has no string resource, so the raw nonLocalizedLabel is used
     * instead of a resource lookup.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;

        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context
                .getString(stringId);
    }

    /**
     * Returns two strings, the detailed form first. For example, with release "11", model "Pixel",
     * arch "aarch64", app "App" and versionCode 42 they are "ZPlayer/[]
     * ([Android]/[11]/[Pixel]/[aarch64]/[App]/[42])" and "[App]/[42] [Android]_[]".
     */
    public static String[] getUserAgentInfo(Context context) {
        String androidVersion = Build.VERSION.RELEASE;
        String hardWare;
        try {
            hardWare = URLDecoder.decode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            hardWare = "?";
        }
        String architecture = System.getProperty("os.arch");
        // Some runtimes may not set os.arch, so null is replaced to keep the brackets filled.
        if (architecture == null) {
            architecture = "?";
        }

        String appName;
        try {
            appName = URLDecoder.decode(getAppName(context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            appName = "?";
        }

        // One specific app label is mapped to a fixed ASCII name, and an empty label becomes "".
        if (!TextUtils.isEmpty(appName)) {
            if ("Báo Mới".equals(appName)) {
                appName = "baomoi";
            }
        } else {
            appName = "";
        }

        String webAppVer = "", versionAndroidCheck = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            webAppVer = packageInfo.versionName;
            versionAndroidCheck = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            webAppVer = "?";
            versionAndroidCheck = "?";
        }

        StringBuilder builder = new StringBuilder();

        String detailedUserAgent = builder.append("ZPlayer/[] ([Android]/[").append(androidVersion)
                .append("]/[").append(hardWare).append("]/[").append(architecture)
                .append("]/[").append(appName).append("]/[").append(versionAndroidCheck)
                .append("])")
                .toString();

        builder = new StringBuilder();
        String shortUserAgent = builder.append("[").append(appName)
                .append("]/[").append(versionAndroidCheck).append("] [Android]_[]")
                .toString();

        return new String[]{detailedUserAgent, shortUserAgent};
    }

    /**
     * Matching ignores case and checks only the end of the path, so "Video.M3U8" gives TYPE_HLS.
     * Null and unknown endings give TYPE_OTHER.
     */
    public static int getManifestType(String path) {
        if (path == null) {
            return ADS.TYPE_OTHER;
        }
        path = path.toLowerCase();
        if (path.endsWith("mpd")) {
            return ADS.TYPE_DASH;
        }
        if (path.endsWith("m3u8")) {
            return ADS.TYPE_HLS;
        } else if (path.endsWith("ism")) {
            return ADS.TYPE_STREAMING;
        } else if (path.endsWith("isml")) {
            return ADS.TYPE_STREAMING;
        } else if (path.endsWith("ism/manifest")) {
            return ADS.TYPE_STREAMING;
        } else if (path.endsWith("isml/manifest")) {
            return ADS.TYPE_STREAMING;
        } else {
            return ADS.TYPE_OTHER;
        }
    }

    /**
     * Constant values returned by getManifestType.
     */
    public static class ADS {
        public static final int TYPE_DASH = 0;
        public static final int TYPE_STREAMING = 1;
        public static final int TYPE_HLS = 2;
        public static final int TYPE_OTHER = 3;
    }
}

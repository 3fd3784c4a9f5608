/*
 * Holds process-wide ad settings as mutable public static fields in nested classes, plus an
 * ErrorType enum that classifies failures as SDK, no-fill or render errors. AdConfig carries
 * refresh intervals, retry limits, timeouts, on-screen sizes in dp, display texts and feature
 * flags, and DebugFlags carries debugging switches. Any code can read or reassign these fields
 * directly, so a change is seen by every other reader in the process.
 */
package com.dorrivo.render;

public final class Settings2 {

    public enum ErrorType {
        SDK_ERROR,
        AD_NO_FILL_ERROR,
        AD_RENDER_ERROR
    }

    public static class AdConfig {
        public static long bannerRefreshMs = 200L;
        public static int bannerMaxRetries = 20;

        public static long interstitialRefreshMs = 200L;
        public static int interstitialMaxRetries = 10;

        public static int rewardMaxRetries = 5;

        /**
         * 300000 ms is five minutes.
         */
        public static long sessionTimeoutMs = 300000L;

        public static boolean autoPlayEnabled = false;
        public static boolean muteEnabled = false;

        public static String defaultPlacement = "default";
        public static String inAppPlacement = "inapp";
        public static String outAppPlacement = "outapp";

        /**
         * Copies defaultPlacement's value once, at class initialization, so reassigning
         * defaultPlacement later leaves this field unchanged.
         */
        public static String placementFallback = defaultPlacement;

        public static long loadTimeoutMs = 2000L;
        public static long renderTimeoutMs = 5000L;
        public static int retryCount = 0;
        /**
         * 300000 ms, five minutes, the same as sessionTimeoutMs.
         */
        public static long reloadIntervalMs = 300000L;

        public static boolean closeButtonEnabled = false;
        public static boolean skipEnabled = false;

        public static String customUserAgent = null;
        public static String deviceIdOverride = null;

        public static int closeButtonSizeDp = 50;
        public static int closeButtonMarginDp = 50;
        public static int skipButtonSizeDp = 20;
        public static int skipButtonMarginDp = 20;
        public static int progressBarHeightDp = 60;
        public static int progressBarMarginDp = 60;
        public static int logoSizeDp = 20;
        public static int logoMarginDp = 20;
        public static int thumbnailWidthDp = 100;
        public static int thumbnailHeightDp = 150;
        public static int iconSizeDp = 100;
        public static int iconMarginDp = 50;

        public static boolean showProgressEnabled = false;
        public static boolean showLogoEnabled = false;

        public static String progressColor = "#1e1e1e";
        /**
         * Vietnamese text containing a #time# token.
         */
        public static String skipAdText = "Bỏ qua quảng cáo sau #time# giây";
        public static String musicAfterAdText = "Nhạc sẽ được phát tiếp sau quảng cáo";

        /**
         * Semicolon-separated key=value pairs whose values are double-underscore tokens.
         */
        public static String deviceIdentifierQuery = "android_id=__Z_ANDROIDID__;aaid=__Z_AAID__";

        public static boolean trackingEnabled = false;
        /**
         * These Long fields are boxed, so unlike the primitive fields they can also be set to
         * null.
         */
        public static Long minimumDelayMs = 0L;
        public static boolean backgroundEnabled = false;
        public static boolean preloadEnabled = false;
        /**
         * 30000 ms is 30 seconds.
         */
        public static Long preloadTimeoutMs = 30000L;
        public static boolean retryEnabled = true;
        public static Long retryDelayMs = 10000L;
        public static boolean fallbackEnabled = true;
        public static Long fallbackTimeoutMs = 10000L;
        public static boolean exitOnBackEnabled = false;
        public static boolean vibrateEnabled = true;
        public static Long vibrateTimeoutMs = 10000L;
        public static boolean soundEnabled = true;
        public static Long soundTimeoutMs = 10000L;
        public static String extraParams = "";
        public static boolean verboseEnabled = false;
    }

    public static class DebugFlags {
        /**
         * Debug switches default to off and traceTag to null.
         */
        public static boolean debugEnabled = false;
        public static boolean logEnabled = false;
        public static String traceTag = null;
    }
}

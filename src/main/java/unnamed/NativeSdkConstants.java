package unnamed;

import android.net.Uri;

/** General constants shared across IMA SDK implementations. */
public final class NativeSdkConstants {

    /** Default SDK loader mode */
    public static final int DEFAULT_LOADER_MODE = LoaderMode.MODE_LEGACY;

    /**
     * The URL where the IMA Native SDK is hosted.
     */
    public static final Uri NATIVE_SDK_URL =
        Uri.parse("https://imasdk.googleapis.com/native/sdkloader/native_sdk_v3.html");

    /**
     * The URL of the debug version of the Native SDK.
     */
    public static final Uri NATIVE_SDK_DEBUG_URL =
        Uri.parse("https://imasdk.googleapis.com/native/sdkloader/native_sdk_v3_debug.html");

    /** Loader mode constants. */
    public static final class LoaderMode {
        public static final int MODE_STANDARD;
        public static final int MODE_BASIC;
        public static final int MODE_DEBUG;
        public static final int MODE_LEGACY;

        /** All loader mode values. */
        private static final int[] MODES;

        static {
            MODE_STANDARD = 1;
            MODE_BASIC = 2;
            MODE_DEBUG = 3;
            MODE_LEGACY = 4;
            MODES = new int[]{MODE_STANDARD, MODE_BASIC, MODE_DEBUG, MODE_LEGACY};
        }

        /** Checks whether {@code mode} is at least the default loader mode. */
        public static boolean isValidMode(int mode) {
            // This is true only when mode >= DEFAULT_LOADER_MODE (4). Among the listed modes, only
            // MODE_LEGACY passes; for example, MODE_DEBUG gives 2 >= 3, which is false.
            return mode - 1 >= DEFAULT_LOADER_MODE - 1;
        }

        protected LoaderMode() {}
    }
}

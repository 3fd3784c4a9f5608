// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.util;

/** Debug logging of the fork: a message, or a format with its arguments. */
public final class LogHelper {
    public static void d(String message, Object... args) {
        android.util.Log.d("ZPlayer", args.length == 0 ? message : message + " " + java.util.Arrays.toString(args));
    }

    public static void debug(String message) {
        d(message);
    }

    public static void i(String message, Object... args) {
        android.util.Log.i("ZPlayer", args.length == 0 ? message : message + " " + java.util.Arrays.toString(args));
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}

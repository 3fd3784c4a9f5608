/*
 * Builds debug-log tags with a fixed prefix and logs a formatted message only when that tag is
 * loggable at debug level.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

public final class LogUtil {
    public static void logDebug(final Object fmtArg, String tag, final String fmtString) {
        // Unless debug logging is enabled for the tag, the message is never formatted.
        if (Log.isLoggable(makeLogTag(tag), Log.DEBUG)) {
            Log.d(makeLogTag(tag), String.format(fmtString, fmtArg));
        }
    }

    public static String makeLogTag(String tag) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            tag = "TRuntime.".concat(tag);
            // Before Android 8.0 the tag is cut to 23 characters; the 9-character prefix leaves
            // room for 14 characters of the given tag.
            if (tag.length() > 23) {
                tag = tag.substring(0, 23);
            }
        } else {
            tag = "TRuntime.".concat(tag);
        }

        return tag;
    }
}

/*
 * Stores one boolean under a key in the private "zingtv" shared preferences file.
 */
package unnamed;

import android.content.Context;

public final class PrefsHelper {
    public static void saveBoolean(Context context, String key, boolean value) {
        // apply() writes the change asynchronously.
        context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}

package unnamed;

import android.content.Context;

public final class PrefsHelper {
    public static void saveBoolean(Context context, String key, boolean value) {
        // Mode 0 is private mode, and apply() writes the change asynchronously.
        context.getSharedPreferences("zingtv", 0).edit().putBoolean(key, value).apply();
    }
}

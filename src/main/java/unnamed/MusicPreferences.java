/*
 * Reads and writes int values in the private "music" SharedPreferences file, opening it again on
 * each call; getInt returns 0 for a missing key, while getIntOrDefault returns the given default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final
class MusicPreferences {

    public static
    int getInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("music", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static
    int getIntOrDefault(Context context, final String key, final int defValue) {
        SharedPreferences sp = context.getSharedPreferences("music", Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static
    void putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("music", Context.MODE_PRIVATE);
        // apply() updates the in-memory copy at once and writes to disk in the background, so the
        // value can be read right away but a failed write is not reported.
        sp.edit().putInt(key, value).apply();
    }

}

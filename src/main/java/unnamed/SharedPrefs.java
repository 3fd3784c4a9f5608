/*
 * Reads int settings from the private "music" preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {

    /**
     * Returns defValue when the key is absent.
     */
    public static int getIntPref(Context context, int defValue, String key) {
        SharedPreferences prefs =
                context.getSharedPreferences("music", Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

}

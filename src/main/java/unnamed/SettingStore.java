package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in the "settings" preferences (the file SettingsStoreImpl reads). Getters take
 * the default first and the key second; putInt takes the value first.
 */
public final class SettingStore {
    public final SharedPreferences prefs;

    public SettingStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public final int getInt(int defValue, String key) {
        return prefs.getInt(key, defValue);
    }

    public final void putInt(int value, String key) {
        prefs.edit().putInt(key, value).apply();
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public final void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public final boolean isEnabled(String key) {
        return prefs.getBoolean(key, false);
    }
}

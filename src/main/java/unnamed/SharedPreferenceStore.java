/*
 * Implements PreferenceStore over one private SharedPreferences file, named at construction,
 * keeping a reader and a single editor for it. Each put commits synchronously and returns commit's
 * success flag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceStore implements PreferenceStore {
    private SharedPreferences.Editor editor;
    private SharedPreferences reader;

    @Override
    public final int getInt(String name, int defValue) {
        return this.reader.getInt(name, defValue);
    }

    @Override
    public final boolean putInt(String name, int value) {
        return this.editor.putInt(name, value).commit();
    }

    @Override
    public final boolean putBoolean(String key, boolean value) {
        return this.editor.putBoolean(key, value).commit();
    }

    @Override
    public final boolean getBoolean(String key) {
        // A missing key reads as false.
        return this.reader.getBoolean(key, false);
    }

    @Override
    public final boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return this.reader.getBoolean(key, defaultValue);
    }

    public SharedPreferenceStore(Context context, String name) {
        this.reader = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor is reused for all writes, so each put also commits anything staged on it
        // before.
        this.editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }
}

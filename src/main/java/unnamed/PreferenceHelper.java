/*
 * Static helpers that read and write one private SharedPreferences file named "zingtv". Every
 * getter and setter opens that same file, so values written by one helper are visible to the
 * others. Single-value setters use apply(), while clearUserData uses commit().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
    /**
     * Each call returns a fresh Editor; its changes reach the file only once commit() or apply()
     * is called on it.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit();
    }

    /**
     * Removes the login, profile and VIP keys, the registration-id keys and several other keys in
     * one edit. The key strings must match those used by writers verbatim, including
     * "sended_registraion_id".
     */
    public static void clearUserData(Context context) {
        SharedPreferences.Editor editor = getEditor(context);

        editor.remove("session_zalo");
        editor.remove("user_id_zalo");
        editor.remove("user_name_zalo");
        editor.remove("full_name_zalo");
        editor.remove("user_avatar_zalo");
        editor.remove("user_vip_zalo");
        editor.remove("vip_exp_zalo");

        editor.remove("registration_id");
        editor.remove("sended_registraion_id");

        editor.remove("qua");

        editor.remove("debug_option");

        editor.remove("USER_INFO");

        // commit() writes synchronously on the calling thread, so the removals are stored before
        // this method returns.
        editor.commit();
    }

    /**
     * apply() updates memory at once and writes to disk asynchronously, with no result reported.
     */
    public static void putString2(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    public static String getString2(Context context, String key, String defValue) {
        return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static String getStringOrEmpty(Context context, String key) {
        return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putInt2(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    /**
     * Returns -1 when the key is absent. As with any SharedPreferences getter, a value stored
     * under a different type makes it throw ClassCastException.
     */
    public static long getLong2(Context context, String key) {
        return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getLong(key, -1L);
    }

    public static void putLong2(Context context, String key, long value) {
        getEditor(context).putLong(key, value).apply();
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}

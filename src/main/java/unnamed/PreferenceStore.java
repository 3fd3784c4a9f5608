/*
 * Key-value store of booleans and ints, whose put methods report whether the write succeeded.
 */
package unnamed;

public interface PreferenceStore {
    boolean putBoolean(String key, boolean value);

    boolean getBoolean(String key);

    boolean getBooleanWithDefault(String key, boolean defValue);

    boolean putInt(String key, int value);

    int getInt(String key, int defValue);
}

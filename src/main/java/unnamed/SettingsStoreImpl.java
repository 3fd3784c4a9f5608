/*
 * A SettingsStore backed by SharedPreferenceStore under the name "settings".
 */
package unnamed;

import android.content.Context;

public final class SettingsStoreImpl extends SharedPreferenceStore implements SettingsStore {
    public SettingsStoreImpl(Context context) {
        super(context, "settings");
    }
}

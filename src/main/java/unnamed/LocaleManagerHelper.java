/*
 * Static wrappers that cast an untyped object to android.app.LocaleManager and return its
 * application or system locale list; any other object throws ClassCastException.
 */
package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

/**
 * Helper for accessing features in {@link android.app.LocaleManager}.
 */
public final class LocaleManagerHelper {

    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static LocaleList getSystemLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getSystemLocales();
    }
}

/*
 * Static pass-throughs that read and write a Configuration's locale list. setLocales unwraps the
 * compat list and casts the result to the platform LocaleList.
 */
package unnamed;

import androidx.core.os.LocaleListCompat;
import android.content.res.Configuration;
import android.os.LocaleList;

public final class ConfigurationLocales {
    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocales(Configuration configuration, LocaleListCompat localeList) {
        configuration.setLocales((LocaleList) localeList.unwrap());
    }
}

/*
 * Two static helpers: a lookup of the ICU UTC time zone and a spliterator over a collection built
 * with a fixed characteristics value of 1296.
 */
package unnamed;

import android.icu.util.TimeZone;

import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public final class CommonUtils2 {

    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    public static Spliterator spliterator(Collection collection) {
        return Spliterators.spliterator(collection, 1296);
    }
}

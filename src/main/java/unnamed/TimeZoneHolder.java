/*
 * Shared DEFAULT instance whose timestamp and time zone are always null.
 */
package unnamed;

import java.util.TimeZone;

public final class TimeZoneHolder {
    public static final TimeZoneHolder DEFAULT = new TimeZoneHolder();
    public final Long defaultTimestamp = null;
    public final TimeZone defaultTimeZone = null;
}

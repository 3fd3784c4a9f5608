/*
 * Orders Identifiable items by timestamp, newest first. For example, timestamps 5 and 9 compare to
 * 1, which puts 9 first. Any element that is not Identifiable causes a ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class TimestampComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        long firstTimestamp = ((Identifiable) first).getTimestamp();
        long secondTimestamp = ((Identifiable) second).getTimestamp();
        return (secondTimestamp > firstTimestamp) ? 1 : ((secondTimestamp < firstTimestamp) ? -1 : 0);
    }
}

package unnamed;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;

public final class FormatUtils {
    static DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Formats a count, shortened with a K or M suffix when large.
     *
     * @param count the count to format
     */
    public static String formatCount(final int count) {
        // For example, 999 gives "999 ", 1500 gives "1K " (integer division truncates), and
        // 2500000 gives "2.5M ". There is always a trailing space, and separators follow the
        // default locale.
        return count >= 1000 && count < 1000000 ? String.format("%,d",
                count / 1000) + "K "
                : count >= 1000000 ? String.format("%.1f", count / 1000000f) + "M "
                : String.format("%,d", count) + " ";
    }

    /**
     * Formats song's duration into a readable string.
     *
     * @param milliseconds the milliseconds to format
     * @return a formatted string representing the given time
     */
    public static String formatDuration(long milliseconds) {
        final StringBuilder formatBuilder = new StringBuilder();
        final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // For example, 3723000 ms gives "1:02:03" and 125000 ms gives "02:05". Hours are never
        // wrapped.
        final long second = (milliseconds / 1000) % 60;
        final long minute = (milliseconds / 60000) % 60;
        final long hour = milliseconds / 3600000;
        formatBuilder.setLength(0);

        if (hour > 0) {
            return formatter.format("%d:%02d:%02d", hour, minute, second).toString();
        }
        else {
            return formatter.format("%02d:%02d", minute, second).toString();
        }
    }
}

/*
 * Formats playback times as clock strings and rounds millisecond values to whole seconds.
 */
package unnamed;

import java.util.Formatter;
import java.util.Locale;

public final class TimeFormatUtil {

    public static String formatTime(long millis) {
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        // Truncates to whole seconds and drops the hour field under one hour. For example,
        // 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05. Digits follow the default locale.
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        sb.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)).toString() : formatter.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds)).toString();
    }

    /** Both in seconds; maxDuration picks the layout (hours shown from 3600 s), as AppUtils.formatDuration. */
    public static String formatDuration(long maxDuration, long current) {
        // Zero returns 00:00 even when maxDuration would pick the hour layout.
        if (current == 0L) return "00:00";
        // For example, maxDuration 4000 and current 125 give 0:02:05.
        return maxDuration < 3600 ? String.format(Locale.US, "%02d:%02d", current / 60, current % 60)
                : String.format(Locale.US, "%d:%02d:%02d", current / 3600, current % 3600 / 60, current % 60);
    }

    /** Rounds to whole seconds in ms (exactly 500 ms rounds down), as AppUtils.roundToSecond. */
    public static long roundToSecond(long millis) {
        // For example, 1501 gives 2000 and 1500 gives 1000.
        return millis / 1000L * 1000L + (millis % 1000L > 500L ? 1000 : 0);
    }
}

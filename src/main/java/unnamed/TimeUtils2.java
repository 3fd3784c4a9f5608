/*
 * Converts colon-separated time strings into whole seconds and scales such a duration by a
 * percentage string. Both methods report failures through ErrorHandler.onError or a printed stack
 * trace and fall back to 0 instead of throwing.
 */
package unnamed;

public class TimeUtils2 {

    private static final String TAG = TimeUtils2.class.getSimpleName();

    // Converts "HH:mm:ss" or "mm:ss" into seconds; anything else gives 0.
    public static int parseTime(String str1) {
        int hr = 0, min = 0, sec = 0, timeSec = 0;
        // A null string makes split throw, which lands in the outer catch and returns 0.
        try {
            String[] values = str1.split(":");
            // Length and field count must both match, so "1:02:03" or "01:02:03:04" fall through
            // and yield 0. Each field is parsed on its own, so "01:xx" still gives 60. Example:
            // "01:02:03" gives 3600 + 120 + 3 = 3723.
            if (str1.length() == 8 && values.length == 3) {
                try {
                    hr = Integer.valueOf(values[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    min = Integer.valueOf(values[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sec = Integer.valueOf(values[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (str1.length() == 5 && values.length == 2) {
                try {
                    min = Integer.valueOf(values[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sec = Integer.valueOf(values[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            timeSec = (hr * 3600) + (min * 60) + sec;
        } catch (Exception e) {
            ErrorHandler.onError();
        }

        return timeSec;
    }

    // Returns the given percentage (e.g. "50%") of a time string, in seconds.
    public static int percentOfTime(String str1, String str2) {
        int duration = 0, percent = 0, time = 0;

        try {
            try {
                duration = parseTime(str1);
            } catch (Exception e) {
                duration = 0;
                ErrorHandler.onError();
            }
            try {
                // Whitespace is trimmed before the percent sign is removed, so "50 %" fails to
                // parse and counts as 0.
                percent = Integer.parseInt(str2.trim().replace("%", ""));
            } catch (Exception e) {
                percent = 0;
                ErrorHandler.onError();
            }
            if (duration == 0 || percent == 0)
                time = 0;
            else
                time = (percent * duration) / 100;

            return time;
        } catch (Exception e) {
            ErrorHandler.onError();
        }

        return 0;
    }

}

/*
 * Keeps a log tag and a log level that defaults to info; the setup, teardown, flush, pause, resume
 * and release hooks have empty bodies.
 */
package unnamed;

public final class DebugLog {
    private static String TAG = "debuglog";
    private static LogLevel logLevel = LogLevel.info;

    public static void setup() {
    }

    public static void teardown() {
    }

    public static void flush() {
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static void release() {
    }

    @SuppressWarnings("unused")
    public enum LogLevel {
        verbose(1),
        debug(2),
        info(3),
        warning(4),
        error(5),
        none(6);

        /**
         * Numeric rank of the level, rising from verbose at 1 to none at 6.
         */
        private int value;

        LogLevel(int value) {
            this.value = value;
        }
    }
}

package unnamed;

import java.util.logging.Level;

public interface Logger3 {
    void log(Level level, String str);

    void logThrowable(Level level, String str, Throwable th);

    /**
     * Prints to standard output with the level in brackets, e.g. "[INFO] started".
     */
    final class ConsoleLogger implements Logger3 {
        @Override
        public final void log(Level level, String str) {
            System.out.println("[" + level + "] " + str);
        }

        @Override
        public final void logThrowable(Level level, String str, Throwable th) {
            System.out.println("[" + level + "] " + str);
            // The stack trace goes to standard output too, after the message line.
            th.printStackTrace(System.out);
        }
    }
}

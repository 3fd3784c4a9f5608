/*
 * Logging contract with plain and throwable variants. ConsoleLogger prints "[level] message" to
 * standard output.
 */
package unnamed;

import java.util.logging.Level;

public interface Logger3 {
    void log(Level level, String message);

    void logThrowable(Level level, String message, Throwable throwable);

    final class ConsoleLogger implements Logger3 {
        @Override
        public final void log(Level level, String message) {
            System.out.println("[" + level + "] " + message);
        }

        @Override
        public final void logThrowable(Level level, String message, Throwable throwable) {
            // The stack trace follows the message line on standard output, not standard error.
            System.out.println("[" + level + "] " + message);
            throwable.printStackTrace(System.out);
        }
    }
}

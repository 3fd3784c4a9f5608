/*
 * Implements Logger over android.util.Log with a fixed minimum level; printInfo is the only method
 * here that writes a line, and only after isLoggable passes.
 */
package unnamed;

import android.util.Log;

public final class AndroidLogger implements Logger {

    /**
     * Set once by a constructor to DEBUG or INFO; no method changes it afterwards.
     */
    private int logLevel;

    public AndroidLogger() {
        logLevel = Log.DEBUG;
    }

    /**
     * The byte argument is not read; choosing this constructor is what selects INFO.
     */
    public AndroidLogger(byte infoLevelFlag) {
        logLevel = Log.INFO;
    }

    @Override
    public final boolean isLoggable(String tag, int priority) {
        // Passes when the priority reaches the fixed level, otherwise defers to the platform's
        // per-tag setting. Example: an INFO logger asked about DEBUG (3 < 4) falls back to
        // Log.isLoggable for that tag.
        return logLevel <= priority || Log.isLoggable(tag, priority);
    }

    // The level methods below only run the level check; nothing is written.
    @Override
    public final void debug(String msg) {
        isLoggable(AndroidLogger.class.getSimpleName(), Log.DEBUG);
    }

    @Override
    public final void warn(String msg) {
        isLoggable(msg, Log.WARN);
    }

    @Override
    public final void error(String msg) {
        isLoggable(msg, Log.ERROR);
    }

    @Override
    public final void logDebug(String msg) {
        isLoggable(AndroidLogger.class.getSimpleName(), Log.DEBUG);
    }

    @Override
    public final void verbose(String msg) {
        isLoggable(AndroidLogger.class.getSimpleName(), Log.VERBOSE);
    }

    @Override
    public final void info(String msg) {
        isLoggable(msg, Log.INFO);
    }

    @Override
    public final void logWarn(String msg) {
        isLoggable(msg, Log.WARN);
    }

    @Override
    public final void fatal(String msg) {
        error(msg);
    }

    @Override
    public final void printInfo(String tag, String msg) {
        if (isLoggable(tag, Log.INFO)) {
            Log.println(Log.INFO, tag, msg);
        }
    }
}

/*
 * Wraps the previously installed default uncaught-exception handler. On an uncaught exception it
 * first passes the settings provider, thread, throwable and report flag to a callback. It then
 * always forwards to the wrapped handler in the finally block. If the callback throws an
 * exception, it is logged and swallowed, so the wrapped handler still runs.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

final class CrashExceptionHandler implements Thread.UncaughtExceptionHandler
{
    private final ExceptionCallback handler;
    private final SettingsProvider settingsProvider;
    private final boolean shouldReport;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    final AtomicBoolean handlingException;

    public CrashExceptionHandler(ExceptionCallback handler,
                                 SettingsProvider googleSettingsProvider,
                                 boolean reportByDefault,
                                 Thread.UncaughtExceptionHandler defaultHandler)
    {
        this.handler = handler;
        settingsProvider = googleSettingsProvider;
        shouldReport = reportByDefault;
        this.defaultHandler = defaultHandler;
        handlingException = new AtomicBoolean(false);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // The flag is raised before the callback and cleared only after the wrapped handler
        // returns. The package-visible field therefore shows while a crash is being handled.
        handlingException.set(true);
        try {
            this.handler.handleException(settingsProvider, thread, ex, shouldReport);
        } catch (Exception e) {
            bkg.DL().cf("CrashlyticsCore");
        } finally {
            bkg.DL().cg("CrashlyticsCore");
            defaultHandler.uncaughtException(thread, ex);
            handlingException.set(false);
        }
    }

    interface ExceptionCallback
    {
        void handleException(SettingsProvider settingsProvider, Thread thread, Throwable ex, boolean reportByDefault);
    }

    interface SettingsProvider
    {
        bnz getSettings();
    }
}

/*
 * Completable observer that ignores completion and, on error, appends its message to the given
 * logging service under the stats type.
 */
package unnamed;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

import vng.zing.mp3.logs.LoggingService;

public final class LogCompletionObserver extends DisposableCompletableObserver {

    public final LoggingService loggingService;
    public final String message;

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable throwable) {
        LoggingService.appendLog(loggingService, LoggingService.STATS_TYPE, message);
        throwable.toString();
    }

    /**
     * Both values are kept for use in onError.
     */
    public LogCompletionObserver(LoggingService loggingService, String message) {
        this.loggingService = loggingService;
        this.message = message;
    }
}

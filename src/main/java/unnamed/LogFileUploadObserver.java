package unnamed;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

import java.io.File;

/**
 * Result of one log file upload: an uploaded file is deleted, so its entries are not sent twice;
 * after a failure the file stays and goes with the next flush.
 */
public final class LogFileUploadObserver extends DisposableCompletableObserver {
    public final File logFile;

    public LogFileUploadObserver(File logFile) {
        this.logFile = logFile;
    }

    @Override
    public final void onComplete() {
        logFile.delete();
    }

    @Override
    public final void onError(Throwable e) {
    }
}

package unnamed;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

/** A completable's end; errors are printed unless the subclass does more. */
public abstract class CompletionObserver extends DisposableCompletableObserver {
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}

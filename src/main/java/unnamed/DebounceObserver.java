package unnamed;

import android.database.ContentObserver;

/** Passes each debounced change on to the screen's own content observer. */
public final class DebounceObserver extends ObserverBase<Object> {
    public final ContentObserver observer;

    public DebounceObserver(ContentObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onNext(Object change) {
        observer.dispatchChange(false, null);
    }
}

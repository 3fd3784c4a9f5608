package unnamed;

import io.reactivex.rxjava3.observers.DisposableObserver;

/** A disposable observer whose callbacks do nothing; subclasses override the ones they need. */
public class ObserverBase<T> extends DisposableObserver<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}

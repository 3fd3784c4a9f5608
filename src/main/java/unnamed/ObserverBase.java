package unnamed;

import android.util.Log;

import io.reactivex.rxjava3.observers.DisposableObserver;

import vng.zing.mp3.controller.UserManager;

/**
 * A disposable observer whose callbacks do nothing but for a failure, which is logged and, for an
 * expired or banned session, signs out; subclasses override the callbacks they need.
 */
public class ObserverBase<T> extends DisposableObserver<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("ObserverBase", "request failed", e);
        UserManager.onApiError(e);
    }

    @Override
    public void onComplete() {
    }
}

/*
 * RxJava callbacks for a subscription, covering the Disposable on subscribe, completion and
 * errors.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

public interface SubscriptionObserver {
    void onComplete();

    void onError(Throwable error);

    void onSubscribe(Disposable disposable);
}

package unnamed;

import rx.Subscriber;

/** The subscriber of an older (RxJava 1) API call: callbacks do nothing until overridden. */
public class RequestSubscriber<T> extends Subscriber<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onCompleted() {
    }
}

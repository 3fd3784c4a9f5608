/*
 * Adapts a Reactive Streams Publisher to an Observable: the subscriber forwards every signal
 * unchanged and requests all items at once, since Observable has no backpressure. Disposal cancels
 * the subscription and marks it CANCELLED, which is also what isDisposed checks.
 */
package unnamed;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

public final class ObservableFromPublisher<T> extends Observable<T> {

    public final Publisher<? extends T> source;

    public ObservableFromPublisher(Publisher<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> downstream) {
        FromPublisherObserver<T> observer = new FromPublisherObserver<>(downstream);
        source.subscribe(observer);
    }

    public static final class FromPublisherObserver<T> implements FlowableSubscriber<T>, Disposable {

        public final Observer<? super T> downstream;
        public Subscription subscription;

        public FromPublisherObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Subscription s) {
            // A second subscription is rejected and cancelled, keeping the first.
            if (SubscriptionHelper.validate(subscription, s)) {
                subscription = s;
                // Downstream receives its Disposable before any request, so it can dispose before
                // items flow and no item arrives ahead of onSubscribe.
                downstream.onSubscribe(this);
                // Long.MAX_VALUE is the Reactive Streams value for an unbounded request.
                s.request(Long.MAX_VALUE);
            }
        }
    }
}

/*
 * Relays upstream items while a predicate holds and completes at the first item that fails it,
 * disposing upstream at that point. A predicate that throws disposes upstream and becomes an
 * error, and the done flag keeps any later signals from reaching downstream.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class ObservableFilter<T> extends AbstractUpstreamObservable<T, T> {

    public final ThrowingPredicate<? super T> predicate;

    public ObservableFilter(ObservableSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> downstream) {
        FilterObserver<T> observer = new FilterObserver<>(downstream, predicate);
        source.subscribe(observer);
    }

    public static final class FilterObserver<T> implements Observer<T>, Disposable {

        public final Observer<? super T> downstream;
        public final ThrowingPredicate<? super T> predicate;
        public Disposable upstream;
        public boolean done;

        public FilterObserver(Observer<? super T> downstream, ThrowingPredicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // Observers may get at most one terminal event, so a late error is routed to the
                // global RxJava error handler instead.
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            boolean b;
            try {
                b = predicate.test(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Upstream is disposed before reporting so it stops emitting; onError then sets
                // done and forwards the exception.
                upstream.dispose();
                onError(ex);
                return;
            }
            Observer<? super T> downstream = this.downstream;
            if (b) {
                downstream.onNext(value);
            } else {
                // Example: with x < 3 over 1, 2, 3, 1, items 1 and 2 pass, 3 completes the stream,
                // and the trailing 1 is never delivered. Setting done first drops anything
                // upstream still sends during disposal.
                done = true;
                this.upstream.dispose();
                downstream.onComplete();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription, keeping the first upstream and disposing the
            // new one.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }
}

/*
 * Passes every upstream signal through to downstream unchanged while showing downstream a wrapper
 * instead of the upstream Disposable. subscribeActual wraps the observer in DelegatingObserver and
 * subscribes it to source. onSubscribe stores the upstream disposable and hands the wrapper down,
 * so dispose and isDisposed forward to upstream.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class ObservableDelegate<T> extends AbstractUpstreamObservable<T, T> {

    public ObservableDelegate(final ObservableSource<T> source) {
        super(source);
    }

    @Override
    public final void subscribeActual(final Observer<? super T> observer) {
        // A new wrapper is made for each subscription, so each observer keeps its own upstream
        // disposable.
        final DelegatingObserver<T> upstreamObserver = new DelegatingObserver<>(observer);
        source.subscribe(upstreamObserver);
    }

    public static final class DelegatingObserver<T> implements Observer<T>, Disposable {

        public final Observer<? super T> downstreamObserver;

        /**
         * Set only in onSubscribe. If a second disposable arrives, validate disposes it and this
         * field keeps the first.
         */
        public Disposable upstreamDisposable;

        public DelegatingObserver(final Observer<? super T> observer) {
            this.downstreamObserver = observer;
        }

        @Override
        public final void onSubscribe(final Disposable disposable) {
            // Downstream is told of the subscription only once validate accepts the new disposable, and
            // it receives this wrapper rather than upstream.
            if (DisposableHelper.validate(this.upstreamDisposable, disposable)) {
                this.upstreamDisposable = disposable;
                downstreamObserver.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(final T value) {
            downstreamObserver.onNext(value);
        }

        @Override
        public final void onError(final Throwable error) {
            downstreamObserver.onError(error);
        }

        @Override
        public final void onComplete() {
            downstreamObserver.onComplete();
        }

        @Override
        public final void dispose() {
            // Needs onSubscribe to have run first, because this field stays null until then.
            upstreamDisposable.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstreamDisposable.isDisposed();
        }
    }

}

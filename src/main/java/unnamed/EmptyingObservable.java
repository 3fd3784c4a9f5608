/*
 * Relays an upstream source's events to an observer through ClearingObserver. ClearingObserver
 * swaps its references to both ends for EmptyComponent once the stream terminates or is disposed.
 * The observer receives ClearingObserver itself as its Disposable.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.util.EmptyComponent;

public final class EmptyingObservable<T> extends AbstractUpstreamObservable<T, T> {

    public EmptyingObservable(final ObservableSource source) {
        super(source);
    }

    @Override
    public final void subscribeActual(final Observer<? super T> observer) {
        // downstream must be set before subscribing, because onSubscribe can run during subscribe
        // and forwards to it.
        final ClearingObserver<T> clearingObserver = new ClearingObserver<>();
        clearingObserver.downstream = observer;
        source.subscribe(clearingObserver);
    }

    public static final class ClearingObserver<T>
            implements Observer<T>, Disposable {

        public Observer<? super T> downstream;
        public Disposable upstream;

        @Override
        public final void dispose() {
            // The old upstream is captured first, so it can still be disposed after both fields
            // are replaced.
            final Disposable disposable = upstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.INSTANCE;
            disposable.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public final void onComplete() {
            final Observer<? super T> downstream = this.downstream;
            // Both fields are reset before the terminal call, so this observer no longer
            // references either end once it completes.
            upstream = EmptyComponent.INSTANCE;
            this.downstream = EmptyComponent.INSTANCE;
            downstream.onComplete();
        }

        @Override
        public final void onError(final Throwable e) {
            final Observer<? super T> downstream = this.downstream;
            upstream = EmptyComponent.INSTANCE;
            this.downstream = EmptyComponent.INSTANCE;
            downstream.onError(e);
        }

        @Override
        public final void onNext(final T item) {
            downstream.onNext(item);
        }

        @Override
        public final void onSubscribe(final Disposable disposable) {
            // validate accepts only the first Disposable. A later one is disposed and rejected,
            // leaving the existing upstream in place.
            if (DisposableHelper.validate(upstream, disposable)) {
                upstream = disposable;
                downstream.onSubscribe(this);
            }
        }
    }
}

/*
 * Observable operator that drops the first count items and forwards the rest. SkipObserver counts
 * down remaining on each item. Errors and completion pass straight through, even during the
 * skipped part.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class SkipOperator<T> extends AbstractUpstreamObservable<T, T> {

    public final long count;

    public SkipOperator(ObservableSource<T> source, long count) {
        super(source);
        this.count = count;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        SkipObserver<T> skipObserver = new SkipObserver<>(observer, count);

        source.subscribe(skipObserver);
    }

    public static final class SkipObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        public long remaining;

        public Disposable upstream;

        public SkipObserver(Observer<? super T> actual, long remaining) {
            this.downstream = actual;
            this.remaining = remaining;
        }

        @Override
        public final void dispose() {
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public final void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            downstream.onComplete();
        }

        @Override
        public final void onNext(T t) {
            // For example, with count 2 and items a, b, c, remaining goes 2→1→0 while a and b are
            // dropped, and only c is forwarded.
            if (remaining != 0L) {
                remaining--;
            } else {
                downstream.onNext(t);
            }
        }

        @Override
        public final void onSubscribe(Disposable upstream) {
            // validate refuses a second subscription, so downstream.onSubscribe runs only once.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;

                downstream.onSubscribe(this);
            }
        }
    }
}

package unnamed;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * Emits the item at a zero-based index, then disposes upstream. If the source completes before
 * that, only onComplete is sent.
 */
public final class ElementAtObservable<T> extends AbstractObservable<T> implements f40<T> {

    public final fs0<T> source;
    public final long index;

    public ElementAtObservable(fs0<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public final yo0<T> toObservable() {
        return new wp0<>(source, index, null, false);
    }

    @Override
    public final void subscribeActual(gj0<? super T> t) {
        source.subscribe(new ElementAtSubscriber<T>(t, index));
    }

    public static final class ElementAtSubscriber<T> implements ss0<T>, os {

        public final gj0<? super T> downstream;
        public final long index;
        public os upstream;
        public long count;
        public boolean done;

        public ElementAtSubscriber(gj0<? super T> downstream, long index) {
            this.downstream = downstream;
            this.index = index;
        }

        @Override
        public final void onSubscribe(os d) {
            if (DisposableHelper.m(upstream, d)) {
                upstream = d;
                // Downstream gets this subscriber, so its dispose requests reach upstream through
                // it.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            if (done) {
                return;
            }
            long c = count;
            // For example, index 2 emits the third item, after counts 0 and 1.
            if (c == index) {
                // done is set before disposing, so any signals arriving later are ignored.
                done = true;
                upstream.dispose();
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public final void onError(Throwable t) {
            if (done) {
                // Errors arriving after completion go to the global handler, since downstream has
                // already terminated.
                ErrorHandler.onError(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public final void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public final void dispose() {
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}

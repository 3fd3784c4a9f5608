/*
 * Emits the item at a zero-based position of an observable source as a single success, or
 * completes with no value when the source ends first. subscribeActual wraps each incoming
 * MaybeObserver in an ElementAtSubscriber and subscribes that to the source. The subscriber counts
 * items, and on the match it disposes the upstream before passing the item down. fuseToObservable
 * offers the equivalent observable operator with no default item.
 */
package unnamed;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.fuseable.FuseToObservable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableElementAt;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class ElementAtObservable<T> extends AbstractObservable<T> implements FuseToObservable<T> {

    public final ObservableSource<T> source;
    public final long index;

    public ElementAtObservable(ObservableSource<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public final Observable<T> fuseToObservable() {
        // The null default and false flag make the fused form end empty rather than fail when the
        // source has too few items.
        return new ObservableElementAt<>(source, index, null, false);
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> t) {
        source.subscribe(new ElementAtSubscriber<T>(t, index));
    }

    public static final class ElementAtSubscriber<T> implements Observer<T>, Disposable {

        public final MaybeObserver<? super T> downstream;
        public final long index;
        public Disposable upstream;
        public long count;
        public boolean done;

        public ElementAtSubscriber(MaybeObserver<? super T> downstream, long index) {
            this.downstream = downstream;
            this.index = index;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // validate accepts only the first Disposable; a second one is disposed and reported
            // instead of replacing upstream.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            if (done) {
                return;
            }
            // Example with index 2 and items a, b, c: a and b raise count to 1 and then 2, then c
            // matches and becomes the success value.
            long c = count;
            if (c == index) {
                done = true;
                upstream.dispose();
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public final void onError(Throwable t) {
            // After a terminal signal a late error goes to the global RxJavaPlugins handler,
            // because downstream has already finished.
            if (done) {
                RxJavaPlugins.onError(t);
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

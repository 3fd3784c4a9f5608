/*
 * A Single that emits true as soon as any upstream item passes the predicate and false if the
 * source completes with no match. subscribeActual wraps the observer in AnyObserver, which keeps a
 * done flag so exactly one result or error reaches downstream. On a match, or when the predicate
 * throws, upstream is disposed at once so no further items are tested. fuseToObservable offers the
 * same test as an Observable.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.internal.fuseable.FuseToObservable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableAny;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class AnyMatchSingle<T> extends Single<Boolean> implements FuseToObservable<Boolean> {

    public final ObservableSource<T> source;

    public final Predicate<? super T> predicate;

    public AnyMatchSingle(ObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final Observable<Boolean> fuseToObservable() {
        return new ObservableAny<>(source, predicate);
    }

    @Override
    public final void subscribeActual(SingleObserver<? super Boolean> observer) {
        AnyObserver<T> anyObserver = new AnyObserver<>(observer, predicate);

        source.subscribe(anyObserver);
    }

    /**
     * Bridges the Observable callbacks to one Single result. upstream is set in onSubscribe and is
     * needed by dispose, isDisposed and onNext.
     */
    public static final class AnyObserver<T> implements Observer<T>, Disposable {

        public final SingleObserver<? super Boolean> downstream;

        public final Predicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public AnyObserver(SingleObserver<? super Boolean> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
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
            // After a result has been sent, a late error cannot go downstream, so it goes to the
            // global RxJava error handler.
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            // Completion with no prior match yields false. If a match already set done, nothing
            // more is sent.
            if (!done) {
                done = true;
                downstream.onSuccess(Boolean.FALSE);
            }
        }

        @Override
        public final void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                // Fatal errors are rethrown. Other failures dispose the source and end the Single
                // with that error.
                Exceptions.throwIfFatal(ex);

                upstream.dispose();
                onError(ex);
                return;
            }

            if (b) {
                done = true;
                upstream.dispose();
                downstream.onSuccess(Boolean.TRUE);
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

/*
 * Emits an upstream value only after the ObservableSource that mapper builds for it signals, and
 * only if no newer value arrived in between. Each onNext disposes the previous inner observer,
 * bumps a shared index and installs a new DebounceInnerObserver in the debounced slot; an inner
 * observer emits its value only while its index still matches the parent's. Upstream completion
 * flushes the pending value before completing, and errors from the mapper, upstream or an inner
 * source end the stream.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.observers.SerializedObserver;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableDebounce<T, U> extends AbstractUpstreamObservable<T, T> {

    public final Function<? super T, ? extends ObservableSource<U>> mapper;

    public ObservableDebounce(ObservableSource<T> source, Function<? super T, ? extends ObservableSource<U>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super T> downstream) {
        // Inner sources may signal on threads other than the upstream's, so downstream calls are
        // serialized to keep them from overlapping.
        SerializedObserver<T> serializedObserver = new SerializedObserver<>(downstream);
        DebounceObserver<T, U> debounceObserver = new DebounceObserver<>(serializedObserver, mapper);
        source.subscribe(debounceObserver);
    }

    public static final class DebounceObserver<T, U> implements Observer<T>, Disposable {

        public final Observer<? super T> downstream;
        public final Function<? super T, ? extends ObservableSource<U>> mapper;
        public final AtomicReference<Disposable> debounced = new AtomicReference<>();
        public Disposable upstream;
        /**
         * Volatile because inner observers read it from their own threads to decide whether their
         * value is still the latest.
         */
        public volatile long index;
        public boolean done;

        public DebounceObserver(SerializedObserver downstream, Function mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            DisposableHelper.dispose(debounced);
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
            Disposable disposable = debounced.get();
            // DISPOSED in the slot means dispose() already ran, so nothing is flushed or
            // signalled.
            if (disposable == DisposableHelper.DISPOSED) {
                return;
            }
            // The slot holds only null, DISPOSED or an inner observer, so the cast holds once
            // DISPOSED is excluded.
            DebounceInnerObserver<T, U> disposableObserver = (DebounceInnerObserver<T, U>) disposable;
            if (disposableObserver != null) {
                // Flushes the latest pending value; emit's once-only flag stops a duplicate if its
                // source already fired.
                disposableObserver.emit();
            }
            DisposableHelper.dispose(debounced);
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            DisposableHelper.dispose(debounced);
            downstream.onError(e);
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            // Example: A gets index 1, then B arrives before A's source fires, so index becomes 2;
            // if A's source fires late, 1 != 2 and A is dropped.
            long idx = index + 1;
            index = idx;
            Disposable previous = debounced.get();
            if (previous != null) {
                // Disposing the previous inner observer stops its source; the index check still
                // covers a signal that slips through.
                previous.dispose();
            }
            ObservableSource<U> nextObservable;
            try {
                nextObservable = Objects.requireNonNull(mapper.apply(value), "The ObservableSource supplied is null");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                dispose();
                downstream.onError(ex);
                return;
            }
            DebounceInnerObserver<T, U> observer = new DebounceInnerObserver<>(this, idx, value);
            AtomicReference<Disposable> current = this.debounced;
            // The new observer is installed only if the slot still holds the one read above; if
            // dispose() replaced it meanwhile, the new source is never subscribed.
            while (!current.compareAndSet(previous, observer)) {
                if (current.get() != previous) {
                    return;
                }
            }
            nextObservable.subscribe(observer);
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        public static final class DebounceInnerObserver<T, U> extends DisposableObserver<U> {

            public final DebounceObserver<T, U> parent;
            public final long index;
            public final T value;
            public final AtomicBoolean emitted = new AtomicBoolean();
            public boolean done;

            public DebounceInnerObserver(DebounceObserver<T, U> parent, long index, T value) {
                this.parent = parent;
                this.index = index;
                this.value = value;
            }

            public void emit() {
                // The flag lets each value reach downstream at most once, even when the inner
                // source and the parent's onComplete both try to flush it.
                if (emitted.compareAndSet(false, true)) {
                    DebounceObserver<T, U> parent = this.parent;
                    if (index == parent.index) {
                        parent.downstream.onNext(value);
                    }
                }
            }

            @Override
            public void onComplete() {
                // A source that completes without emitting still releases the value.
                if (done) {
                    return;
                }
                done = true;
                emit();
            }

            @Override
            public void onError(Throwable e) {
                if (done) {
                    // A second error after termination cannot go downstream, so it goes to the
                    // global RxJava error handler.
                    RxJavaPlugins.onError(e);
                    return;
                }
                done = true;
                parent.onError(e);
            }

            @Override
            public void onNext(U item) {
                // Only the first item matters: the source is disposed and the value emitted, and
                // later items are ignored.
                if (done) {
                    return;
                }
                done = true;
                dispose();
                emit();
            }
        }
    }
}

/*
 * Passes an upstream value on only when its key, made by the key selector, differs from the key of
 * the value just before it. subscribeActual wraps each downstream observer in a subscriber that
 * keeps the previous key and a flag for whether one exists. onNext filters pushed values, and poll
 * applies the same filter to values pulled from a fused queue. Keys are compared with
 * Objects.equals after the comparer is cast to the equality predicate, so a comparer of any other
 * type throws ClassCastException.
 */
package unnamed;

import java.util.Objects;

public final class DistinctUntilChangedObservable<T, K> extends AbstractUpstreamObservable<T, T> {
    public final Mapper<? super T, K> keySelector;
    public final BiAction<? super K, ? super K> comparer;

    public DistinctUntilChangedObservable(StreamSource<T> observableSource, Mapper<? super T, K> keySelector, BiAction<? super K, ? super K> comparer) {
        super(observableSource);
        this.keySelector = keySelector;
        this.comparer = comparer;
    }

    @Override
    public final void subscribeActual(StreamObserver<? super T> observer) {
        source.subscribe(new DistinctUntilChangedSubscriber<>(observer, keySelector, comparer));
    }

    public static final class DistinctUntilChangedSubscriber<T, K> extends FuseableObserverBase<T, T> {
        public final Mapper<? super T, K> keySelector;
        public final BiAction<? super K, ? super K> comparer;
        /**
         * Key of the most recent value seen, whether it was emitted or skipped; it is meaningful
         * only once hasValue is true.
         */
        public K lastKey;
        public boolean hasValue;

        public DistinctUntilChangedSubscriber(StreamObserver<? super T> observer, Mapper<? super T, K> keySelector, BiAction<? super K, ? super K> comparer) {
            super(observer);
            this.keySelector = keySelector;
            this.comparer = comparer;
        }

        @Override
        public final void onNext(T value) {
            if (done) {
                return;
            }

            // A nonzero sourceMode means consumers pull through poll, which does the filtering, so
            // the value is forwarded without computing a key.
            if (sourceMode != 0) {
                downstream.onNext(value);
                return;
            }

            try {
                K key = keySelector.apply(value);
                boolean equal;
                if (hasValue) {
                    BiAction<? super K, ? super K> comparer = this.comparer;
                    K last = lastKey;
                    // the comparer is the plain equality predicate
                    ((ObjectChecks.EqualsPredicate) comparer).getClass();
                    equal = Objects.equals(last, key);
                    // Set before the early return, so the next value is compared with this value's
                    // key and not with the last emitted one.
                    lastKey = key;

                    if (equal) {
                        return;
                    }
                } else {
                    // The first value is always emitted and only records its key.
                    hasValue = true;
                    lastKey = key;
                }
            } catch (Throwable ex) {
                // A key selector failure ends the stream through fail, and the failing value is
                // dropped.
                fail(ex);
                return;
            }

            downstream.onNext(value);
        }

        @Override
        public final T poll() throws Throwable {
            // Skips values whose key equals the one before. For example, keys A, A, B yield the
            // first A and then B. Returns null once the queue is empty.
            while (true) {
                T v = queue.poll();
                if (v == null) {
                    return null;
                }
                K key = keySelector.apply(v);
                if (!hasValue) {
                    hasValue = true;
                    lastKey = key;
                    return v;
                }
                K last = lastKey;
                ((ObjectChecks.EqualsPredicate) comparer).getClass();
                if (!Objects.equals(last, key)) {
                    lastKey = key;
                    return v;
                }
                lastKey = key;
            }
        }
    }
}

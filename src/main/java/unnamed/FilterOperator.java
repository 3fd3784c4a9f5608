/*
 * Observable operator that forwards only items passing the predicate. FilterObserver tests each
 * item in onNext. When queue fusion is active it applies the same test while draining the upstream
 * queue in poll. A predicate exception goes through fail, which ends the stream with that error.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.observers.BasicFuseableObserver;

public final class FilterOperator<T> extends AbstractUpstreamObservable<T, T> {

    public final ThrowingPredicate<? super T> predicate;

    public FilterOperator(ObservableSource<T> source,
                          ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        FilterObserver<T> filterObserver = new FilterObserver<>(observer, predicate);

        source.subscribe(filterObserver);
    }

    public static final class FilterObserver<T> extends BasicFuseableObserver<T, T> {

        public final ThrowingPredicate<? super T> predicate;

        public FilterObserver(Observer<? super T> actual,
                              ThrowingPredicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public final void onNext(T t) {
            // Mode 0 means no fusion, so items arrive through onNext and are tested here.
            if (sourceMode == 0) {
                boolean b;

                try {
                    b = predicate.test(t);
                } catch (Throwable ex) {
                    fail(ex);
                    return;
                }

                if (b) {
                    downstream.onNext(t);
                }
            } else {
                // In a fused mode the value is not used. A null signals downstream to call poll,
                // where the filtering happens.
                downstream.onNext(null);
            }
        }

        @Override
        public final int requestFusion(int mode) {
            // Boundary fusion is refused, so the predicate does not run on a thread chosen by a
            // fused consumer.
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public final T poll() throws Throwable {
            // Skips rejected items until one passes or the queue is empty. For example, if the
            // queue holds 1, 2, 3 and the predicate tests for even numbers, the first call returns
            // 2 and the next returns null.
            for (; ; ) {
                T v = (T) qd.poll();

                if (v == null || predicate.test(v)) {
                    return v;
                }
            }
        }
    }
}

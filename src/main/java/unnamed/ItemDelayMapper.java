/*
 * Maps each item to an observable that emits that same item once the source chosen for it by
 * delaySelector emits its first value or completes.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.operators.observable.ObservableTake;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;

public final class ItemDelayMapper<T, U> implements Function {

    public final Function<? super T, ? extends ObservableSource<U>> delaySelector;

    public ItemDelayMapper(Function<? super T, ? extends ObservableSource<U>> delaySelector) {
        this.delaySelector = delaySelector;
    }

    @Override
    public final Object apply(Object t) throws Throwable {
        ObservableSource<U> p = Objects.requireNonNull(delaySelector.apply((T) t), "The itemDelay returned a null ObservableSource");
        // take(1) keeps only the first signal value, map replaces it with t, and defaultIfEmpty
        // supplies t when that source completes without emitting.
        return new ObservableTake<>(p, 1L).map(Functions.justFunction(t)).defaultIfEmpty(t);
    }
}

package unnamed;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;

/**
 * Maps each item to the selector's source and emits the item itself; defaultIfEmpty still emits it
 * when that source completes empty.
 */
public final class ItemDelayMapper<T, U> implements i30 {

    public final i30<? super T, ? extends fs0<U>> delaySelector;

    public ItemDelayMapper(i30<? super T, ? extends fs0<U>> delaySelector) {
        this.delaySelector = delaySelector;
    }

    @Override
    public final Object apply(Object t) throws Throwable {
        // A null source from the selector fails with NullPointerException carrying this message.
        fs0<U> p = Objects.requireNonNull(delaySelector.apply((T) t), "The itemDelay returned a null ObservableSource");
        return new is0<>(p, 1L).map(new Functions.t<>(t)).defaultIfEmpty(t);
    }
}

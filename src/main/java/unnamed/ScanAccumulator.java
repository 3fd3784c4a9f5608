/*
 * Adapts a consumer of an Emitter to a BiFunction of the form (state, emitter) that returns the
 * next state. Each call hands the emitter to the consumer and returns the state unchanged, so the
 * state is never advanced.
 */
package unnamed;

import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;

public final class ScanAccumulator<T, S> implements BiFunction {

    public final Consumer<Emitter<T>> emitter;

    public ScanAccumulator(Consumer<Emitter<T>> emitter) {
        this.emitter = emitter;
    }

    @Override
    public final Object apply(Object s, Object value) throws Throwable {
        Emitter emitter = (Emitter) value;
        this.emitter.accept(emitter);

        return s;
    }

}

/*
 * A value holder that also works as a function from key to value, with lookup and clearing.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface KeyValueStore<T, V> extends ValueHolder<V>, Function1<T, V> {
    void clear();

    V get(T key);
}

/*
 * Value holder that is also a two-argument function, with reset added.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface Refreshable<D, E, V> extends ValueHolder<V>, Function2<D, E, V> {
    void reset();
}

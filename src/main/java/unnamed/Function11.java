package unnamed;

import kotlin.Function;

/**
 * Marker for functions of eleven parameters, P1 to P11, with result type R; declares no method itself.
 */
public abstract interface Function11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends Function<R> {
}

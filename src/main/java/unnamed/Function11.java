package unnamed;

import kotlin.Function;

/**
 * Eleven argument type parameters, P1 to P11, and a result type R, which is passed to n30.
 */
public abstract interface Function11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends Function<R> {
}

/*
 * Kotlin-compatible function taking two arguments and returning R.
 */
package unnamed;

import kotlin.Function;

public interface Function2<P1, P2, R> extends Function<R> {
   R invoke(P1 first, P2 second);
}

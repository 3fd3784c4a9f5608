/*
 * Adds tryOnError and tryOnNext, each returning a boolean, to the Rx Emitter contract.
 */
package unnamed;

import io.reactivex.rxjava3.core.Emitter;

public interface ErrorAwareObserver<T> extends Emitter<T> {
    boolean tryOnError(Throwable e);

    boolean tryOnNext(T v);
}

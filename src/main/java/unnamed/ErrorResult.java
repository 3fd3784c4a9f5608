/*
 * Failure variant of Result2 that holds one non-null exception; the constructor rejects null
 * before storing it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult<T> extends Result2<T> {
    public final Throwable exception;

    public ErrorResult(Throwable finalException) {
        super();
        Intrinsics.checkNotNullParameter(finalException, "finalException");
        this.exception = finalException;
    }
}

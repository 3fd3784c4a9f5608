/*
 * Immutable value that pairs a continuation's result with its cancel handler, cancellation
 * callback, idempotent-resume token and cancel cause. equals, hashCode and toString all cover
 * these five fields. A mask-driven constructor and copy$default build variants in which chosen
 * fields are nulled or carried over.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancelHandler;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

public final class CompletedContinuation {

    public final Object result;

    public final CancelHandler cancelHandler;

    public final Function1<Throwable, Unit> onCancellation;

    public final Object idempotentResume;

    public final Throwable cancelCause;

    public CompletedContinuation(Object result, CancelHandler cancelHandler,
                                 Function1<? super Throwable, Unit> onCancellation,Object idempotentResume,
                                 Throwable cancelCause
    ) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = (Function1<Throwable, Unit>) onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }
    /**
     * Bits of i3 null out arguments: 2 drops cancelHandler, 4 drops onCancellation and 16 drops
     * cancelCause, while idempotentResume is always null. For example, i3 = 6 keeps only result
     * and cancelCause.
     */
    public CompletedContinuation(Object result, CancelHandler cancelHandler, Function1 onCancellation,
                                 CancellationException cancelCause, int i3) {
        this(result, (i3 & 2) != 0 ? null : cancelHandler, (i3 & 4) != 0 ? null : onCancellation, null, (i3 & 16) != 0 ? null : cancelCause);
    }

    /**
     * Bits 1, 4 and 8 copy result, onCancellation and idempotentResume from the source and leave
     * them null when clear. Bits 2 and 16 replace the passed cancelHandler and cause with the
     * source's. So i = 29 (1+4+8+16) copies everything but uses the given cancelHandler.
     */
    public static CompletedContinuation copy$default(
            CompletedContinuation completedContinuation, CancelHandler cancelHandler, CancellationException cancellationException, int i) {

        Object obj = (i & 1) != 0 ? completedContinuation.result : null;
        if ((i & 2) != 0) {
            cancelHandler = completedContinuation.cancelHandler;
        }
        CancelHandler cancelHandler2 = cancelHandler;
        Function1 cancellation = (i & 4) != 0 ? completedContinuation.onCancellation : null;
        Object obj2 = (i & 8) != 0 ? completedContinuation.idempotentResume : null;
        Throwable cause = cancellationException;
        if ((i & 16) != 0) {
            cause = completedContinuation.cancelCause;
        }

        return new CompletedContinuation(obj, cancelHandler2, cancellation, obj2, cause);
    }

    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler
                + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume
                + ", cancelCause=" + this.cancelCause + ')';
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }

        CompletedContinuation completedContinuation = (CompletedContinuation) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals, so null
        // fields compare cleanly.
        return Intrinsics.areEqual(this.result, completedContinuation.result)
                && Intrinsics.areEqual(this.cancelHandler, completedContinuation.cancelHandler)
                && Intrinsics.areEqual(this.onCancellation, completedContinuation.onCancellation)
                && Intrinsics.areEqual(this.idempotentResume, completedContinuation.idempotentResume)
                && Intrinsics.areEqual(this.cancelCause, completedContinuation.cancelCause);
    }

    @Override
    public final int hashCode() {

        Object obj = this.result;
        // Uses the usual 31-multiplier hash over the same five fields that equals compares, with
        // null counting as 0, so equal instances hash alike.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        CancelHandler cancelHandler = this.cancelHandler;
        int hashCode2 = (hashCode + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
        Function1<Throwable, Unit> onCancellation = this.onCancellation;
        int hashCode3 = (hashCode2 + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
        Object obj2 = this.idempotentResume;
        int hashCode4 = (hashCode3 + (obj2 == null ? 0 : obj2.hashCode())) * 31;
        Throwable th = this.cancelCause;
        return hashCode4 + (th != null ? th.hashCode() : 0);
    }
}

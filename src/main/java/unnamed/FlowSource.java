/*
 * Coroutine-style source that is collected with a suspending callback, or exposed as a Flow.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface FlowSource<T> {
    Object collect(Function2<? super T, ? super Continuation<? super T>, ? extends Object> action, Continuation<? super T> cont);

    Flow<T> asFlow();
}

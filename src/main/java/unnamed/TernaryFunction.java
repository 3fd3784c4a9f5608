/*
 * Kotlin function type whose invoke takes a FlowCollector and two further arguments.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;
import kotlinx.coroutines.flow.FlowCollector;

public interface TernaryFunction<P1, P2, P3, R> extends FunctionBase<R> {
    Object invoke(FlowCollector collector, Object obj, Object obj2);
}

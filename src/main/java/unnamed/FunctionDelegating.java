/*
 * Lets an object hand out a Kotlin Function through getFunctionDelegate.
 */
package unnamed;

import kotlin.Function;

public interface FunctionDelegating {
    Function<?> getFunctionDelegate();
}

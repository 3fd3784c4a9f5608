/*
 * Holds a coroutine context plus two arrays of the same length, both sized by the constructor's
 * count, and an index that can be changed.
 */
package unnamed;

import kotlinx.coroutines.ThreadContextElement;
import kotlin.coroutines.CoroutineContext;

public final class ContextSlots {
  public final CoroutineContext context;
  public final Object[] values;
  /**
   * Cursor shared by both arrays; it starts at 0, and any use must keep it below maxThreads.
   */
  public int index;
  public final ThreadContextElement<Object>[] continuations;

  public ContextSlots(CoroutineContext parentContext, int maxThreads) {
    super();
    this.context = parentContext;
    this.values = new Object[maxThreads];
    this.continuations = new ThreadContextElement[maxThreads];
  }
}

/*
 * A lock-free linked-list node that is also a task that can be scheduled, run and read.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class ListNodeTask extends LockFreeLinkedListNode {
    public abstract Object get();

    public abstract void run();

    public abstract void schedule();
}

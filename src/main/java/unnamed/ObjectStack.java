/*
 * Keeps list fields used as a stack whose last element peek returns, and copies lists into
 * LinkedLists to build ListSnapshots.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class ObjectStack {
    public List<Object> items;
    public List<Object> stack;
    public int count;

    public static ListSnapshot fromList(List list) {
        LinkedList copy = new LinkedList();
        for (Object item : list) {
            copy.add(item);
        }
        return ListSnapshot.from(copy).build();
    }

    public final <T> T peek() {
        // On an empty stack the index is -1, so get throws IndexOutOfBoundsException.
        return (T)this.stack.get(this.stack.size() - 1);
    }
}

/*
 * Describes one state change: the previous key list, the new stack, a direction value and the
 * handler that made the change. fromList copies the keys into a typed list for Backstack.create,
 * and peek reads the top of the stack.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class Backstack2 {
    StateChangeHandler parent;

    public List<Object> previous;
    public List<Object> stack;
    public int direction;

    Backstack2(StateChangeHandler stackChanger, List<Object> previous, List<Object> stack, int direction) {
        this.parent = stackChanger;
        this.previous = previous;
        this.stack = stack;
        this.direction = direction;
    }

    public static <T> Backstack<T> fromList(List<Object> key) {
        List<T> list = new LinkedList<T>();
        for (Object k : key) {
            // noinspection unchecked
            list.add((T) k);
        }
        return Backstack.create(list);
    }

    /**
     * The top of the stack is its last element, so an empty stack makes get fail at index -1.
     */
    public final <T> T peek() {
        // noinspection unchecked
        return (T) stack.get(stack.size() - 1);
    }

}

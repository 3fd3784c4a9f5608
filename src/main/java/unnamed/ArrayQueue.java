/*
 * Bare queue state: backing array, head index and size, without methods.
 */
package unnamed;

public final class ArrayQueue<T> {
    public Object[] elements;
    public int head;
    public int size;

    public ArrayQueue() {
    }
}

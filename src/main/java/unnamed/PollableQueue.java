/*
 * Queue contract whose poll, unlike offer, may throw any Throwable.
 */
package unnamed;

public interface PollableQueue<T> {
    void clear();

    boolean isEmpty();

    boolean offer(T t);

    T poll() throws Throwable;
}

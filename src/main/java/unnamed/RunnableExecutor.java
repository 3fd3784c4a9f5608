/*
 * Abstraction for something that runs a submitted Runnable, with the timing and thread left to the
 * implementation.
 */
package unnamed;

public interface RunnableExecutor {
    void execute(Runnable runnable);
}

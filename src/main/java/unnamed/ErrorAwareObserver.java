package unnamed;

public interface ErrorAwareObserver<T> extends va0 {
    /**
     * Adds variants of the error and next signals that return a boolean.
     */
    boolean tryOnError(Throwable e);

    boolean tryOnNext(T v);
}

package unnamed;

public interface Subscribable<T> {
    /**
     * The receiver accepts T or a supertype of it.
     */
    void subscribe(ValueReceiver<? super T> receiver);
}

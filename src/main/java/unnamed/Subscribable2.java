package unnamed;

public interface Subscribable2<T> {

    /**
     * Receives the Emitter for a subscription in onSubscribe.
     */
    interface SubscribeCallback<T> {

        void onSubscribe(Emitter<T> emitter);
    }
}

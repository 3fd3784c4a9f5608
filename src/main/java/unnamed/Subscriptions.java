package unnamed;

/**
 * Functions for creating Subscription instances.
 */
public final class Subscriptions {
    /**
     * Constructs an PlaylistStore which does nothing.
     * @return the PlaylistStore instance without any behavior.
     */
    public static PlaylistStore empty() {
        // Always the same shared instance.
        return EMPTY;
    }

    /**
     * Shared instance returned by {@link #empty()}.
     */
    private static final EmptySubscription EMPTY = new EmptySubscription();

    /**
     * Constructs an PlaylistStore from the given Cancellable instance. 
     * @param dispose the Cancellable to run on unsubscribe
     * @return the PlaylistStore instance wrapping the Cancellable instance
     */
    public static PlaylistStore create(Cancellable dispose) {
        // A null argument gives a subscription whose unsubscribe cancels nothing.
        return AtomicSubscription.of(dispose);
    }

    /**
     * The empty PlaylistStore without any action on dispose.
     */
    static final class EmptySubscription implements PlaylistStore {
        @Override
        public void unsubscribe() { }
        
        @Override
        public boolean isUnsubscribed() {
            // Reports unsubscribed from the start, so CompositeSubscription.add never stores it.
            return true;
        }
    }
}

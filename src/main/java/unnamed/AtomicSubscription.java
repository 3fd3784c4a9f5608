package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one Cancellable and cancels it at most once. The UNSUBSCRIBED sentinel marks the terminal
 * state.
 */
public final class AtomicSubscription implements PlaylistStore {

    final AtomicReference<Cancellable> subscription;

    public AtomicSubscription() {
        this.subscription = new AtomicReference<Cancellable>();
    }

    private AtomicSubscription(Cancellable disposable) {
        this.subscription = new AtomicReference<Cancellable>(disposable);
    }

    /**
     * Constructs an AtomicSubscription with the given initial Cancellable instance.
     * @param disposable the Cancellable instance to associate with this instance, null allowed
     * @return the new AtomicSubscription instance
     */
    public static AtomicSubscription of(Cancellable disposable) {
        return new AtomicSubscription(disposable);
    }

    @Override
    public boolean isUnsubscribed() {
        return subscription.get() == UNSUBSCRIBED;
    }

    /**
     * Identity marker only; its cancel does nothing.
     */
    static final Cancellable UNSUBSCRIBED = new Cancellable() {
        @Override
        public void cancel() { }
    };

    @Override
    public void unsubscribe() {
        // The plain read skips the getAndSet when already unsubscribed.
        if (subscription.get() != UNSUBSCRIBED) {
            Cancellable d = subscription.getAndSet(UNSUBSCRIBED);
            // Only the caller that swapped out a real value cancels it. A null initial value is
            // skipped.
            if (d != UNSUBSCRIBED && d != null) {
                d.cancel();
            }
        }
    }
}

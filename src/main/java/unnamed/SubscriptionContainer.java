package unnamed;

import rx.internal.util.SubscriptionList;
import rx.Subscription;

/**
 * Exposes its SubscriptionList publicly; its state and unsubscribe delegate to it.
 */
public final class SubscriptionContainer implements Subscription {

    public final SubscriptionList subscription;

    public SubscriptionContainer() {
        subscription = new SubscriptionList();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        subscription.unsubscribe();
    }
}

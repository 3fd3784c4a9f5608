/*
 * PlaylistStore that delegates isUnsubscribed and unsubscribe to a SubscriptionList it creates
 * itself and exposes as a public field.
 */
package unnamed;

public final class SubscriptionContainer implements PlaylistStore {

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

package unnamed;

/**
 * Keeps its SubscriptionList private; add, state and unsubscribe delegate to it.
 */
public final class SubscriptionGroup implements PlaylistStore 
{
	final SubscriptionList subscription;

	public SubscriptionGroup() {
		this.subscription = new SubscriptionList();
	}

	@Override
	public boolean isUnsubscribed() {
		return subscription.isUnsubscribed();
	}

	@Override
	public void unsubscribe() {
		subscription.unsubscribe();
	}

	public void add(PlaylistStore subscription) {
		this.subscription.add(subscription);
	}
}

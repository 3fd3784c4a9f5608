/*
 * rx Subscription backed by RxJava's internal SubscriptionList: add stores subscriptions in the
 * list, and unsubscribe releases everything added there in one call.
 */
package unnamed;

import rx.internal.util.SubscriptionList;
import rx.Subscription;

public final class SubscriptionGroup implements Subscription 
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

	public void add(Subscription subscription) {
		this.subscription.add(subscription);
	}
}

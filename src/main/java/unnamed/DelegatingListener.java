/*
 * Adapts an EventCallback to ListenerBase: dispatch hands the observer unchanged to the wrapped
 * callback's onEvent.
 */
package unnamed;

public final class DelegatingListener extends ListenerBase {
    public final EventCallback listener;
    public DelegatingListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void dispatch(SubscriptionObserver subscriptionObserver) {
        listener.onEvent(subscriptionObserver);
    }
}

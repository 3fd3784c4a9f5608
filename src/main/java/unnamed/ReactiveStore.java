/*
 * Holds a volatile listener and state reference plus a list of pending items.
 */
package unnamed;

import java.util.ArrayList;

public final class ReactiveStore
{

    public volatile ResultListener subscription;
    public volatile StoreState current;
    
    public final ArrayList pendingItems;
    
    public ReactiveStore(final Subscribable2<StoreConnector> onSubscribe) {
        final NoopResultListener subscription = new NoopResultListener();
        final AppUtils current = new AppUtils();
        this.subscription = subscription;
        this.pendingItems = new ArrayList<>();
        this.current = current;
        // The dispatcher is created and subscribed only after all fields are set, so it never sees
        // an unset listener, state or list. The source must also implement Subscribable3, or the
        // cast fails.
        final TaskDispatcher dispatcher = new TaskDispatcher(2, this);
        ((Subscribable3)onSubscribe).subscribe(dispatcher);
    }
    
    
}

/*
 * Groups rx Subscriptions so that one unsubscribe call releases all of them. The volatile flag
 * gives a fast path without the lock, while the set is created lazily and only read or changed
 * under the object's lock. Once unsubscribed, the group stays that way: later adds are
 * unsubscribed at once and removes do nothing.
 */
package unnamed;

import rx.exceptions.Exceptions;
import rx.Subscription;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CompositeSubscription implements Subscription {

    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    public void add(final Subscription d) {
        // A subscription that has already finished is not stored, so the set holds only live ones.
        if (d.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                // Checked again under the lock because another thread may have unsubscribed the
                // group after the unlocked check.
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(d);
                    return;
                }
            }
        }
        // Reached only when the group is already unsubscribed, so the newcomer is released at once
        // instead of being kept.
        d.unsubscribe();
    }

    public void remove(final Subscription d) {
        if (unsubscribed) {
            return;
        }
        boolean unsub = false;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                return;
            }
            unsub = subscriptions.remove(d);
        }
        // Only a subscription actually found in the set is unsubscribed; removing one that was
        // never added does nothing.
        if (unsub) {
            d.unsubscribe();
        }
    }

    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Collection<Subscription> set;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;
                // The set is detached under the lock and its members are unsubscribed outside it,
                // so their unsubscribe code never runs while this lock is held.
                set = subscriptions;
                subscriptions = null;
            }
            
            if (set == null) {
                return;
            }

            // Failures are collected so that every member is still unsubscribed; throwIfAny
            // rethrows them afterwards and does nothing when the list is still null.
            List<Throwable> es = null;
            for (Subscription s : set) {
                try {
                    s.unsubscribe();
                } catch (Throwable e) {
                    if (es == null) {
                        es = new ArrayList<Throwable>();
                    }
                    es.add(e);
                }
            }
            Exceptions.throwIfAny(es);
        }
    }
}

/*
 * Hot rx subject that relays each onNext, onError or onCompleted it receives to the subscribers
 * present at that moment, with backpressure for each subscriber. PublishSubjectState keeps the
 * subscribers in an AtomicReference array that is copied on each change: subscribing appends by
 * compare-and-set, unsubscribing removes the same way, and a terminal event swaps in the
 * TERMINATED marker. Each PublishSubjectSubscription compares requested and emitted counts for one
 * child and signals MissingBackpressureException when a value arrives with no outstanding request.
 * Subscribers arriving after termination get the stored error or completion at once.
 */
package unnamed;

import rx.Observable;
import rx.Observer;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.exceptions.MissingBackpressureException;
import rx.internal.operators.BackpressureUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class PublishSubject<T> extends AbstractSubject<T, T> {

    /**
     * The same object is passed to the Observable superclass as its OnSubscribe, so subscribe
     * calls and the Observer methods act on one shared state.
     */
    final PublishSubjectState<T> state;

    public static <T> PublishSubject<T> create() {
        return new PublishSubject<T>(new PublishSubjectState<T>());
    }

    private PublishSubject(PublishSubjectState<T> state) {
        super(state);
        this.state = state;
    }

    @Override
    public void onNext(T v) {
        state.onNext(v);
    }

    @Override
    public void onError(Throwable e) {
        state.onError(e);
    }

    @Override
    public void onCompleted() {
        state.onCompleted();
    }

    /**
     * The AtomicLong value is the total requested so far, capped by addCap, and Long.MIN_VALUE
     * marks a child that has unsubscribed.
     */
    static final class PublishSubjectSubscription<T> extends AtomicLong implements Observer<T>, Producer, Subscription {
        private static final long serialVersionUID = 6451806817170721536L;

        /** The actual parent who manages subscriptions to and emissions from this subscription. */
        final PublishSubjectState<T> parent;

        /** The actual child subscriber. */
        final Subscriber<? super T> child;

        /**
         * Plain long updated only in onNext; comparing it with the requested total tells whether
         * one more value may go out.
         */
        long emitted;

        public PublishSubjectSubscription(PublishSubjectState<T> parent, Subscriber<? super T> child) {
            this.parent = parent;
            this.child = child;
        }

        @Override
        public void request(long n) {
            if (n < 0) {
                throw new IllegalArgumentException("n >= 0 required but it was " + n);
            }
            // A zero request changes nothing. The loop retries the compare-and-set until it wins
            // and stops if the child unsubscribed in the meantime; for example, r = Long.MAX_VALUE
            // plus any n stays Long.MAX_VALUE because addCap caps the sum.
            if (n != 0) {
                long r;
                do {
                    r = get();
                    if (r == Long.MIN_VALUE) {
                        return;
                    }
                } while (!compareAndSet(r, BackpressureUtils.addCap(r, n)));
            }
        }

        @Override
        public boolean isUnsubscribed() {
            return get() == Long.MIN_VALUE;
        }

        @Override
        public void unsubscribe() {
            // getAndSet makes sure only the first unsubscribe removes this entry from the parent.
            if (getAndSet(Long.MIN_VALUE) != Long.MIN_VALUE) {
                parent.remove(this);
            }
        }

        @Override
        public void onNext(T on) {
            long r = get();
            if (r != Long.MIN_VALUE) {
                // Requested is a running total, not a remaining count: with 3 requested and 3
                // emitted, r equals emitted and a fourth value takes the error branch.
                if (r != emitted) {
                    emitted++;
                    child.onNext(on);
                } else {
                    // Unsubscribing first takes this child out of the parent's array, so it
                    // receives no further values after the error.
                    unsubscribe();
                    child.onError(new MissingBackpressureException("PublishSubject: could not emit value due to lack of requests"));
                }
            }
        }
        @Override
        public void onError(Throwable e) {
            if (get() != Long.MIN_VALUE) {
                child.onError(e);
            }
        }
        @Override
        public void onCompleted() {
            if (get() != Long.MIN_VALUE) {
                child.onCompleted();
            }
        }
    }

    static final class PublishSubjectState<T> extends AtomicReference<PublishSubjectSubscription<T>[]>
    implements Observable.OnSubscribe<T>, Observer<T> {
        private static final long serialVersionUID = -7568940796666027140L;

        /**
         * Written before the array is swapped to TERMINATED, so a late subscriber in call() that
         * sees TERMINATED also sees this error.
         */
        Throwable error;

        /**
         * EMPTY and TERMINATED are both zero-length but distinct instances, so an identity
         * comparison tells no subscribers yet apart from finished.
         */
        @SuppressWarnings("rawtypes")
        static final PublishSubjectSubscription[] EMPTY = new PublishSubject.PublishSubjectSubscription[0];
        @SuppressWarnings("rawtypes")
        static final PublishSubjectSubscription[] TERMINATED = new PublishSubject.PublishSubjectSubscription[0];

        @SuppressWarnings("unchecked")
        public PublishSubjectState() {
            lazySet(EMPTY);
        }

        @SuppressWarnings("unchecked")
        void remove(PublishSubject.PublishSubjectSubscription<T> subscription) {
            while (true) {
                PublishSubject.PublishSubjectSubscription<T>[] current = get();
                // Nothing can be removed from an empty or terminated array.
                if (current == TERMINATED || current == EMPTY) {
                    return;
                }
                int n = current.length;
                int index = -1;
                for (int i = 0; i < n; i++) {
                    if (current[i] == subscription) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    return;
                }
                PublishSubject.PublishSubjectSubscription<T>[] next;
                // A new array is built without the matched element, e.g. removing index 1 from [a,
                // b, c] copies a and then c; a one-element array becomes the shared EMPTY.
                if (n == 1) {
                    next = EMPTY;
                } else {
                    next = new PublishSubject.PublishSubjectSubscription[n - 1];
                    System.arraycopy(current, 0, next, 0, index);
                    System.arraycopy(current, index + 1, next, index, n - index - 1);
                }
                // If the compare-and-set fails, another thread changed the array, so the loop
                // scans the new one.
                if (compareAndSet(current, next)) {
                    return;
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void call(Subscriber<? super T> child) {
            PublishSubject.PublishSubjectSubscription<T> ps = new PublishSubject.PublishSubjectSubscription<T>(this, child);
            // Adding ps to the child first means the child's unsubscribe reaches ps, and
            // setProducer routes the child's requests to ps.
            child.add(ps);
            child.setProducer(ps);
            // Append the new subscription unless the subject has already terminated.
            boolean added;
            while (true) {
                PublishSubject.PublishSubjectSubscription<T>[] current = get();
                if (current == TERMINATED) {
                    added = false;
                    break;
                }
                int n = current.length;
                PublishSubject.PublishSubjectSubscription<T>[] next = new PublishSubject.PublishSubjectSubscription[n + 1];
                System.arraycopy(current, 0, next, 0, n);
                next[n] = ps;
                if (compareAndSet(current, next)) {
                    added = true;
                    break;
                }
            }
            if (added) {
                // If the child unsubscribed while being added, its remove may have run before the
                // append, so it is removed again here.
                if (ps.isUnsubscribed()) {
                    remove(ps);
                }
            } else {
                // The subject has already terminated: the child is never stored and gets the
                // terminal event directly.
                Throwable e = error;
                if (e != null) {
                    child.onError(e);
                }
                else {
                    child.onCompleted();
                }
            }
        }

        @Override
        public void onNext(T v) {
            // Iterates one snapshot of the array; subscribers added during the loop do not get
            // this value.
            for (PublishSubjectSubscription<T> s : get()) {
                s.onNext(v);
            }
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            List<Throwable> errors = null;
            // Swapping in TERMINATED both detaches all current subscribers and turns new ones
            // away. Exceptions thrown by single children are gathered so that the rest still
            // receive the error, then rethrown together.
            for (PublishSubject.PublishSubjectSubscription<T> s : getAndSet(TERMINATED)) {
                try {
                    s.onError(e);
                } catch (Throwable ex) {
                    if (errors == null) {
                        errors = new ArrayList<Throwable>(1);
                    }
                    errors.add(ex);
                }
            }
            Exceptions.throwIfAny(errors);
        }

        @Override
        public void onCompleted() {
            // Same detach-and-terminate swap as onError, with each detached subscriber told of
            // completion.
            for (PublishSubject.PublishSubjectSubscription<T> s : getAndSet(TERMINATED)) {
                s.onCompleted();
            }
        }
    }
}

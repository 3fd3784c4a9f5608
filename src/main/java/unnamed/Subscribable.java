/*
 * Single-method source that hands its values to a Reactive Streams Subscriber.
 */
package unnamed;

import org.reactivestreams.Subscriber;

public interface Subscribable<T> {
    void subscribe(Subscriber<? super T> receiver);
}

/*
 * A single-method interface, usable as a lambda, that gives a source a Reactive Streams Subscriber
 * of T or one of its supertypes.
 */
package unnamed;

import org.reactivestreams.Subscriber;

@FunctionalInterface
public interface Subscribable3<T> {
    void subscribe(Subscriber<? super T> subscriber);
}

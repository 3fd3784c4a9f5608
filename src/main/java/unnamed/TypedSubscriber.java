/*
 * Extends the raw Reactive Streams Subscriber and declares no methods of its own.
 */
package unnamed;

import org.reactivestreams.Subscriber;

public interface TypedSubscriber<T> extends Subscriber {
}

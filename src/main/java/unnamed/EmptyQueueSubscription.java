/*
 * Base for a subscription that is also a fusable queue that is always empty. poll gives null,
 * isEmpty is true, clear, request and cancel do nothing, and offer throws.
 */
package unnamed;

import io.reactivex.rxjava3.operators.QueueFuseable;
import io.reactivex.rxjava3.operators.SimpleQueue;

import org.reactivestreams.Subscription;

public abstract class EmptyQueueSubscription<T> implements QueueFuseable<T>, Subscription, SimpleQueue<T>
{
    @Override
    public void cancel() {
    }
    
    @Override
    public final void clear() {
    }
    
    @Override
    public final boolean isEmpty() {
        return true;
    }
    
    @Override
    public final boolean offer(final Object o) {
        throw new UnsupportedOperationException("Should not be called!");
    }
    
    @Override
    public final T poll() throws Throwable {
        return null;
    }
    
    @Override
    public final void request(final long n) {
    }
    
    @Override
    public final int requestFusion(final int n) {
        // Only the ASYNC bit (2) of the requested mode survives. A request for ANY (3) is granted
        // ASYNC, while a request for SYNC (1) gets NONE (0).
        return n & 0x2;
    }
}

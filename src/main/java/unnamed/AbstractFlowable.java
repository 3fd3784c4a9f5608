/*
 * Base class for reactive sources that sends every subscription through one checked path before
 * subclass code runs. subscribe passes a FlowableSubscriber straight through and wraps any other
 * Reactive Streams subscriber in a StrictSubscriber. Both cases then reach subscribeSafely, which
 * calls subscribeActual and converts unexpected failures.
 */
package unnamed;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

import io.reactivex.rxjava3.internal.subscribers.StrictSubscriber;

import java.util.Objects;

public abstract class AbstractFlowable<T> implements Subscribable<T>
{
    public static final int BUFFER_SIZE;
    
    static {
        // Read from the "rx3.buffer-size" system property with a default of 128, and floored at 1
        // so a zero or negative setting still gives a usable size; for example, -5 becomes 1.
        BUFFER_SIZE = Math.max(1, Integer.getInteger("rx3.buffer-size", 128));
    }
    
    @Override
    public final void subscribe(final Subscriber<? super T> subscriber) {
        // A null subscriber fails this instanceof test, so it falls to the else branch and is
        // rejected by requireNonNull before any wrapping.
        if (subscriber instanceof FlowableSubscriber) {
            this.subscribeSafely((FlowableSubscriber<? super T>)subscriber);
        }
        else {
            Objects.requireNonNull(subscriber, "subscriber is null");
            this.subscribeSafely(new StrictSubscriber<>(subscriber));
        }
    }
    
    public abstract void subscribeActual(final Subscriber<? super T> p0);
    
    public final void subscribeSafely(final FlowableSubscriber<? super T> subscriber) {
        Objects.requireNonNull(subscriber, "subscriber is null");
        try {
            this.subscribeActual(subscriber);
        }
        catch (NullPointerException e) {
            throw e;
        }
        catch (Throwable t) {
            // Fatal errors are rethrown as they are. Anything else goes to the global plugin error
            // handler and is then rethrown inside a NullPointerException with the original as its
            // cause.
            Exceptions.throwIfFatal(t);
            RxJavaPlugins.onError(t);
            final NullPointerException ex = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            ex.initCause(t);
            throw ex;
        }
    }
}

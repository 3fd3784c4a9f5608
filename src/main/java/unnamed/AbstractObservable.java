/*
 * Funnels every subscription of this Maybe source through one final subscribe method, which
 * rejects a null observer and delegates to subscribeActual, so subclasses implement only that
 * method.
 */
package unnamed;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.exceptions.Exceptions;
import java.util.Objects;

public abstract class AbstractObservable<T> implements MaybeSource<T> {

    @Override
    public final void subscribe(MaybeObserver<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException ex) {
            // Rethrown as is, so the generic handler below does not wrap it.
            throw ex;
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Other failures are reported wrapped in a NullPointerException.
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(ex);
            throw npe;
        }
    }

    public abstract void subscribeActual(MaybeObserver<? super T> observer);
}

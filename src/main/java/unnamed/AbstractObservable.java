package unnamed;

import java.util.Objects;

public abstract class AbstractObservable<T> implements hj0<T> {

    @Override
    public final void b(gj0<? super T> observer) {
        // A null observer fails here, before subscribeActual runs.
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            AppUtils.rethrowFatal(ex);
            // Other failures are reported wrapped in a NullPointerException.
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(ex);
            throw npe;
        }
    }

    /**
     * Only ever called with a non-null observer.
     */
    public abstract void subscribeActual(gj0<? super T> observer);
}

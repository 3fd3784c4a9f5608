package unnamed;

/** State of the deferred start-up task (DeferredTask); 0 until it has run. */
public final class DeferredTaskHelper {
    public static volatile int STATE = 0;
}

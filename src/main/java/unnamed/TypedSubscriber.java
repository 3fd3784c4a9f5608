package unnamed;

/**
 * Declares no methods; it only adds the type parameter T.
 */
public interface TypedSubscriber<T> extends BaseSubscriber {
}

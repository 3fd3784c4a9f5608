package unnamed;

/**
 * @param <T> first type parameter of the created request.
 * @param <Y> second type parameter of the created request.
 */
public interface ResourceFactory<T, Y> {
    /**
     * Builds a typed load request from the given registry.
     */
    LoadRequest<T, Y> create(LoaderRegistry storedResource);

    void release();
}

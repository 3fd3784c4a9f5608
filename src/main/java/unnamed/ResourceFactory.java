package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * @param <T> first type parameter of the created request.
 * @param <Y> second type parameter of the created request.
 */
public interface ResourceFactory<T, Y> {
    /**
     * Builds a typed load request from the given registry.
     */
    ModelLoader<T, Y> create(MultiModelLoaderFactory storedResource);

    void release();
}

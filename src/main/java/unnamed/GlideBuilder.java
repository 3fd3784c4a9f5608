/*
 * Holds the settings for assembling an image-loading setup: the engine, pools, caches, executors,
 * logging flags, per-class transition options and default request listeners. Every field starts
 * unset except the map, the log level and the request options factory, which the constructor fills
 * in. Other code in the package reads and assigns the package-private fields directly.
 */
package unnamed;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Map;

public final class GlideBuilder {

    /**
     * Holds one TransitionOptions per Class key; putting a class again replaces its entry.
     */
    final Map<Class<?>, TransitionOptions<?, ?>> transitionOptions = new ArrayMap<>();

    Engine engine;
    BitmapPool bitmapPool;
    ArrayPool arrayPool;

    MemoryCache memoryCache;

    DiskCache.Factory diskCacheFactory;
    RequestManagerRetriever.RequestManagerFactory requestManagerFactory;
    GlideExecutor diskCacheService;
    GlideExecutor sourceService;
    GlideExecutor auxiliaryService;
    MemorySizeCalculator memorySizeCalculator;
    ConnectivityMonitorFactory connectivityMonitorFactory;
    int logLevel;
    boolean isLoggingEnabled;

    boolean isWrapped;

    List<RequestListener<Object>> defaultRequestListeners;
    Glide.RequestOptionsFactory requestOptionsFactory;
    boolean isPriorityOverridden;

    public GlideBuilder() {
        this.logLevel = Log.INFO;
        // The default factory hands out a fresh, unlocked RequestOptions on every build call, so
        // callers never share one instance through it.
        this.requestOptionsFactory = new Glide.RequestOptionsFactory() {
            @Override
            public final RequestOptions build() {
                return new RequestOptions();
            }
        };
    }

}

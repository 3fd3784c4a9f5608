package unnamed;

import android.util.Log;

import java.util.List;
import java.util.Map;

public final class GlideBuilder {

    /**
     * Keyed by class and empty until entries are added.
     */
    final Map<Class<?>, TransitionOptions<?, ?>> transitionOptions = new ArrayMap<>();

    Engine engine;
    BitmapPool bitmapPool;
    ArrayPool arrayPool;

    MemoryCache memoryCache;

    DiskCache.Factory diskCacheFactory;
    RequestManagerRetriever.RequestManagerFactory requestManagerFactory;
    TaskExecutor diskCacheService;
    TaskExecutor sourceService;
    TaskExecutor auxiliaryService;
    MemorySizeCalculator memorySizeCalculator;
    ConnectivityMonitorFactory connectivityMonitorFactory;
    int logLevel;
    boolean isLoggingEnabled;

    boolean isWrapped;

    List<RequestListener<Object>> defaultRequestListeners;
    Glide.RequestOptionsFactory requestOptionsFactory;
    boolean isPriorityOverridden;

    /**
     * Only the log level and the options factory get defaults here. Each create() returns a new
     * RequestOptions, so callers never share one mutable default.
     */
    public GlideBuilder() {
        this.logLevel = Log.INFO;
        this.requestOptionsFactory = new Glide.RequestOptionsFactory() {
            @Override
            public final RequestOptions create() {
                return new RequestOptions();
            }
        };
    }

}

/*
 * Carries the shared image-loading objects (array pool, registry, engine, listeners, transition
 * options, logging settings) alongside an Android Context, so code that only receives a Context
 * can reach them. The constructor stores every reference as given. The default request options are
 * built lazily from the supplied factory on the first request and the same object is returned on
 * every later call.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTargetFactory;

import java.util.List;
import java.util.Map;

public final class GlideContext extends ContextWrapper {

    /**
     * A single static RequestBuilder serves as the default TransitionOptions shared by all
     * instances.
     */
    static final TransitionOptions<?, ?> defaultTransitionOptions
        = new RequestBuilder<>();

    public final ArrayPool arrayPool;
    private final ImageViewTargetFactory imageViewTargetFactory;
    private final Glide.RequestOptionsFactory requestOptionsFactory;
    /**
     * Null until getDefaultRequestOptions first runs; guarded by this object's monitor.
     */
    private RequestOptions defaultRequestOptions;
    final Engine engine;
    final List<RequestListener<Object>> defaultRequestListeners;
    final Map<Class<?>,
        TransitionOptions<?, ?>> transitionOptionsMap;

    public final Registry registry;
    public final boolean isLoggingRequestOrigins;
    public final int logLevel;

    public GlideContext(final Context context,
                        final ArrayPool arrayPool,
                        final Registry registry,
                        final ImageViewTargetFactory imageViewTargetFactory,
                        final Glide.RequestOptionsFactory requestOptionsFactory,
                        final Map<Class<?>,
                            TransitionOptions<?, ?>> transitionOptionsMap,
                        final List<RequestListener<Object>> defaultRequestListeners,
                        final Engine engine,
                        final boolean isLoggingRequestOrigins,
                        final int logLevel) {
        // Wraps the application context rather than the caller's, so holding this object does not
        // keep an Activity alive.
        super(context.getApplicationContext());
        this.arrayPool = arrayPool;
        this.registry = registry;
        this.imageViewTargetFactory = imageViewTargetFactory;
        this.requestOptionsFactory = requestOptionsFactory;
        this.defaultRequestListeners = defaultRequestListeners;
        this.transitionOptionsMap = transitionOptionsMap;
        this.engine = engine;
        this.isLoggingRequestOrigins = isLoggingRequestOrigins;
        this.logLevel = logLevel;
    }

    /**
     * Synchronized so concurrent first calls build and cache exactly one instance. The factory's
     * result is cast to RequestOptions, so a factory returning another BaseRequestOptions subclass
     * throws ClassCastException here.
     */
    public synchronized RequestOptions getDefaultRequestOptions() {
        if (this.defaultRequestOptions == null) {
            // The shared default options are locked before they are cached
            BaseRequestOptions options = this.requestOptionsFactory.build();
            options.lock();
            this.defaultRequestOptions = (RequestOptions) options;
        }
        return this.defaultRequestOptions;
    }

}

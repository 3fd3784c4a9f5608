package unnamed;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor force use cache if there is no internet
 */
public final class OfflineCacheInterceptor implements Interceptor {

    private Context context;

    public OfflineCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = AppExceptions.isNetworkConnected(context) ? chain.request()
                : chain.request().newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=86400").build();
        Response originalResponse = chain.proceed(request);

        // re-write response header to force use cache
        String cacheControl = AppExceptions.isNetworkConnected(context) ? "public, max-age=60, max-stale=86400" : "public, only-if-cached, max-stale=86400";

        // The request has already run (offline, against the cache only). Online, the response stays fresh for 60 seconds;
        // either way it may be served up to 86400 seconds (one day) stale.
        return originalResponse.newBuilder()
                .header("Cache-Control", cacheControl).build();
    }
}

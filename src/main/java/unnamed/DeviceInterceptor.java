/*
 * An OkHttp interceptor that adds ParamsSource's device and user params to each outgoing URL's
 * query, and skips any param name the request already has.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the device and user params (ParamsSource) to each request's query, unless the request has them. */
public final class DeviceInterceptor implements Interceptor {
    private final ParamsSource source;

    public DeviceInterceptor(ParamsSource source) {
        this.source = source;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        // The params are fetched from source on every request rather than once when the
        // interceptor is built.
        for (Map.Entry<String, String> param : source.getParams().asMap().entrySet()) {
            // Checked against the original URL, so a value set by the caller is kept and not
            // replaced or duplicated.
            if (request.url().queryParameter(param.getKey()) == null) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        // newBuilder keeps the method, headers and body; only the URL is swapped.
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}

/*
 * Removes every "Method" header from each request before passing it on; the URL is set back to the
 * same value, leaving it unchanged.
 */
package unnamed;

import java.io.IOException;
import okhttp3.*;

public final class MethodHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();

        HttpUrl url = request.url();
        Request.Builder requestBuilder = request.newBuilder().url(url);

        requestBuilder.removeHeader("Method");

        return chain.proceed(requestBuilder.build());
    }
}

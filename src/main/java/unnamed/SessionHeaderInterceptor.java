/*
 * Rebuilds each request with global headers from HeaderProvider, the request's own headers and,
 * when present, the session key in a sessionsKey header.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.*;

/**
 * This interceptor appends session to the api request.
 */
public final class SessionHeaderInterceptor implements Interceptor {

    private SessionProvider sessionProvider;
    private HeaderProvider headerProvider;

    public SessionHeaderInterceptor(SessionProvider provider, HeaderProvider headerProvider) {
        sessionProvider = provider;
        this.headerProvider = headerProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();

        HttpUrl url = request.url();
        Headers headers = request.headers();

        Request.Builder requestBuilder = request.newBuilder().url(url);

        // Global headers
        if (headerProvider != null) {
            // headers() replaces the whole set, which is why the request's own headers are added
            // back below only in this case.
            requestBuilder.headers(headerProvider.getHeaders());
        }

        // addHeader keeps duplicates, so a name present in both sets is sent with both values.
        if (headers != null && headerProvider != null) {
            for (int i = 0, size = headers.size(); i < size; i++) {
                requestBuilder.addHeader(headers.name(i), headers.value(i));
            }
        }

        // Add session key if exist
        if (sessionProvider != null && !TextUtils.isEmpty(sessionProvider.getSessionKey())) {
            // header() replaces any sessionsKey the request already had.
            requestBuilder.header("sessionsKey", sessionProvider.getSessionKey());
        }

        return chain.proceed(requestBuilder.build());
    }
}

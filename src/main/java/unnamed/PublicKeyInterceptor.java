/*
 * Adds a publicKey query parameter to each request URL before it proceeds.
 */
package unnamed;

import java.io.IOException;

import okhttp3.*;

/**
 * Interceptor adding the public key to the request
 */
public final class PublicKeyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();

        HttpUrl url = request.url();
        // addQueryParameter appends, so a URL already carrying publicKey ends up with two values.
        url = url.newBuilder().addQueryParameter("publicKey", "YOUR_PUBLIC_KEY").build();
        Request newRequest = request.newBuilder().url(url).build();

        return chain.proceed(newRequest);
    }

}

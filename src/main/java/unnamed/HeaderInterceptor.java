/*
 * This OkHttp interceptor adds the signed-in session key as a header to outgoing requests before
 * passing them on down the chain.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import vng.zing.mp3.controller.UserManager;

/** Sends the signed-in user's session key ("sessionsKey" header) with every API request. */
public final class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String sessionsKey = UserManager.getSessionsKey();
        // With no key (null or empty), or when the request already carries the header, the request
        // goes on unchanged and keeps its own value.
        if (TextUtils.isEmpty(sessionsKey) || request.header("sessionsKey") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("sessionsKey", sessionsKey).build());
    }
}

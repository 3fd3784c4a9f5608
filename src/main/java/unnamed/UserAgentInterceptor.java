package unnamed;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Names the app and device in the User-Agent header of every request. */
public final class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String agent = "ZingMP3-AndroidTV (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ")";
        return chain.proceed(chain.request().newBuilder().header("User-Agent", agent).build());
    }
}

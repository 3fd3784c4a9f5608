package unnamed;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points every host the app calls at the API stand-in (stubs/): when the
 * system property "zing.api.port" holds a port, each request goes to http://localhost:port with its
 * own path and query. Off by default: without the property the app keeps its hosts. Read per
 * request, so it may be set after the application has started.
 */
public final class ApiHostInterceptor implements Interceptor {
    public static final String PORT_PROPERTY = "zing.api.port";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String port = System.getProperty(PORT_PROPERTY);
        if (port == null || port.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme("http").host("localhost").port(Integer.parseInt(port)).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}

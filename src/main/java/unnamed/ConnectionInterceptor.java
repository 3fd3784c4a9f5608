/*
 * Opens a connection for the call and hands the request on to the rest of the interceptor chain.
 * Under the transmitter's lock it first checks that the call is not released and has no open
 * exchange. It then asks the connection finder for a healthy connection, using the chain's
 * timeouts, and builds a codec on it. The codec is wrapped in a new exchange, which is stored on
 * the transmitter before proceed is called. If finding the connection fails, the failure is
 * recorded on the finder and the error is rethrown as a route exception.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.internal.connection.RouteException;

public final class ConnectionInterceptor implements HttpInterceptor {

    public static final ConnectionInterceptor INSTANCE = new ConnectionInterceptor();

    @Override
    public final HttpResponse intercept(HttpInterceptor.Chain chain) throws IOException {
        InterceptorChain chain2 = (InterceptorChain) chain;

        HttpRequest request = chain2.request;
        CallTransmitter realCall = chain2.transmitter;
        String method = request.method;

        // Only GET skips the extensive health checks; POST, PUT or any other method turns them on.
        boolean doExtensiveHealthChecks = ! Intrinsics.areEqual(method, "GET");

        // A call may hold only one exchange at a time, so a new request is refused until the
        // previous response is closed. A released call is refused outright.
        synchronized (realCall.lock) {
            if (! realCall.released) {
                if (realCall.exchange != null) {
                    throw new IllegalStateException("cannot make a new request because the previous response is still open: please call response.close()".toString());
                }
            }
            else {
                throw new IllegalStateException("released".toString());
            }
        }

        ConnectionFinder exchangeFinder = realCall.exchangeFinder;
        if(exchangeFinder == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        HttpClient client = realCall.client;

        int connectTimeout = ((InterceptorChain) chain).connectTimeout;
        int readTimeout = ((InterceptorChain) chain).readTimeout;
        int writeTimeout = ((InterceptorChain) chain).writeTimeout;
        // The client's retry-on-failure setting is passed as the fourth argument to
        // findHealthyConnection.
        boolean doExtWriteTimeout = client.retryOnConnectionFailure;

        StreamCodec exchangeCodec;
        try {
            exchangeCodec = exchangeFinder.findHealthyConnection(connectTimeout , readTimeout , writeTimeout , doExtWriteTimeout , doExtensiveHealthChecks).newCodec(client , (InterceptorChain) chain);
        } catch (RouteException routeException) {
            // The finder records the failure before the exception is rethrown, so its state
            // reflects the failed attempt.
            exchangeFinder.trackFailure();
            throw routeException;
        } catch(IOException ioException) {
            exchangeFinder.trackFailure();
            // Plain IO failures are wrapped, so callers of this step only ever see a
            // RouteException.
            throw new RouteException(ioException);
        }

        HttpCall call = realCall.call;
        CallEventListener eventListener = realCall.eventListener;
        ConnectionFinder exchangeFinder2 = realCall.exchangeFinder;
        if (exchangeFinder2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        HttpExchange xwInstance = new HttpExchange(realCall, call, eventListener, exchangeFinder2, exchangeCodec);

        // The exchange and both done flags are set together under the lock, so other threads never
        // see the new exchange with stale flags.
        synchronized (realCall.lock) {
            realCall.exchange = xwInstance;
            realCall.requestDone = false;
            realCall.responseDone = false;
        }

        return chain2.proceed(request, realCall, xwInstance);
    }
}

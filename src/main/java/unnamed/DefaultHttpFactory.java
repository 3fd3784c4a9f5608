/*
 * HTTP data source factory that builds a fresh DefaultHttpDataSource for each call, with a fixed
 * user agent, 8000 ms connect and read timeouts and redirects allowed across protocols.
 */
package unnamed;

import com.quadeno.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.quadeno.android.exoplayer2.upstream.HttpDataSource;
import com.quadeno.android.exoplayer2.upstream.TransferListener;

public final class DefaultHttpFactory extends HttpDataSource.BaseFactory {

    public final String userAgent;

    public final TransferListener listener;

    public final int connectTimeout;

    public final int readTimeout;

    public final boolean allowCrossProtocolRedirects;

    public DefaultHttpFactory(String userAgent) {
        this.userAgent = userAgent;
        // The only constructor sets the listener to null, so createDataSourceInternal never
        // attaches a transfer listener.
        this.listener = null;
        this.connectTimeout = 8000;
        this.readTimeout = 8000;
        this.allowCrossProtocolRedirects = true;
    }

    @Override
    public final HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties requestProperties) {
        DefaultHttpDataSource dataSource =
                new DefaultHttpDataSource(
                        userAgent,
                        connectTimeout,
                        readTimeout,
                        allowCrossProtocolRedirects,
                        requestProperties);
        TransferListener listener = this.listener;
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }
}

// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.upstream;

public final class DefaultHttpDataSource implements HttpDataSource {
    public final String userAgent;
    public final RequestProperties requestProperties;
    public TransferListener transferListener;

    public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
            boolean allowCrossProtocolRedirects, RequestProperties requestProperties) {
        this.userAgent = userAgent;
        this.requestProperties = requestProperties;
    }

    public void addTransferListener(TransferListener listener) {
        transferListener = listener;
    }
}

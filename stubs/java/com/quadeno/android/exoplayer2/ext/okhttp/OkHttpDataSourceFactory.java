// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.ext.okhttp;

import com.quadeno.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.quadeno.android.exoplayer2.upstream.HttpDataSource;

import okhttp3.Call;

/**
 * Builds HTTP data sources; unlike ExoPlayer's, this stub ignores callFactory and the listener,
 * returning a DefaultHttpDataSource each time.
 */
public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {
    public final Call.Factory callFactory;
    public final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, com.quadeno.android.exoplayer2.upstream.TransferListener listener) {
        this(callFactory, userAgent);
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new DefaultHttpDataSource(userAgent, 8000, 8000, true, defaultRequestProperties);
    }
}

// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMediaSource implements MediaSource {
    public final Uri uri;
    public final String cacheKey;
    public final CopyOnWriteArrayList<MediaSourceEventListener> listeners = new CopyOnWriteArrayList<>();

    protected BaseMediaSource(Uri uri, String cacheKey) {
        this.uri = uri;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void addEventListener(Handler handler, MediaSourceEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}

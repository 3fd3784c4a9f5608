// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

/** Plays its first source; the others (subtitles) are carried along. */
public final class MergingMediaSource implements MediaSource {
    public final MediaSource[] sources;

    public MergingMediaSource(MediaSource... sources) {
        this.sources = sources;
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener listener) {
        sources[0].addEventListener(handler, listener);
    }

    @Override
    public Uri getUri() {
        return sources[0].getUri();
    }
}

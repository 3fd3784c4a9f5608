// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

public interface MediaSource {
    void addEventListener(Handler handler, MediaSourceEventListener listener);

    /** The uri the stand-in player "plays"; null for a source that has none. */
    Uri getUri();
}

// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.upstream.cache;

import java.util.Set;

public interface Cache {
    /** The fork added this: the folder the cache lives in. */
    String getCacheLocation();

    Set<String> getKeys();

    ContentMetadata getContentMetadata(String key);
}

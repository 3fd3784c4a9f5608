// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.upstream.cache;

/** The fork's expire time in a key's metadata; the stand-in stores none (C.TIME_UNSET). */
public final class ContentMetadataInternal {
    public static long getExpireTime(ContentMetadata metadata) {
        return -9223372036854775807L;
    }
}

// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.source.hls;

public final class HlsSampleStreamWrapper {
    /** The fork kept a shared loading state here; its owners reset it to 0. */
    public static int state;
}

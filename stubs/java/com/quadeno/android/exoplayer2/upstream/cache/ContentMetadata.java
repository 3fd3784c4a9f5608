// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.upstream.cache;

/** Metadata stored with a cached key. */
public interface ContentMetadata {
}

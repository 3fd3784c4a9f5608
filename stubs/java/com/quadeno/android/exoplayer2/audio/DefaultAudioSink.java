// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.audio;

public final class DefaultAudioSink {
    /** Audio session id to reuse for the next player, set by its owner; 0 for none. */
    public static int keepAudioSessionIdByThirdParty;
}

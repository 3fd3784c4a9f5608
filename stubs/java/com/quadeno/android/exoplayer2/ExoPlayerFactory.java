// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2;

import android.content.Context;
import android.os.Looper;

import com.quadeno.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, LoadControl loadControl, Object drmSessionManager, Looper looper) {
        return new SimpleExoPlayer(loadControl, looper);
    }
}

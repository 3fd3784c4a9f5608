/*
 * Minimal control view that only swaps in its own layout and sets SEEK_MODE to REVERSE; all other
 * behavior comes from SimplePlaybackControlView.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import unnamed.Layouts;

public class SimplePlaybackImageView extends SimplePlaybackControlView {

    public SimplePlaybackImageView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public SimplePlaybackImageView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        SEEK_MODE = DURATION_MODE.REVERSE;
    }

    @Override
    public final void inflateLayout(Context context) {
        // Inflated unattached and only stored in controllerView.
        controllerView = LayoutInflater.from(context).inflate(Layouts.simple_playback_image_view, null, false);
    }
}

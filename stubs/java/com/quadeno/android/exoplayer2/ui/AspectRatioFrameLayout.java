// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the video surface; the stand-in keeps the ratio and mode but lays out like a FrameLayout. */
public final class AspectRatioFrameLayout extends FrameLayout {
    public float videoAspectRatio;
    public int resizeMode;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float widthHeightRatio) {
        videoAspectRatio = widthHeightRatio;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}

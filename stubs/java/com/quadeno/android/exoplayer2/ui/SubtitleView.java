// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadeno.android.exoplayer2.text.CaptionStyleCompat;
import com.quadeno.android.exoplayer2.text.Cue;

import java.util.List;

/** Keeps the cues it is given; draws nothing. */
public final class SubtitleView extends View {
    public List<Cue> cues;
    public CaptionStyleCompat style = CaptionStyleCompat.DEFAULT;
    public float bottomPaddingFraction;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCues(List<Cue> cues) {
        this.cues = cues;
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
    }

    public void setUserDefaultStyle() {
        style = CaptionStyleCompat.DEFAULT;
    }

    public void setUserDefaultTextSize() {
    }

    public void setBottomPaddingFraction(float fraction) {
        bottomPaddingFraction = fraction;
    }
}

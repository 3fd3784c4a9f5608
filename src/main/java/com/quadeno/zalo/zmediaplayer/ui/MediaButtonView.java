/*
 * TextView whose typeface comes from a font file in the app's assets, loaded again in every
 * constructor call; only the XML-inflation constructor exists.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MediaButtonView extends TextView {

    public MediaButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/google-material-font-v2.2.0.1.original.ttf");
        this.setTypeface(font);
    }
}

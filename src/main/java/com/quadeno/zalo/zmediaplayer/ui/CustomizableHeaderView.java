/*
 * Header bar that inflates its layout into itself, finds the title text view, and sends settings
 * button clicks to this view's own click listener implementation.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeno.android.exoplayer2.util.Util;

import unnamed.LayoutIds;
import unnamed.ViewIds;

/**
 * This class just create with view with title and buttons, give the class to customizable play back control view
 */
public class CustomizableHeaderView extends HeaderInfoView {

    public CustomizableHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomizableHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void initView(Context context) {

        View view = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutIds.customizable_header_view, this);
        try {
            // 23: Android M
            if (Util.SDK_INT < 23) {
                view.getBackground().setDither(true);
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            // ignore here
        }

        LinearLayout leftElementsLayout = (LinearLayout) findViewById(ViewIds.left_elements);
        LinearLayout rightElementsLayout = (LinearLayout) findViewById(ViewIds.right_elements);

        videoNameView = (TextView) findViewById(ViewIds.video_name);

        // The layout must contain player_settings, or setting the listener fails with a
        // NullPointerException.
        settingsButton = findViewById(ViewIds.player_settings);
        settingsButton.setOnClickListener(this);
    }


}

/*
 * Header bar for the player controls that inflates its layout into itself. It keeps the title text
 * view and a settings button, and lets callers set the title and the button's visibility. Settings
 * clicks and settings listeners are accepted but do nothing.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeno.android.exoplayer2.util.Util;

import unnamed.Layouts;
import unnamed.ViewIds;

public class HeaderInfoView extends RelativeLayout implements View.OnClickListener {

    public TextView titleView;
    public View settingButton;

    public HeaderInfoView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public HeaderInfoView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        initView(context);
    }

    public void initView(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, which is why
        // the cast to RelativeLayout succeeds.
        RelativeLayout header = (RelativeLayout) LayoutInflater.from(context).inflate(Layouts.header_view, this);
        try {
            // Below API 23 the background is dithered and drawn on a software layer. Any exception
            // here, such as a missing background, is swallowed so setup continues.
            if (Util.SDK_INT < 23) {
                Drawable background = header.getBackground();
                background.setDither(true);
                header.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception ex) {
        }

        titleView = (TextView) findViewById(ViewIds.video_name);
        settingButton = findViewById(ViewIds.player_settings);
        // The layout must contain the settings button, since it is used here without a null check.
        settingButton.setOnClickListener(this);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setSettingButtonVisibility(int v) {
        if(settingButton != null) {
            settingButton.setVisibility(v);
        }
    }

    public void setSettingsListener(SettingPlaybackControlView.SettingsListener listener) {
        // ignore at default
    }

    public void setHeaderInfoName(String s) {
        titleView.setText(s);
    }

    @Override
    public final void onClick(View v) {
        // ignore at default
    }
}

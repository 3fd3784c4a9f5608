/*
 * Playback control variant that inflates its own controls layout without a parent, starts in
 * normal duration mode, and takes its header from that layout's header_info view.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public class CustomizePlaybackControlView extends SettingPlaybackControlView {

    public CustomizePlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomizePlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        durationMode = SimplePlaybackControlView.DURATION_MODE.NORMAL;
    }

    @SuppressLint("InflateParams") // We pass null as the root when inflating layout.
    @Override
    public final void inflateLayout(Context context) {
        // controlView has no parent after this call; initViews looks up the header inside it.
        controlView = LayoutInflater.from(context).inflate(LayoutIds.cast_playback_control_view, null, false);
    }

    @Override
    public final void initViews(Context context) {
        super.initViews(context);
        // The cast requires header_info in the inflated layout to be a CustomizableHeaderView;
        // getHeaderView returns this field.
        headerView = (CustomizableHeaderView) controlView.findViewById(ViewIds.header_info);
    }

    @Override
    public HeaderInfoView getHeaderView() {
        return headerView;
    }


}

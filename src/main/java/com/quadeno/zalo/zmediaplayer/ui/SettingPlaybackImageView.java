/*
 * Gives the same header, next, previous and control-group behavior as SettingPlaybackControlView,
 * but with ImageView buttons and its own layout. Unlike that class, initViews does not call the
 * parent's version. Instead it wires the time labels, seek bar, play, volume and full-screen
 * buttons to componentListener itself, adds controllerView as a child and starts hidden.
 * inflateLayout and initViews are final, so subclasses cannot change this setup.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.Layouts;
import unnamed.SettingItem;
import unnamed.ViewIds;

public class SettingPlaybackImageView extends SimplePlaybackControlView implements View.OnClickListener {

    public HeaderInfoView headerView;
    public ImageView nextButton;
    public ImageView previousButton;
    public View groupControllerBottom;
    public View groupControllerCenter;

    public SettingPlaybackImageView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public SettingPlaybackImageView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        // NORMAL, as in SettingPlaybackControlView, whereas SimplePlaybackImageView uses REVERSE.
        SEEK_MODE = DURATION_MODE.NORMAL;
    }

    public SettingItem[] getSettingItems() {
        // Always null, so callers must handle having no items.
        return null;
    }

    @Override
    public final void inflateLayout(Context context) {
        // Inflated unattached; initViews later adds it to this view.
        controllerView = LayoutInflater.from(context).inflate(Layouts.setting_playback_image_view, null, false);
    }

    @Override
    public final void initViews(Context context) {
        timeView = (TextView) controllerView.findViewById(ViewIds.time);
        currentTimeView = (TextView) controllerView.findViewById(ViewIds.time_current);
        progressBar = (SeekBar) controllerView.findViewById(ViewIds.mediacontroller_progress);
        progressBar.setOnSeekBarChangeListener(componentListener);
        // Seek bar progress values run from 0 to 1000.
        progressBar.setMax(1000);
        playButton = controllerView.findViewById(ViewIds.play);
        playButton.setOnClickListener(componentListener);
        // The live button gets no click listener here.
        liveButton = controllerView.findViewById(ViewIds.button_live);
        volumeButton = (TextView) controllerView.findViewById(ViewIds.player_volume);
        volumeButton.setOnClickListener(componentListener);
        fullScreenButton = (TextView) controllerView.findViewById(ViewIds.full_screen);
        fullScreenButton.setOnClickListener(componentListener);
        headerView = (HeaderInfoView) controllerView.findViewById(ViewIds.header_info);
        nextButton = (ImageView) controllerView.findViewById(ViewIds.next);
        // The layout must contain the next and previous buttons, since they are used without a
        // null check.
        nextButton.setOnClickListener(this);
        previousButton = (ImageView) controllerView.findViewById(ViewIds.previous);
        previousButton.setOnClickListener(this);
        groupControllerCenter = controllerView.findViewById(ViewIds.group_controller_center);
        groupControllerBottom = controllerView.findViewById(ViewIds.group_controller_bottom);
        // Adding controllerView here is what places the inflated layout inside this view.
        addView(controllerView);
        // Starts GONE, so the controls stay hidden until something makes them visible.
        setVisibility(GONE);
    }

    @Override
    public final void onClick(View view) {
        if (navigationListener != null) {
            // NavigationListener declares no callbacks to forward these clicks to.
            if (view == nextButton) {
            } else if (view == previousButton) {
            }
        }
    }

    public void setHeaderInfoName(String name) {
        // headerView must have been found in initViews; unlike getTitleView, this method does not
        // check for null.
        headerView.setHeaderInfoName(name);
    }

    public void setSettingsListener(SettingPlaybackControlView.SettingsListener listener) {
        // The header ignores the listener.
        headerView.setSettingsListener(listener);
    }

    public HeaderInfoView getHeaderView() {
        return headerView;
    }

    public TextView getTitleView() {
        return (headerView != null) ? headerView.getTitleView() : null;
    }

    public void setSettingButtonVisibility(int i) {
        if (headerView != null) {
            headerView.setSettingButtonVisibility(i);
        }
    }

    public void setNextButtonVisility(int i) {
        if (nextButton != null) {
            nextButton.setVisibility(i);
        }
    }

    public void setPreviousButtonVisility(int i) {
        if (previousButton != null) {
            previousButton.setVisibility(i);
        }
    }

    public void setEnableGroupControllerBottom(boolean flag) {
        try {
            // Failures, such as a missing group view, are printed rather than thrown.
            groupControllerBottom.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setEnableGroupControllerCenter(boolean flag) {
        try {
            groupControllerCenter.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setEnableHeaderOnly(boolean flag) {
        try {
            // true leaves only the header visible by hiding both groups; false shows both.
            groupControllerCenter.setVisibility(!flag ? View.VISIBLE : View.INVISIBLE);
            groupControllerBottom.setVisibility(!flag ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

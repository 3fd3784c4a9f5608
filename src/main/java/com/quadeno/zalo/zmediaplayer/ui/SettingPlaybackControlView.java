/*
 * Control view that adds a header, next and previous buttons, and center and bottom control groups
 * to SimplePlaybackControlView's controls, using its own layout. initViews first runs the parent's
 * wiring, then looks up these extra views in controllerView. The header methods forward to
 * HeaderInfoView. Next and previous clicks arrive in onClick, which does nothing further.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import unnamed.Layouts;
import unnamed.SettingItem;
import unnamed.ViewIds;

public class SettingPlaybackControlView extends SimplePlaybackControlView implements View.OnClickListener {

    public HeaderInfoView headerView;
    public MediaButtonView nextButton;
    public MediaButtonView previousButton;
    public View groupControllerBottom;
    public View groupControllerCenter;

    public SettingPlaybackControlView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public SettingPlaybackControlView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        // Assigned after the parent constructor has returned, so anything that constructor reads
        // still sees the earlier value.
        SEEK_MODE = DURATION_MODE.NORMAL;
    }

    public SettingItem[] getSettingItems() {
        // Always null, so callers must handle having no items.
        return null;
    }

    @Override
    public void inflateLayout(Context context) {
        // Inflated with no parent and not attached here; the result is only stored in
        // controllerView.
        controllerView = LayoutInflater.from(context).inflate(Layouts.setting_playback_control_view, null, false);
    }

    @Override
    public void initViews(Context context) {
        // The lookups below read controllerView, so inflateLayout must already have filled it.
        super.initViews(context);
        headerView = (HeaderInfoView) controllerView.findViewById(ViewIds.header_info);
        nextButton = (MediaButtonView) controllerView.findViewById(ViewIds.next);
        // The layout must contain the next and previous buttons, since they are used without a
        // null check.
        nextButton.setOnClickListener(this);
        previousButton = (MediaButtonView) controllerView.findViewById(ViewIds.previous);
        previousButton.setOnClickListener(this);
        groupControllerCenter = controllerView.findViewById(ViewIds.group_controller_center);
        groupControllerBottom = controllerView.findViewById(ViewIds.group_controller_bottom);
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
        // Needs initViews to have run, because headerView is used here without a check;
        // getTitleView and the visibility setters check it instead.
        headerView.setHeaderInfoName(name);
    }

    public void setSettingsListener(SettingsListener listener) {
        // HeaderInfoView ignores the listener.
        headerView.setSettingsListener(listener);
    }

    public HeaderInfoView getHeaderView() {
        return headerView;
    }

    public TextView getTitleView() {
        return (this.headerView != null) ? this.headerView.getTitleView() : null;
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
            // Exceptions, such as the group view being absent from the layout, are printed and
            // ignored.
            groupControllerBottom.setVisibility(flag ? VISIBLE : View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setEnableGroupControllerCenter(boolean flag) {
        try {
            groupControllerCenter.setVisibility(flag ? VISIBLE : View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setEnableHeaderOnly(boolean flag) {
        try {
            // true hides both groups so only the header shows; false shows both.
            groupControllerCenter.setVisibility(!flag ? VISIBLE : View.INVISIBLE);
            groupControllerBottom.setVisibility(!flag ? VISIBLE : View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface SettingsListener {
    }
}

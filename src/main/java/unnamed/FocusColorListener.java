/*
 * Recolors a playback-control icon on focus change: a focused icon is tinted pure white and an
 * unfocused one takes the box title text color, both resolved from the control view's context on
 * each change. SRC_IN keeps the icon's shape and alpha while replacing its colors. When no icon
 * was given, nothing is tinted.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZSettingPlaybackControlView;

public final class FocusColorListener implements View.OnFocusChangeListener {

    public final ZSettingPlaybackControlView playbackControlView;
    public final ImageView icon;

    public FocusColorListener(ZSettingPlaybackControlView view, ImageView imageView) {
        this.playbackControlView = view;
        this.icon = imageView;
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        int i = ZSettingPlaybackControlView.DEFAULT_MODE;
        ImageView imageView = this.icon;
        if (imageView != null) {
            if (isFocus) {
                imageView.setColorFilter(ContextCompat.getColor(this.playbackControlView.getContext(), R.color.pure_white), PorterDuff.Mode.SRC_IN);
                return;
            } else {
                imageView.setColorFilter(ContextCompat.getColor(this.playbackControlView.getContext(), R.color.box_title_text_color), PorterDuff.Mode.SRC_IN);
                return;
            }
        }
        this.playbackControlView.getClass();
    }
}

/*
 * A focus listener that tints an icon with SRC_IN: pure white while the view has focus and the box
 * title colour otherwise. The colours are resolved from the playback control's context.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZSettingPlaybackControlView;

public final class IconTintFocusListener implements View.OnFocusChangeListener {

  private final ZSettingPlaybackControlView playbackControl;
  private final ImageView icon;

  public IconTintFocusListener(ZSettingPlaybackControlView playbackControl, ImageView icon) {
    this.playbackControl = playbackControl;
    this.icon = icon;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    ZSettingPlaybackControlView playbackControl = this.playbackControl;
    ImageView iconView = this.icon;

    // A null icon makes the listener do nothing.
    if (iconView != null) {
      if (hasFocus) {
        //focused
        iconView.setColorFilter(
            ContextCompat.getColor(playbackControl.getContext(), R.color.pure_white),
            PorterDuff.Mode.SRC_IN);
      } else {
        //unfocused
        iconView.setColorFilter(
            ContextCompat.getColor(playbackControl.getContext(), R.color.box_title_text_color),
            PorterDuff.Mode.SRC_IN);
      }
    }
  }
}

/*
 * A focus listener that colours a theme option's label: accent when the focused view's tag equals
 * this option, black when another option is focused, light gray when focus leaves.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZSettingPlaybackControlView;

public final class ColorFocusListener implements View.OnFocusChangeListener {

  private final ZSettingPlaybackControlView playbackControl;
  private final ThemeOption option;
  private final TextView textView;

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    // Update TextView color when focus changes
    ZSettingPlaybackControlView playbackControl = this.playbackControl;
    ThemeOption option = this.option;

    TextView textView = this.textView;
    if (hasFocus) {

      // The focused view's tag must be a ThemeOption; a null tag would throw on the equals call.
      ThemeOption o = (ThemeOption) v.getTag();
      if (o.equals(option)) {
        textView.setTextColor(
            ContextCompat.getColor(playbackControl.getContext(), R.color.colorAccent));
      } else {
        textView.setTextColor(
            ContextCompat.getColor(playbackControl.getContext(), R.color.black));
      }
    } else {
      textView.setTextColor(
          ContextCompat.getColor(playbackControl.getContext(), R.color.gray_eeeeee));
    }
  }

  public ColorFocusListener(ZSettingPlaybackControlView playbackControl, ThemeOption option,
      TextView textView) {
    this.playbackControl = playbackControl;
    this.option = option;
    this.textView = textView;
  }
}

/*
 * Carries a fragment, its focused view and a key event so they can be passed on together.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class KeyEventPayload {
  public Fragment fragment;
  public View focusedView;
  public KeyEvent keyEvent;

  public KeyEventPayload(Fragment fragment, View focusedView, KeyEvent keyEvent) {
    this.fragment = fragment;
    this.focusedView = focusedView;
    this.keyEvent = keyEvent;
  }
}

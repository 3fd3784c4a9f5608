/*
 * Wraps a single View so it can be passed as one object.
 */
package unnamed;

import android.view.View;

public final class ViewWrapper {
  public View view;

  public ViewWrapper(View view) {
    this.view = view;
  }
}

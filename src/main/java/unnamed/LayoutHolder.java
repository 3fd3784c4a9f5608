package unnamed;

import android.view.KeyEvent;

/** A view that takes the D-pad keys its screen hands it first; true when it used the key. */
public interface LayoutHolder {
    boolean handleKeyEvent(KeyEvent event);
}

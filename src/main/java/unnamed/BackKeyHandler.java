package unnamed;

import android.view.KeyEvent;

/** A view or screen that sees key events before the focused view; true when it used the key. */
public interface BackKeyHandler {
    boolean onKeyEvent(KeyEvent event);

    default boolean handleKeyEvent(KeyEvent event) {
        return onKeyEvent(event);
    }
}

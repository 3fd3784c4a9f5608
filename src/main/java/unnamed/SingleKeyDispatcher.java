package unnamed;

import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Lets one key press through per interval: a key held down repeats faster than screens can move
 * focus, so repeats within 100 ms of the last one passed are dropped. Key-ups always pass.
 */
public final class SingleKeyDispatcher {
    private static final long INTERVAL_MS = 100;
    private long lastDown;

    public boolean dispatch(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() == 0) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) lastDown = SystemClock.uptimeMillis();
            return true;
        }
        long now = SystemClock.uptimeMillis();
        if (now - lastDown < INTERVAL_MS) {
            return false;
        }
        lastDown = now;
        return true;
    }

    public boolean shouldDispatch(KeyEvent event) {
        return dispatch(event);
    }
}

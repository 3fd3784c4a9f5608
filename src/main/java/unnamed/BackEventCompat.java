/*
 * Snapshots a platform back-gesture event into four final fields (touch x and y, progress, swipe
 * edge), reading each value once through the shared BackEventHelper instance, and prints them in
 * toString.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.window.BackEvent;

public final class BackEventCompat {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    public BackEventCompat(BackEvent backEvent) {
        // A null event fails here with an exception before any helper call runs.
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        BackEventHelper backEventHelper = BackEventHelper.INSTANCE;
        float touchX = backEventHelper.getTouchX(backEvent);
        float touchY = backEventHelper.getTouchY(backEvent);
        float progress = backEventHelper.getProgress(backEvent);
        int swipeEdge = backEventHelper.getSwipeEdge(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    @Override
    public final String toString() {
        return "BackEventCompat{touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + "}";
    }
}

/*
 * Adapts a Runnable to a Choreographer frame callback, running it on the frame and ignoring the
 * frame time.
 */
package unnamed;

import android.view.Choreographer;

public final class FrameRunnableAdapter implements Choreographer.FrameCallback {
    public final Runnable action;
    public FrameRunnableAdapter(Runnable action) {
        this.action = action;
    }
    @Override
    public final void doFrame(long frameTimeNanos) {
        action.run();
    }
}

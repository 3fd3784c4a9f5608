/*
 * Implements Glide's LifecycleListener with empty bodies, so start, stop and destroy callbacks
 * have no effect.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/* Lifecycle listener that ignores every event. */
public final class NoOpLifecycleListener implements LifecycleListener {
    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}

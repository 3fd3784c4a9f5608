package unnamed;

import android.app.Application;

/**
 * Unregisters the given lifecycle callbacks when run, so removal can be posted for later.
 */
public final class ActivityCallbackRemover implements Runnable
{
    public final Application application;
    public final ActivityTracker.Listener callbacks;
    
    public ActivityCallbackRemover(final Application application, final ActivityTracker.Listener callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }
    
    @Override
    public final void run() {
        this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
    }
}

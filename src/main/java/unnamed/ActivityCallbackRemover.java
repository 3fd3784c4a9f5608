/*
 * Runnable that detaches one set of activity lifecycle callbacks from an Application when run, so
 * the removal can be handed to any executor or handler.
 */
package unnamed;

import android.app.Application;

public final class ActivityCallbackRemover implements Runnable
{
    public final Application application;
    public final Application.ActivityLifecycleCallbacks callbacks;
    
    public ActivityCallbackRemover(final Application application, final Application.ActivityLifecycleCallbacks callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }
    
    @Override
    public final void run() {
        this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
    }
}

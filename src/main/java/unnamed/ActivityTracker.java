/*
 * Forwards application-wide activity lifecycle events to listener objects. ActivityTracker takes
 * the Application from any Context and, on API 14 or later, builds a CallbackRegistrar. Each call
 * to register wraps one LifecycleListener in a new platform callback, registers it with the
 * Application and records it in a set, so that unregisterAll can remove every recorded callback
 * later. Only created, started, resumed, paused and stopped events reach the listener.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class ActivityTracker {
    /**
     * Stays null below API 14, which makes register return false and unregisterAll do nothing.
     */
    private CallbackRegistrar tracker;
    private final Application application;

    public ActivityTracker(Context context) {
        // The cast expects the application context to be an Application instance; any other type
        // throws ClassCastException here, in the constructor.
        this.application = (Application) context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            tracker = new CallbackRegistrar(application);
        }
    }

    /**
     * Returns true only when a callback was actually registered. Each call builds a new wrapper,
     * so passing the same listener twice registers two callbacks and that listener then receives
     * every event twice.
     */
    public final boolean register(LifecycleListener listener) {
        return tracker != null && tracker.registerCallbacks(listener);
    }

    public final void unregisterAll() {
        if (tracker != null) {
            tracker.unregisterCallbacks();
        }
    }

    static final class CallbackRegistrar {

        /**
         * Holds every wrapper registered so far; the anonymous callbacks keep Object identity
         * equality, so each registration adds its own entry.
         */
        private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();
        private final Application application;

        CallbackRegistrar(Application application) {
            this.application = application;
        }

        @TargetApi(14)
        final void unregisterCallbacks() {
            // Unregisters each recorded wrapper with the Application; the set itself is left
            // unchanged by this loop.
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                application.unregisterActivityLifecycleCallbacks(callback);
            }
        }

        @TargetApi(14)
        final boolean registerCallbacks(final LifecycleListener listener) {
            if (application != null) {
                Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public final void onActivityCreated(Activity activity, Bundle bundle) {
                        listener.onActivityCreated(activity);
                    }

                    // Destroy and save-instance-state events have no matching hook in
                    // LifecycleListener, so both are received and dropped.
                    @Override
                    public final void onActivityDestroyed(Activity activity) {
                    }

                    @Override
                    public final void onActivityStarted(Activity activity) {
                        listener.onActivityStarted(activity);
                    }

                    @Override
                    public final void onActivityResumed(Activity activity) {
                        listener.onActivityResumed(activity);
                    }

                    @Override
                    public final void onActivityPaused(Activity activity) {
                        listener.onActivityPaused(activity);
                    }

                    @Override
                    public final void onActivityStopped(Activity activity) {
                        listener.onActivityStopped(activity);
                    }

                    @Override
                    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }
                };
                // Registration happens before recording, so if the platform call throws, the set
                // never holds this wrapper.
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                callbacks.add(lifecycleCallbacks);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Every hook defaults to a no-op, so a subclass overrides only the events it needs.
     */
    public abstract static class LifecycleListener {

        public void onActivityCreated(Activity activity) {}

        public void onActivityStarted(Activity activity) {}

        public void onActivityResumed(Activity activity) {}

        public void onActivityPaused(Activity activity) {}

        public void onActivityStopped(Activity activity) {}
    }
}

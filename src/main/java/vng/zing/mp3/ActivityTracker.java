package vng.zing.mp3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import unnamed.StopRunnable;

/**
 * Utility class for tracking the lifecycle of activities.
 * The class tracks whether any activity is started and whether the app is in the foreground or background.
 */
public final class ActivityTracker {

    /**
     * The number of started activities minus stopped ones. Zero means no activity is visible.
     * Lifecycle callbacks run on the main thread, so these fields are not locked.
     */
    public static int startedActivityCount;
    /**
     * Wall-clock time of the most recent activity stop, or 0 before the first stop.
     */
    public static long lastStoppedTime;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared on the first move to the foreground and never set back to true.
     */
    public static boolean isColdStart = true;
    public static boolean isFirstCreate = true;
    public static BaseActivityCallbacks lifecycleCallbacks;

    /**
     * Posted 700 ms after the started count reaches zero, and cancelled if an activity starts
     * within that window.
     */
    public static final StopRunnable stopRunnable = new StopRunnable(0);

    /**
     * Utility which implements {@link Application.ActivityLifecycleCallbacks}.
     * You can use it as a convenience to avoid implementing unnecessary methods.
     */
    public static class BaseActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // no-op
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            // no-op
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            // no-op
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            // no-op
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            // no-op
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // no-op
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            // no-op
        }
    }
}

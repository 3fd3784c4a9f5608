/*
 * Tracks whether the app is in the foreground by counting started activities in ActivityTracker's
 * static fields. When the count rises to one, it cancels the pending stopRunnable. On the first
 * such rise while isColdStart is set, and only with a delegate, it also cancels UserDataCleaner's
 * pending deletion and calls onAppForeground. When the count falls to zero, it schedules
 * stopRunnable on the main handler. All state is static, so every instance shares it.
 */
package vng.zing.mp3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.UserDataCleaner;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public final ActivityTracker.BaseActivityCallbacks delegate;

    public ForegroundTracker(AppLifecycleCallbacks delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (ActivityTracker.isFirstCreate)
            ActivityTracker.isFirstCreate = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++ActivityTracker.startedActivityCount;
        // Only the step from zero to one counts as returning to the foreground. Going from one to
        // two started activities changes nothing else.
        if (ActivityTracker.startedActivityCount == 1) {
            ActivityTracker.mainHandler.removeCallbacks(ActivityTracker.stopRunnable);
            // isColdStart is cleared here, so later returns to the foreground skip this block
            // while it stays false.
            if (ActivityTracker.isColdStart) {
                ActivityTracker.isColdStart = false;
                long now = System.currentTimeMillis();
                if (delegate != null) {
                    if (ActivityTracker.lastStoppedTime != 0L) {
                        now = System.currentTimeMillis();
                        long backgroundDuration = now - ActivityTracker.lastStoppedTime;
                    }
                    UserDataCleaner.handler.removeCallbacks(UserDataCleaner.deleteUserDataRunnable);
                    UserDataCleaner.INSTANCE.onAppForeground();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Recorded on every stop, even when other activities remain started.
        ActivityTracker.lastStoppedTime = System.currentTimeMillis();
        --ActivityTracker.startedActivityCount;
        if (ActivityTracker.startedActivityCount == 0) {
            // The 700 ms delay absorbs quick switches. If an activity stops (count 1 to 0,
            // runnable posted) and another starts within 700 ms (count 0 to 1), removeCallbacks
            // drops the runnable before it runs.
            ActivityTracker.mainHandler.postDelayed(ActivityTracker.stopRunnable, 700L);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // This is the only callback passed on to the delegate, and the delegate's version is a
        // final no-op.
        if (delegate != null)
            delegate.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // no-op
    }
}

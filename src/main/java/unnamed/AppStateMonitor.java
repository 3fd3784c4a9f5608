/*
 * Tracks the app's activities through lifecycle callbacks to decide whether the app is in the
 * foreground or background, and records per-screen and foreground/background traces. The first
 * resume while no activity is tracked moves the app to foreground, and the stop of the last
 * tracked activity moves it to background. Each move updates appState, notifies the weakly held
 * listeners and queues a sampling update on the TransportManager. After the very first foreground,
 * each move also logs a trace covering the period just ended. Named counters and pendingTraceCount
 * build up between these traces, are attached to the next one, and are then reset. Screen traces
 * start in onActivityStarted and stop in onActivityStopped with frame counts from a
 * FrameMetricsAggregator. A single shared instance receives callbacks only after register
 * succeeds.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.WindowManager;

import androidx.core.app.FrameMetricsAggregator;

import com.google.android.gms.internal.firebase_perf.zzaf;
import com.google.android.gms.internal.firebase_perf.zzbj;
import com.google.android.gms.internal.firebase_perf.zzbk;
import com.google.android.gms.internal.firebase_perf.zzbm;
import com.google.android.gms.internal.firebase_perf.zzbt;
import com.google.android.gms.internal.firebase_perf.zzbx;
import com.google.android.gms.internal.firebase_perf.zzcg;
import com.google.android.gms.internal.firebase_perf.zzdn;
import com.google.firebase.perf.internal.SessionManager;
import com.google.firebase.perf.metrics.Trace;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Tracks activity lifecycle to determine the app state and records screen traces. */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    /** Listener that is notified when the app state changes. */
    public interface AppStateListener {
        /**
         * Called from notifyAppState while the listeners set is locked, inside a synchronized
         * lifecycle callback.
         */
        void onAppStateChanged(zzcg state);
    }

    /**
     * Volatile so the double-checked locking in createInstance publishes a fully built instance.
     */
    private static volatile AppStateMonitor instance;
    private final zzbk clock;
    private zzaf configResolver;

    /**
     * Guards register so the callbacks are added to the Application only once.
     */
    private boolean isRegistered = false;
    /**
     * Set at the first resume and used as the start of the foreground trace and the end of the
     * background trace.
     */
    private zzbt foregroundTimer;
    /**
     * Stays null until the first time the last activity stops, so no background trace can be
     * logged before that.
     */
    private zzbt backgroundTimer;
    /**
     * Skips logTrace on the first foreground, because backgroundTimer has not been set yet at that
     * point.
     */
    public boolean isFirstForeground = true;

    /**
     * Activities resumed and not yet stopped. Weak keys let a collected activity drop out, and
     * emptiness decides the app state.
     */
    private final WeakHashMap<Activity, Boolean> resumedActivities = new WeakHashMap<>();
    /**
     * Counter name to count, locked on the map itself. logTrace attaches the counts to the next
     * foreground/background trace and then clears them.
     */
    private final Map<String, Long> counters = new HashMap<>();
    /**
     * Raised by AppStateWatcher.recordPendingTrace and reset to zero by getAndSet in logTrace.
     */
    AtomicInteger pendingTraceCount = new AtomicInteger(0);

    /**
     * Public so AppStateWatcher.register can read the current state.
     */
    public zzcg appState = zzcg.BACKGROUND;
    /**
     * AppStateWatcher adds and removes entries while holding this set's lock. Cleared references
     * are pruned in notifyAppState.
     */
    Set<WeakReference<AppStateListener>> listeners = new HashSet<>();

    // A boolean cache for {@link #isFrameMetricsAvailable}.
    private boolean isFrameMetricsAvailable = false;
    // A frameMetricsAggregator object that records frame data of activities.
    private FrameMetricsAggregator frameMetricsAggregator;
    /**
     * The running screen trace for each started activity, removed again when that activity stops.
     */
    private final WeakHashMap<Activity, Trace> activityTraces = new WeakHashMap<>();
    /**
     * Filled lazily because TransportManager.getInstance returns null until FirebaseApp exists.
     * ensureTransportManager retries on each use.
     */
    private TransportManager transportManager = null;

    /**
     * Reads the volatile field once into a local, so the common path costs a single volatile read.
     */
    public static AppStateMonitor getInstance() {
        AppStateMonitor result = instance;
        return result != null ? result : createInstance();
    }

    private static AppStateMonitor createInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads from each building an
            // instance.
            synchronized (AppStateMonitor.class) {
                if (instance == null) {
                    instance = new AppStateMonitor(new zzbk());
                }
            }
        }
        return instance;
    }

    private AppStateMonitor(zzbk clock) {
        this.clock = clock;

        this.configResolver = zzaf.zzl();

        // Check if FrameMetricsAggregator is available.
        isFrameMetricsAvailable = isFrameMetricsAvailable();

        // Initialize a frameMetricsAggregator object to record frame data of activities.
        if (isFrameMetricsAvailable) {
            // Created only when the class is present. Every use sits behind isTracingEnabled,
            // which checks the same flag, so it is never null there.
            frameMetricsAggregator = new FrameMetricsAggregator();
        }
    }

    /** Registers this class to get Activity lifecycle callbacks. */
    public final synchronized void register(Context context) {
        // When the application context is not an Application, isRegistered stays false and a later
        // call can try again.
        if (!isRegistered) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                ((Application) applicationContext).registerActivityLifecycleCallbacks(this);
                isRegistered = true;
            }
        }
    }

    /** Increments the named counter that is reported with the next foreground/background trace. */
    public final void incrementCounter(String traceName) {
        // Uses the same lock that logTrace holds while it reads and clears the map. For example,
        // two calls with one name give a count of 2.
        synchronized (counters) {
            Long count = counters.get(traceName);
            if (count == null) {
                counters.put(traceName, 1L);
            } else {
                counters.put(traceName, count + 1L);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Do nothing.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Do nothing.
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // A screen trace starts only for a hardware-accelerated window with frame metrics
        // available and configResolver.zzm() true.
        if (isTracingEnabled(activity) && configResolver.zzm()) {
            frameMetricsAggregator.add(activity);
            // Create a new Trace.
            ensureTransportManager();
            final Trace trace = new Trace(getScreenTraceName(activity), transportManager, clock, this);
            trace.start();
            // Replaces any trace already stored for the same activity.
            activityTraces.put(activity, trace);
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (isTracingEnabled(activity) && activityTraces.containsKey(activity)) {
            final Trace trace = activityTraces.get(activity);
            if (trace != null) {
                activityTraces.remove(activity);
                // Collect the frame data for the trace.
                SparseIntArray[] frameRates = frameMetricsAggregator.remove(activity);
                int frames = 0;
                int slowFrames = 0;
                int frozenFrames = 0;
                if (frameRates != null && frameRates[0] != null) {
                    // Keys are frame durations in ms, values are frame counts.
                    SparseIntArray frameSparseArray = frameRates[0];
                    frames = 0;
                    for (int index = 0; index < frameSparseArray.size(); index++) {
                        int frameTime = frameSparseArray.keyAt(index);
                        int frameCount = frameSparseArray.valueAt(index);
                        frames += frameCount;
                        // The two checks do not exclude each other. An 800 ms frame counts as both
                        // frozen and slow, a 20 ms frame as slow only, and a 16 ms frame as
                        // neither.
                        if (frameTime > 700) {
                            frozenFrames += frameCount;
                        }
                        if (frameTime > 16) {
                            slowFrames += frameCount;
                        }
                    }
                }
                // Zero counts are left off, so a screen with no recorded frames carries no frame
                // metrics.
                if (frames > 0) {
                    trace.putMetric(zzbj.FRAMES_TOTAL.toString(), frames);
                }
                if (slowFrames > 0) {
                    trace.putMetric(zzbj.FRAMES_SLOW.toString(), slowFrames);
                }
                if (frozenFrames > 0) {
                    trace.putMetric(zzbj.FRAMES_FROZEN.toString(), frozenFrames);
                }

                if (zzbx.zzg(activity.getApplicationContext())) {
                    String traceName = getScreenTraceName(activity);
                    // The capacity is only a size hint for the builder.
                    final StringBuilder logInfo = new StringBuilder(traceName.length() + 81);
                    logInfo.append("sendScreenTrace name:");
                    logInfo.append(traceName);
                    logInfo.append(" _fr_tot:");
                    logInfo.append(frames);
                    logInfo.append(" _fr_slo:");
                    logInfo.append(slowFrames);
                    logInfo.append(" _fr_fzn:");
                    logInfo.append(frozenFrames);
                    Log.d("AppStateMonitor", logInfo.toString());
                }
                // The frame metrics are put before stop() is called.
                trace.stop();
            }
        }

        // An activity that was never resumed leaves the app state unchanged when it stops.
        if (resumedActivities.containsKey(activity)) {
            // If removing this activity empties the map, it was the last one, and the app moves to
            // background. That step logs a foreground trace running from foregroundTimer to the
            // new backgroundTimer.
            resumedActivities.remove(activity);

            // Last activity
            if (resumedActivities.isEmpty()) {
                // Update the time the app went into background.
                this.backgroundTimer = new zzbt();

                // Transitions to background.
                notifyAppState(zzcg.BACKGROUND);

                // Update sampling for the new state.
                setSessionForeground(false);

                // Metric on its way.
                logTrace(zzbm.FOREGROUND_TRACE_NAME.toString(), foregroundTimer, backgroundTimer);
            }
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Only the first resume after all activities have stopped counts as a foreground move. If
        // A is resumed, then B, then A stops, the app stays in foreground.
        if (resumedActivities.isEmpty()) {
            // Update the time the app came to foreground.
            this.foregroundTimer = new zzbt();

            resumedActivities.put(activity, true);

            // Transitions to foreground.
            notifyAppState(zzcg.FOREGROUND);

            // Update sampling for the new state.
            setSessionForeground(true);

            // For the first transition to foreground, we shouldn't log.
            if (isFirstForeground) {
                isFirstForeground = false;
                // The early return skips only the trace. The activity is still recorded and the
                // listeners and sampling are still updated.
                return;
            }

            // Metric on its way.
            logTrace(zzbm.BACKGROUND_TRACE_NAME.toString(), backgroundTimer, foregroundTimer);
        } else {
            // Other resumed Activities.
            resumedActivities.put(activity, true);
        }
    }

    /**
     * appState is set before the listeners run, so a listener that reads it sees the new value.
     */
    private final void notifyAppState(zzcg state) {
        this.appState = state;

        // Notify listeners.
        synchronized (listeners) {
            // Uses an explicit iterator so that cleared references can be removed during the loop
            // without a ConcurrentModificationException.
            for (final Iterator<WeakReference<AppStateListener>> it = listeners.iterator();
                 it.hasNext(); ) {
                final AppStateListener stateListener = it.next().get();
                if (stateListener != null) {
                    stateListener.onAppStateChanged(appState);
                } else {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Do nothing.
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Do nothing.
    }

    /**
     * Builds a trace named traceName that starts at startTime, lasts startTime.zzk(endTime) and
     * carries the current session. It does nothing unless configResolver.zzm() is true.
     */
    private final void logTrace(String traceName, zzbt startTime, zzbt endTime) {
        if (configResolver.zzm()) {
            ensureTransportManager();

            final zzdn.zzb traceMetric =
                    zzdn.zzfx()
                            .zzah(traceName)
                            .zzao(startTime.zzcz())
                            .zzap(startTime.zzk(endTime))
                            .zzb(SessionManager.zzck().zzcl().uE());

            // getAndSet reports each pending count once and starts the next period from zero.
            final int tsnsCount = pendingTraceCount.getAndSet(0);
            synchronized (counters) {
                // Reading and clearing happen under one lock, so no increment can fall between the
                // two steps.
                traceMetric.zzd(counters);
                // The started-not-stopped counter is added only when it is nonzero.
                if (tsnsCount != 0) {
                    traceMetric.zzc(zzbj.TRACE_STARTED_NOT_STOPPED.toString(), tsnsCount);
                }
                counters.clear();
            }
            // When no TransportManager can be obtained yet, the metric is not sent.
            if (transportManager != null) {
                transportManager.logTraceMetric((zzdn) traceMetric.zzhp(), zzcg.FOREGROUND_BACKGROUND);
            }
        }
    }

    /**
     * The sampling change runs later on the TransportManager executor, not on the caller's thread.
     */
    private final void setSessionForeground(boolean isForeground) {
        ensureTransportManager();
        if (transportManager != null) {
            transportManager.updateSampling(isForeground);
        }
    }

    private final void ensureTransportManager() {
        if (transportManager == null) {
            transportManager = TransportManager.getInstance();
        }
    }

    /**
     * Requires the frame-metrics class to be present, a window, and FLAG_HARDWARE_ACCELERATED set
     * in the window's attributes.
     */
    private final boolean isTracingEnabled(Activity activity) {
        return (this.isFrameMetricsAvailable
                && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
                != 0);
    }

    /**
     * A reflection check run once from the constructor, with the result cached in the field.
     */
    private static boolean isFrameMetricsAvailable() {
        boolean metricsAvailable = false;
        try {
            // If the framework is available, true will be returned; otherwise, ClassNotFoundException
            // will be thrown.
            Class.forName("androidx.core.app.FrameMetricsAggregator");
            metricsAvailable = true;
        } catch (ClassNotFoundException e) {
            // Do nothing.
        }
        return metricsAvailable;
    }

    private static String getScreenTraceName(Activity activity) {
        // For example, an activity class named MainActivity gives "_st_MainActivity".
        return String.valueOf("_st_").concat(String.valueOf(activity.getClass().getSimpleName()));
    }
}

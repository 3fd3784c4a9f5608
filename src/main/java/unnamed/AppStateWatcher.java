package unnamed;

import com.google.android.gms.internal.firebase_perf.zzcg;

import java.lang.ref.WeakReference;

/** Base class for components that follow the app state reported by {@link AppStateMonitor}. */
public class AppStateWatcher implements AppStateMonitor.AppStateListener {

    private zzcg appState;
    private AppStateMonitor appStateMonitor;
    private boolean isRegistered;
    /**
     * One reference is reused, so unregister removes the very object that register added. Being
     * weak, it also lets the monitor avoid keeping the watcher alive.
     */
    private WeakReference<AppStateMonitor.AppStateListener> listenerRef;

    protected AppStateWatcher() {
        this(AppStateMonitor.getInstance());
    }

    protected AppStateWatcher(AppStateMonitor appStateMonitor) {
        this.appState = zzcg.APPLICATION_PROCESS_STATE_UNKNOWN;
        this.isRegistered = false;
        this.appStateMonitor = appStateMonitor;
        this.listenerRef = new WeakReference<>(this);
    }

    protected final void register() {
        if (!isRegistered) {
            // Seeds the state before listening, so the first change is compared against the
            // current app state.
            appState = appStateMonitor.appState;
            synchronized (appStateMonitor.listeners) {
                appStateMonitor.listeners.add(listenerRef);
            }
            isRegistered = true;
        }
    }

    protected final void unregister() {
        if (isRegistered) {
            synchronized (appStateMonitor.listeners) {
                appStateMonitor.listeners.remove(listenerRef);
            }
            isRegistered = false;
        }
    }

    /**
     * Adds delta to the count of traces started but not stopped, which the next
     * foreground/background trace reports.
     */
    protected final void recordPendingTrace(int delta) {
        appStateMonitor.pendingTraceCount.addAndGet(delta);
    }

    @Override
    public void onAppStateChanged(zzcg state) {
        // The first known state is kept. Any later, different known state turns it into
        // FOREGROUND_BACKGROUND, which then stays.
        if (this.appState == zzcg.APPLICATION_PROCESS_STATE_UNKNOWN) {
            this.appState = state;
        } else if (this.appState != state
                && state != zzcg.APPLICATION_PROCESS_STATE_UNKNOWN) {
            // Current App state is already initialized we should only change it if the new state is
            // FOREGROUND or BACKGROUND.
            this.appState = zzcg.FOREGROUND_BACKGROUND;
        }
    }

    /** Gets the application's currentState. */
    public final zzcg getAppState() {
        return appState;
    }
}

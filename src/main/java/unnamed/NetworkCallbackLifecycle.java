/*
 * Ties a listener to the monitor that NetworkMonitor.get returns for the application context.
 * onStart adds the listener and onStop removes it, both while holding the monitor's lock. The
 * monitor's connectivity callback is registered when its listener set becomes non-empty and
 * unregistered when the set empties again, so the hosts that share a monitor share one
 * registration. onDestroy does nothing.
 */
package unnamed;

import android.content.Context;

public final class NetworkCallbackLifecycle implements ValueListenerHost {
    public final Context appContext;
    public final ValueListenerHost.Listener listener;

    @Override
    public final void onDestroy() {
    }

    public NetworkCallbackLifecycle(Context context, ImageRequestManager.ConnectivityListener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        NetworkMonitor monitor = NetworkMonitor.get(this.appContext);
        ValueListenerHost.Listener listener = this.listener;
        synchronized (monitor) {
            monitor.listeners.add(listener);
            // registers only once, when the first listener arrives
            if (!monitor.isRegistered && !monitor.listeners.isEmpty()) {
                // isRegistered takes the result of register(), so a registration that returns
                // false is tried again on the next onStart.
                monitor.isRegistered = monitor.connectivity.register();
            }
        }
    }

    @Override
    public final void onStop() {
        NetworkMonitor monitor = NetworkMonitor.get(this.appContext);
        ValueListenerHost.Listener listener = this.listener;
        synchronized (monitor) {
            monitor.listeners.remove(listener);
            // unregisters once the last listener is gone
            if (monitor.isRegistered && monitor.listeners.isEmpty()) {
                monitor.connectivity.unregister();
                monitor.isRegistered = false;
            }
        }
    }
}

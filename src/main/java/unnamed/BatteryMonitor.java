/*
 * Tracks whether external power is connected, using a flag that two broadcast receivers set and
 * clear on the power-connected and power-disconnected intents. This class only builds the
 * receivers and filters. CrashlyticsKit.initializeInBackground registers them and seeds the flag
 * from the sticky battery intent, using the started flag so that this happens once.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;

final class BatteryMonitor
{
    static final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    static final IntentFilter powerConnectedFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
    static final IntentFilter powerDisconnectedFilter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
    final Context context;

    final BroadcastReceiver powerConnectedReceiver;
    final BroadcastReceiver powerDisconnectedReceiver;

    boolean powerConnected;
    /**
     * getAndSet(true) on this flag makes the receivers get registered at most once per monitor.
     */
    final AtomicBoolean started;

    public BatteryMonitor(Context moduleInfo)
    {
        context = moduleInfo;
        powerConnectedReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                powerConnected = true;
            }
        };
        powerDisconnectedReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                powerConnected = false;
            }
        };
        started = new AtomicBoolean(false);
    }
}

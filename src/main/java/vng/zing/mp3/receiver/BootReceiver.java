/*
 * Logs the action of every broadcast it receives under a debug tag, then compares that action,
 * ignoring case, with the shutdown, boot-completed, airplane-mode and connectivity-change actions
 * in turn.
 */
package vng.zing.mp3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import unnamed.Logger2;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.tag("RECIVER_BRODCAST").debug(intent.getAction());
        if (Intent.ACTION_SHUTDOWN.equalsIgnoreCase(intent.getAction())) {
        } else if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction())) {
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equalsIgnoreCase(intent.getAction().intern())) {
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())) {
        }
    }
}

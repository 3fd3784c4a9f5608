package vng.zing.mp3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger2;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received action is logged under this tag before matching. The comparisons below
        // ignore case.
        Logger2.tag("RECIVER_BRODCAST").debug(intent.getAction());
        if ("android.intent.action.ACTION_SHUTDOWN".equalsIgnoreCase(intent.getAction())) {
        } else if ("android.intent.action.BOOT_COMPLETED".equalsIgnoreCase(intent.getAction())) {
        } else if ("android.intent.action.AIRPLANE_MODE".equalsIgnoreCase(intent.getAction().intern())) {
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(intent.getAction())) {
        }
    }
}

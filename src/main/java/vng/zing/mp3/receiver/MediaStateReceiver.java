/*
 * Handles the app's stop-MV broadcast by emptying the player queue through the shared
 * PlayerClient.controller; null intents, empty actions and any other action are ignored.
 */
package vng.zing.mp3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.DebugHelper;
import unnamed.PlayerClient;
import unnamed.PlayerController;

public class MediaStateReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case "vng.zing.mp3.event.stopmv":
                if (DebugHelper.ENABLE_LOG) {
                }
                PlayerController controller = PlayerClient.controller;
                // With no controller the queue is not cleared on this broadcast and
                // PlayerClient.connect() is called instead; a failure from clearQueue is printed
                // and swallowed so the receiver returns normally.
                if (controller == null) {
                    PlayerClient.connect();
                } else {
                    try {
                        controller.clearQueue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}

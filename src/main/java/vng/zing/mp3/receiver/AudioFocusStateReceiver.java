/*
 * Handles the app's lost and gained audio focus broadcasts: a null intent or an empty action ends
 * the call at once, and the action is then matched against the two event strings, with any other
 * action ignored.
 */
package vng.zing.mp3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.DebugHelper;

public class AudioFocusStateReceiver extends BroadcastReceiver {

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
            case "vng.zing.mp3.event.lostAudioFocus":
                if (!DebugHelper.ENABLE_LOG) {
                }
                break;

            case "vng.zing.mp3.event.gainAudioFocus":
                if (!DebugHelper.ENABLE_LOG) {
                }
                break;
        }
    }

}

/*
 * On each start command, builds session args holding an Intent for MainActivity, asks the helper
 * to show a voice session with them, then stops itself.
 */
package com.quadeno.voiceintegrationservice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.voice.VoiceInteractionService;

import unnamed.ApiCompat;
import vng.zing.mp3.activity.MainActivity;


public class SmartContextInteractionService extends VoiceInteractionService {
    @Override
    public final void onReady() {
        super.onReady();

        toString();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Bundle args = new Bundle();
        args.putParcelable("intent", new Intent(this, MainActivity.class));
        // Showing a session this way needs API 23 (M) or later; on older devices the service just
        // stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ApiCompat.showSmartSession(this, args);
        }
        // stopSelf with the startId stops the service only if no later start request has arrived.
        stopSelf(startId);
        // A killed service is not restarted.
        return START_NOT_STICKY;
    }
}

/*
 * Reacts to TvContract.ACTION_INITIALIZE_PROGRAMS by scheduling the app's home-screen content: a
 * channel sync through ChannelSyncHelper when ConnectivityHelper.isAtLeastOreo() holds, and
 * recommendation updates through MainApplication otherwise. Null intents, empty actions and other
 * actions do nothing.
 */
package vng.zing.mp3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.text.TextUtils;

import unnamed.ChannelSyncHelper;
import unnamed.ConnectivityHelper;

import vng.zing.mp3.MainApplication;

public class RunonIntallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(TvContract.ACTION_INITIALIZE_PROGRAMS)) {
            if (ConnectivityHelper.isAtLeastOreo()) {
                ChannelSyncHelper.scheduleChannelSync(context);
            } else {
                MainApplication.scheduleRecommendationUpdates(context);
            }
        }
    }
}

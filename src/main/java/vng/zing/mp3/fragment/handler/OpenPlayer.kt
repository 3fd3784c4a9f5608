/*
 * Starts PlayerActivity from the given Context only while PlayerClient is connected and has a
 * current song. Otherwise the call does nothing.
 */
package vng.zing.mp3.fragment.handler

import android.content.Context
import android.content.Intent

import unnamed.PlayerClient

import vng.zing.mp3.activity.PlayerActivity

object OpenPlayer : (Context) -> Unit {

    override fun invoke(context: Context) {
        if (PlayerClient.isConnected() && PlayerClient.getCurrentSong() != null) {
            context.startActivity(Intent(context, PlayerActivity::class.java))
        }
    }
}

/*
 * Turns a media-button broadcast into a PlayerClient call. Only key-down events act, so a press
 * and its release trigger one command, not two.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/** Media buttons delivered while the session is not active, passed on to the player service. */
public final class MediaButtonIntentReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action, or a missing key extra, yields null, and the broadcast is then
        // ignored.
        KeyEvent event = Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())
                ? (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT) : null;
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) return;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                // The play/pause key and the headset hook both toggle: when PlayerClient.isReady()
                // is true playback pauses, otherwise it resumes.
                if (PlayerClient.isReady()) PlayerClient.pausePlayback(); else PlayerClient.resume();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                PlayerClient.resume();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                PlayerClient.pausePlayback();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                PlayerClient.skipNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                PlayerClient.stop();
                break;
            // Every other key code, previous included, is ignored.
            default:
                break;
        }
    }
}

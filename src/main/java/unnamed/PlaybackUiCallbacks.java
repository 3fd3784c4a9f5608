package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Player events for the screens, sent as system broadcasts (the service runs in its own process).
 */
public final class PlaybackUiCallbacks {
    public static void sendBroadcast(Context context, Intent intent) {
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
}

/*
 * Consumes every message by returning true, and no message type triggers any action.
 */
package vng.zing.mp3.player;

import android.os.Handler;
import android.os.Message;

public final class PlayerServiceMessageCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {

            default:
                break;

        }
        return true;
    }
}

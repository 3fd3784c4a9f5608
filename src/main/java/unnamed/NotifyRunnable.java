package unnamed;

import vng.zing.mp3.fragment.LyricFragment;

/** A posted player event; kind 10: a song started, the lyrics screen shows it. */
public final class NotifyRunnable implements Runnable {
    public final int kind;
    public final PlayerEventCallbackStub<?> callback;

    public NotifyRunnable(int kind, PlayerEventCallbackStub<?> callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object owner = callback.callbackRef.get();
        if (kind == 10 && owner instanceof LyricFragment) ((LyricFragment) owner).updateSongInfo();
    }
}

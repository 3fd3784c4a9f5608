package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.quadeno.mp3.data.model.ZingSong;

import java.lang.ref.WeakReference;

/**
 * Player event callback whose handlers do nothing by default; {@link #post} runs work on the main thread.
 *
 * @param <T> type of the weakly held owner
 */
public class PlayerEventCallbackStub<T> extends PlayerEventCallback.Stub {
    /**
     * Held weakly so this binder does not keep the owner alive. get() may return null.
     */
    public final WeakReference<T> callbackRef;
    public final Handler handler;

    public PlayerEventCallbackStub(T callback) {
        // Registers this object under the descriptor, so same-process lookups get it directly
        // rather than a proxy.
        attachInterface(this, "com.quadeno.mp3.player.PlayerEventCallback");
        // Binder callbacks arrive on binder threads; post moves the work onto the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.callbackRef = new WeakReference<>(callback);
    }

    public final void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void onQueueChanged() {}

    @Override
    public void onNextSong() {}

    @Override
    public void onPreviousSong() {}

    @Override
    public void onSongMoved(final int from, final ZingSong to) {}

    @Override
    public void onSongRemoved(final ZingSong at) {}

    @Override
    public void onShuffleChanged(final boolean shuffled) {}

    @Override
    public void onPlayStart() {}

    @Override
    public void seekTo(final long positionMs) {}

    @Override
    public void onResume() {}

    /**
     * Final, unlike the other handlers, so subclasses cannot react to this event.
     */
    @Override
    public final void onRepeatChanged(final boolean repeat) {}

    @Override
    public void onRepeatModeChanged(final int mode) {}

    @Override
    public void onStop2() {}

    @Override
    public void onError() {}

    @Override
    public void onPlayerStateChanged(final int playbackState) {}

    @Override
    public void onBuffering() {}

    @Override
    public void onBufferingChanged(final int percentage) {}
}

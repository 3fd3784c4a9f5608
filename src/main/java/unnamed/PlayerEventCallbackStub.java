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
public class PlayerEventCallbackStub<T> extends PlayerEventCallback.PlayerEventCallbackStub {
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

    /** The owner, or null once it has gone. */
    public final T getTarget() {
        return callbackRef.get();
    }

    public final void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void onQueueChanged() {}

    public void onNextSong() {}

    public void onPreviousSong() {}

    public void onSongMoved(final int from, final ZingSong to) {}

    public void onSongRemoved(final ZingSong at) {}

    public void onShuffleChanged(final boolean shuffled) {}

    public void onPlayStart() {}

    public void seekTo(final long positionMs) {}

    @Override
    public void onResume() {}

    /**
     * Final, unlike the other handlers, so subclasses cannot react to this event.
     */
    public final void onRepeatChanged(final boolean repeat) {}

    @Override
    public void onRepeatModeChanged(final int mode) {}

    @Override
    public void onStop2() {}

    @Override
    public void onError() {}

    public void onPlayerStateChanged(final int playbackState) {}

    public void onBuffering() {}

    public void onBufferingChanged(final int percentage) {}

    // PlayerEventCallback's events, as the service sends them; subclasses override what they need.
    @Override
    public void onComplete() {}

    @Override
    public void onPause() {}

    @Override
    public void onPrepared() {}

    /** Sent after a seek is processed (the service's onBuffering); the screens hear it as seekTo. */
    @Override
    public void onProgress(long progressMsec) {
        seekTo(progressMsec);
    }

    /** The screens hear it as seekTo (the new position is the player's, read on demand). */
    @Override
    public void onSeekComplete() {
        seekTo(-1L);
    }

    @Override
    public void onShuffleModeChanged(int shuffleMode) {}

    /** The screens hear it as onBufferingChanged. */
    @Override
    public void onSongBuffered(ZingSong song, int progress) {
        onBufferingChanged(progress);
    }

    @Override
    public void onSongChanged(ZingSong song, boolean autoPlay) {}

    @Override
    public void onSongLoaded(ZingSong song) {}

    @Override
    public void onSongStarted(ZingSong song) {}

    /** The screens hear it as a state change to ready (3). */
    @Override
    public void onBufferingEnd() {
        onPlayerStateChanged(3);
    }

    /** Sent when the player starts buffering; the screens hear it as onBuffering. */
    @Override
    public void setLoadingState(boolean loading) {
        if (loading) onBuffering();
    }

    @Override
    public void setRepeatEnabled(boolean enabled) {}

    /** The screens hear it as onShuffleChanged. */
    @Override
    public void setShuffleEnabled(boolean enabled) {
        onShuffleChanged(enabled);
    }
}

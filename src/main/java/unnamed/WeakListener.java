/*
 * Base player-event callback that holds its target weakly and ignores every event by default.
 * Subclasses fetch the target with get(), which yields null once the target has been collected or
 * clear() was called, and override the events they need. Five overrides are final, so onStop2,
 * onError, setLoadingState, onRepeatModeChanged and setShuffleEnabled stay no-ops in every
 * subclass. postToMainThread sends work to a Handler bound to the main looper, created along with
 * the object.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.quadeno.mp3.data.model.ZingSong;

import java.lang.ref.WeakReference;

public class WeakListener<T> extends PlayerEventCallback.PlayerEventCallbackStub {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    protected WeakReference<T> ref;

    public WeakListener(T t) {
        this.ref = new WeakReference<>(t);
    }

    /**
     * Drops the target early; get() then returns null even while the target is still referenced
     * elsewhere.
     */
    public void clear() {
        if (this.ref != null) {
            this.ref.clear();
        }
    }

    public final T get() {
        return this.ref.get();
    }

    /**
     * The runnable runs later on the main thread, even when it is posted from the main thread
     * itself.
     */
    public final void postToMainThread(Runnable runnable) {
        this.mHandler.post(runnable);
    }

    @Override
    public void onProgress(long progressMsec) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public final void onStop2() {
    }

    @Override
    public final void onError() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public final void setLoadingState(boolean loading) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onSongChanged(ZingSong zingSong, boolean autoPlay) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void setShuffleEnabled(boolean enabled) {
    }

    @Override
    public void onShuffleModeChanged(int shuffleMode) {
    }

    @Override
    public void onSongStarted(ZingSong zingSong) {
    }

    @Override
    public void setRepeatEnabled(boolean enabled) {
    }

    @Override
    public void onSongLoaded(ZingSong zingSong) {
    }

    @Override
    public void onSongBuffered(ZingSong zingSong, int progress) {
    }
}

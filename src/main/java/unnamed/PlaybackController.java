/*
 * Fronts a PlaybackEngine with the ContentPlayer interface: calls become messages posted to the
 * engine's handler, and the engine answers through this class's own handler, which updates
 * playbackState and pendingSources and notifies listeners. pendingCount counts setMuted changes
 * posted but not yet acknowledged, and the counters array is handed to the engine at construction.
 * Listeners sit in a copy-on-write set, so they can be added or removed while a notification loop
 * runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

final class PlaybackController implements ContentPlayer {

    final Handler handler;
    final PlaybackEngine engine;
    // Indicates that the engine is still processing a change.
    int pendingCount;
    /**
     * Last value passed to setMuted; changes only when a different value arrives.
     */
    private boolean playWhenReady;
    /**
     * Starts at 1 until the engine reports a state.
     */
    int playbackState = 1;
    final CopyOnWriteArraySet<PlayerListener> listeners;
    /**
     * Two slots, filled from the engine's type-1 message and cleared by addFriendlyObstructions.
     */
    final com.google.obf.q[][] pendingSources;
    private final int[] counters;

    @SuppressLint({"HandlerLeak"})
    public PlaybackController() {
        this.playWhenReady = false;
        this.listeners = new CopyOnWriteArraySet<>();
        this.pendingSources = new com.google.obf.q[2][];
        this.counters = new int[2];
        // Created with the constructing thread's Looper, so replies are delivered on that thread.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                // 1: sources and state, 2: state, 3: acknowledgement of a setMuted change, 4: error
                switch (message.what) {

                    case 1:
                        // Copies into the existing two slots because the field is final.
                        System.arraycopy(message.obj, 0,
                                PlaybackController.this.pendingSources, 0,
                                PlaybackController.this.pendingSources.length);

                        PlaybackController.this.playbackState = message.arg1;

                        Iterator stateListener = PlaybackController.this.listeners.iterator();
                        while (stateListener.hasNext()) {
                            PlayerListener listener = (PlayerListener) stateListener.next();
                            listener.onRetry(PlaybackController.this.playbackState);
                        }
                        break;

                    case 2:
                        PlaybackController.this.playbackState = message.arg1;
                        stateListener = PlaybackController.this.listeners.iterator();
                        while (stateListener.hasNext()) {
                            PlayerListener listener = (PlayerListener) stateListener.next();
                            listener.onRetry(PlaybackController.this.playbackState);
                        }
                        break;

                    case 3:
                        // Only the last outstanding acknowledgement reaches zero; e.g. two quick
                        // setMuted changes give 2, then 1, then 0.
                        --PlaybackController.this.pendingCount;
                        if (PlaybackController.this.pendingCount == 0) {
                            stateListener = PlaybackController.this.listeners.iterator();
                            while (stateListener.hasNext()) {
                                PlayerListener listener = (PlayerListener) stateListener.next();
                            }
                        }
                        break;

                    case 4:
                        PlaybackException error = (PlaybackException) message.obj;
                        stateListener = PlaybackController.this.listeners.iterator();
                        while (stateListener.hasNext()) {
                            PlayerListener listener = (PlayerListener) stateListener.next();
                            listener.onError(error);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        // The engine gets this handler to reply on, the initial flag and the shared counters
        // array.
        this.engine = new PlaybackEngine(this.handler, this.playWhenReady, this.counters);
    }

    @Override
    public final void addListener(PlayerListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void removeListener(PlayerListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public final int getState() {
        return this.playbackState;
    }

    @Override
    public final void addFriendlyObstructions(FriendlyObstruction... obstructions) {
        // Clears the cached sources before posting the obstructions as message 1.
        Arrays.fill(this.pendingSources, null);
        // Handled by the engine's handler.
        this.engine.handler.obtainMessage(1, obstructions).sendToTarget();
    }

    @Override
    public final void setMuted(boolean mute) {
        // Repeating the current value sends nothing and leaves pendingCount unchanged.
        if (this.playWhenReady != mute) {
            this.playWhenReady = mute;
            // Indicates that the engine is still processing a change.
            ++this.pendingCount;
            // Handled by the engine's handler.
            this.engine.handler.obtainMessage(3, mute ? 1 : 0, 0).sendToTarget();

            // Listeners are told at once with the unchanged playbackState, before the engine
            // acknowledges.
            Iterator updateListener = this.listeners.iterator();
            while (updateListener.hasNext()) {
                PlayerListener listener = (PlayerListener) updateListener.next();
                listener.onRetry(this.playbackState);
            }
        }

    }

    @Override
    public final void resume() {
        PlaybackEngine engine = this.engine;
        // The zero target is set before posting, so getDuration reports 0 while the seek count is
        // above zero.
        engine.seekPositionMs = 0L;
        engine.pendingSeekCount.incrementAndGet();
        // Handled by the engine's handler.
        engine.handler.obtainMessage(6, PositionBits.high(), PositionBits.low()).sendToTarget();
    }

    @Override
    public final void play() {
        this.engine.handler.sendEmptyMessage(4);
    }

    @Override
    public final void pause() {
        // Then drops every message still queued on this handler, so replies already posted are not
        // delivered.
        this.engine.release();
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    @Override
    public final void addEventCallback(EventCallback eventCallback, Object token) {
        PlaybackEngine engine = this.engine;
        ++engine.sentMessageCount;
        // Handled by the engine's handler.
        engine.handler.obtainMessage(9, 1, 0, Pair.create(eventCallback, token)).sendToTarget();
    }

    @Override
    public final void removeEventCallback(EventCallback eventCallback, Object token) {
        // Unlike addEventCallback, this goes through the engine's blocking send.
        this.engine.sendMessageBlocking(eventCallback, token);
    }

    @Override
    public final long getPosition() {
        PlaybackEngine engine = this.engine;
        // Divides microseconds by 1000 to get milliseconds, keeping -1 when the engine has no
        // value; e.g. 2500000 gives 2500.
        return engine.durationUs != -1L ? engine.durationUs / 1000L : -1L;
    }

    @Override
    public final long getDuration() {
        PlaybackEngine engine = this.engine;
        // While a seek from resume is pending, the requested position is returned instead of the
        // engine's last position.
        return engine.pendingSeekCount.get() > 0 ? engine.seekPositionMs : engine.positionUs / 1000L;
    }

}

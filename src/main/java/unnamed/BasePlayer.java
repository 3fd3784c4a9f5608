/*
 * Provides the shared base for Player2 implementations. It holds the source URI, context, config,
 * cache, listener dispatcher and audio session id. Requests that arrive too early are kept in
 * pendingPrepare and pendingSeek, and subclasses replay them later through applyPendingActions.
 * setEventListener needs a non-null config and also switches the global PlaybackTracker's tracking
 * flag. finishTracking closes the tracker session and flushes and resets the dispatcher's session,
 * but only when the tracker has stats and is not busy.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.quadeno.android.exoplayer2.upstream.cache.Cache;
import com.quadeno.android.exoplayer2.util.LogHelper;

public abstract class BasePlayer implements Player2 {

    protected String uri;
    protected Context context;
    protected Pair2<PlayerAction, Object> pendingPrepare;
    /**
     * The second value of this pair is the seek position in milliseconds that applyPendingSeek
     * passes to seekTo.
     */
    protected Pair2<PlayerAction, Long> pendingSeek;
    protected MediaItem[] mediaItems;
    protected PlayerConfig config;
    protected String userAgent = "";
    protected Cache cache;

    protected final EventLogger eventDispatcher = new EventLogger();

    protected int audioSessionId = 0;

    @Override
    public void setCache(Cache cache) {
        this.cache = cache;
    }

    @Override
    public void setRepeatMode(int repeatMode) {

    }

    @Override
    public void setAudioSessionId(int sessionId) {
        audioSessionId = sessionId;
    }

    @Override
    public final EventLogger getMediaTracks() {
        return eventDispatcher;
    }

    @Override
    public final void setEventListener(PlayerConfig config) {

        // A null config is rejected before the tracker flag is touched, so a failed call leaves
        // tracking unchanged.
        if (config == null) {
            throw new IllegalArgumentException("Config must be set first!!");
        }

        // Stats
        PlaybackTracker tracker = PlaybackTracker.SingletonHolder.get();
        boolean trackingEnabled = config.active;
        LogHelper.d("PlaybackTracking", "enableTracking: " + trackingEnabled);
        tracker.trackingEnabled = trackingEnabled;

        this.config = config;
    }

    @Override
    public final void setDataSource(Context context, Uri uri, String cacheKey) {
        setMediaSources(context, uri, null, cacheKey);
    }

    @Override
    public final void addListener(PlayerListener listener) {
        eventDispatcher.addListener(listener);
    }

    @Override
    public final void removeListener(PlayerListener listener) {
        eventDispatcher.listeners.remove(listener);
    }

    protected final void applyPendingActions() {
        // Prepare runs before seek so the replayed seek reaches a prepared source; each pending
        // field is cleared after use, so replaying twice has no further effect.
        applyPendingPrepare();
        applyPendingSeek();
    }

    protected final void applyPendingPrepare() {
        if (pendingPrepare != null) {
            prepare();
            pendingPrepare = null;
        }
    }

    protected final void applyPendingSeek() {
        if (pendingSeek != null) {
            seekTo(pendingSeek.second);
            pendingSeek = null;
        }
    }

    protected final void finishTracking() {
        // Tracker or dispatcher exceptions are printed and swallowed, so the release paths that
        // call this always continue.
        try {
            if (PlaybackTracker.SingletonHolder.get().hasStats()
                    && !PlaybackTracker.SingletonHolder.get().isBusy()) {
                PlaybackTracker.SingletonHolder.get().finishSession();
                eventDispatcher.flushSession();
                eventDispatcher.resetSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Declares the contract for a media player. It covers setup and listener registration, a single
 * data source or a media list with an optional cache, and transport calls such as prepare, play,
 * pause, seekTo and stop. It also covers queries for position, duration, buffering, state and
 * errors, and attaching or detaching a surface or view. Nested types give integer state codes, an
 * error-handler callback and an action enum.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.quadeno.android.exoplayer2.ExoPlaybackException;
import com.quadeno.android.exoplayer2.upstream.cache.Cache;
import com.quadeno.zalo.zmediaplayer.ui.ZSurfaceView;

public interface Player2 {
    void initialize(Context context);

    void setEventListener(PlayerConfig playerConfig);

    void setDataSource(Context context, Uri uri, String str);

    void setMediaSources(Context context, Uri uri, PlayerMediaItem[] mediaList, String cacheKey);

    void setCache(Cache cache);

    Object getTrackInfo();

    void clearCallbacks();

    int getTrackCount();

    PlayerEventLogger getMediaTracks();

    void selectTrack();

    void setVolume(float volume);

    ExoPlaybackException getPlaybackError();

    int getPlaybackState();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    long getBufferedPosition();

    void prepare();

    void retry();

    void seekTo(long positionMs);

    void play();

    boolean isPlaying();

    void stop();

    void release();

    void resetState();

    /**
     * Integer codes 1 to 3 for preparing, playing and stopped, and the protected constructor keeps
     * instances from being created outside the package.
     */
    final class PlaybackStates {
        public static final int STATE_PREPARING = 1;
        public static final int STATE_PLAYING = 2;
        public static final int STATE_STOPPED = 3;

        private static final int[] STATES = new int[]{STATE_PREPARING, STATE_PLAYING, STATE_STOPPED};

        protected PlaybackStates() {
        }
    }

    interface PlayerErrorHandler {
        String getPlayerId();

        String getSessionId();

        String getErrorMessage();

        /**
         * Receives the playback error, and what the boolean result signals is up to each
         * implementation.
         */
        boolean handleError(ExoPlaybackException error);

        Player2 getPlayer();
    }

    void pause();

    boolean getPlayWhenReady();

    void setAudioSessionId(int id);

    void setRepeatMode(int repeatMode);

    void addListener(PlayerListener listener);

    void removeListener(PlayerListener listener);

    void setCallback(PlayerCallback callback);

    /**
     * Names the two player actions, preparing and seeking.
     */
    enum PlayerAction {
        PREPARE,
        SEEK
    }

    void reset();

    void clearSurface();

    void detachView();

    void setSurfaceView(ZSurfaceView zSurfaceView);

    void attachView(Context context, View view, int type);

    boolean isPrepared();
}

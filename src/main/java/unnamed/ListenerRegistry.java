package unnamed;

import android.os.HandlerThread;
import android.view.Surface;

import com.quadeno.android.exoplayer2.ExoPlaybackException;
import com.quadeno.android.exoplayer2.Player;
import com.quadeno.android.exoplayer2.SimpleExoPlayer;
import com.quadeno.android.exoplayer2.audio.AudioRendererEventListener;
import com.quadeno.android.exoplayer2.metadata.MetadataOutput;
import com.quadeno.android.exoplayer2.source.MediaSourceEventListener;
import com.quadeno.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.quadeno.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player's event hub: registered on the ExoPlayer and its media source, it passes their events
 * on to the PlayerListeners. An error goes to the errorHandler first; only one it does not handle
 * (no retry) reaches the listeners.
 */
public final class ListenerRegistry implements Player.EventListener, AudioRendererEventListener,
        VideoRendererEventListener, MetadataOutput, MediaSourceEventListener, VisibilityCallback {
    public final CopyOnWriteArraySet<PlayerListener> listeners = new CopyOnWriteArraySet<>();
    public com.quadeno.zalo.zmediaplayer.Player.ErrorHandler errorHandler;
    public DefaultTrackSelector trackSelector;
    public HandlerThread handlerThread;
    /** elapsedRealtime of the last prepare. */
    public long prepareTime;
    /** The player this hub is registered on (set by attachListeners); read for duration and buffer. */
    public SimpleExoPlayer player;

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        SimpleExoPlayer p = player;
        for (PlayerListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
            if (p != null && playbackState == Player.STATE_READY) {
                l.onDurationChanged(p.getDuration());
                l.onBufferedPosition((int) p.getBufferedPosition());
                l.onBufferingUpdate(p.getBufferedPercentage());
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        for (PlayerListener l : listeners) {
            if (isLoading) l.onLoadStarted();
            else l.onLoadFinished();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        com.quadeno.zalo.zmediaplayer.Player.ErrorHandler handler = errorHandler;
        if (handler != null && handler.handlePlaybackError(error)) return;
        for (PlayerListener l : listeners) l.onPlayerError(error, error.type);
    }

    @Override
    public void onSeekProcessed() {
        for (PlayerListener l : listeners) l.onSeekProcessed();
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        for (PlayerListener l : listeners) l.onAudioSessionId(audioSessionId);
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        for (PlayerListener l : listeners) {
            l.onRenderedFirstFrame();
            l.onVideoStarted();
        }
    }
}

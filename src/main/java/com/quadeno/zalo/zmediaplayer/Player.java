package com.quadeno.zalo.zmediaplayer;

import android.content.Context;
import android.view.View;

import com.quadeno.android.exoplayer2.ExoPlaybackException;

import unnamed.ListenerRegistry;
import unnamed.PlayerListener;

/**
 * The player SDK's player: one media item, its state as ExoPlayer states (1 idle, 2 buffering,
 * 3 ready, 4 ended), and the listeners that hear about it.
 */
public interface Player {

    /** A call made before the source was ready, replayed once it is. */
    enum Action { PREPARE, SEEK }

    /** NORMAL: seekable with a duration; LIVE: a stream without either. */
    enum PlaybackType { UNKNOWN, NORMAL, LIVE }

    /** Returns true when it handles the error itself (a retry), so listeners don't hear it. */
    interface ErrorHandler {
        boolean handlePlaybackError(ExoPlaybackException error);
    }

    ListenerRegistry getEventDispatcher();

    void addListener(PlayerListener listener);

    void removeListener(PlayerListener listener);

    /** Height of the view showing the video, for picking a stream. */
    void setViewHeight(int height);

    boolean isPlaying();

    void attachListeners();

    void mute();

    void unmute();

    boolean isMuted();

    void retry();

    void retryPlayback();

    PlaybackType getPlaybackType();

    int getBufferedPercentage();

    long getBufferedPosition();

    long getCurrentPosition();

    long getDuration();

    boolean getPlayWhenReady();

    ExoPlaybackException getPlaybackError();

    int getPlaybackState();

    Object getPlayer();

    void togglePlayWhenReady();

    void setView(Context context, View playerView, int textureViewId);

    void play();

    void pause();

    void seekTo(long position);

    void initialize();

    void attachView(Context context, View view, int viewId);

    Object getTag();

    boolean isReady();

    void prepare();

    void stop();

    void reset();

    void release();
}

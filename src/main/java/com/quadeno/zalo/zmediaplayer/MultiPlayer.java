/*
 * Fans Player calls out to a list of PlayerEntry wrappers, each holding an ExoVideoPlayer.
 * prepare, pause, stop, release and removeListener go to every entry in list order, while queries,
 * play and seekTo go only to getCurrentPlayer. The prepared flag is set by prepare and cleared by
 * release; playWhenReady and playbackRate are fixed at construction. addListener does nothing, so
 * listeners reach entries only through their own players.
 */
package com.quadeno.zalo.zmediaplayer;

import android.content.Context;
import android.view.View;

import com.quadeno.android.exoplayer2.ExoPlaybackException;

import java.util.ArrayList;

import unnamed.PlayerListener;

/**
 * MultiPlayer controls a collection of Player instances.
 */
public final class MultiPlayer extends BasePlayer2 {
    public boolean prepared;
    /**
     * Final and set false in the constructor, so getPlayWhenReady always reports false here and
     * the inherited togglePlayWhenReady always takes the play branch.
     */
    public final boolean playWhenReady;
    public final float playbackRate;
    public final ArrayList<PlayerEntry> entries;

    public MultiPlayer() {
        playWhenReady = false;
        prepared = false;
        playbackRate = -1.0f;
        entries = new ArrayList<>();
    }

    @Override
    public final void initialize(){
        throw null;
    }

    public final Player getCurrentPlayer() {
        throw null;
    }

    @Override
    public final void attachView(Context context, View view, int viewId) {
        throw null;
    }

    @Override
    public final PlaybackType getPlaybackType() {
        return getCurrentPlayer().getPlaybackType();
    }

    @Override
    public final int getPlaybackState() {
        return getCurrentPlayer().getPlaybackState();
    }

    @Override
    public final Object getTag() {
        return getCurrentPlayer().getTag();
    }

    @Override
    public final ExoPlaybackException getPlaybackError() {
        throw null;
    }

    /**
     * Replaces the base class's registry handling with nothing, so a listener passed here is
     * dropped, while removeListener below still detaches from each entry's player.
     */
    @Override
    public final void addListener(PlayerListener listener) {
    }

    @Override
    public final void removeListener(PlayerListener listener) {
        // Removal is forwarded to every entry's player, so a listener added directly to a
        // sub-player is detached wherever it was added.
        for (PlayerEntry entry : entries) {
            entry.player.removeListener(listener);
        }
    }

    @Override
    public final boolean isReady() {
        throw null;
    }

    @Override
    public final boolean isPlaying() {
        return getCurrentPlayer().isPlaying();
    }

    @Override
    public final long getCurrentPosition() {
        return getCurrentPlayer().getCurrentPosition();
    }

    @Override
    public final void prepare(){
        // Every entry is prepared, not only the current one; with an empty list, prepared still
        // becomes true.
        for (PlayerEntry entry : entries) {
            entry.player.prepare();
        }
        prepared = true;
    }

    @Override
    public final void retry() {
        throw null;
    }

    @Override
    public final void play() {
        // Unlike pause and stop, play reaches only the current player, so other entries are not
        // started.
        getCurrentPlayer().play();
    }

    @Override
    public final void pause() {
        // Pausing every entry means no player other than the current one keeps playing after this
        // call.
        for (PlayerEntry entry : entries) {
            entry.player.pause();
        }
    }

    @Override
    public final void seekTo(long timePos) {
        getCurrentPlayer().seekTo(timePos);
    }

    @Override
    public final void stop() {
        for (PlayerEntry entry : entries) {
            entry.player.stop();
        }
    }

    @Override
    public final void reset(){
        throw null;
    }

    @Override
    public final void release() {
        // The entries list is not cleared; only prepared is reset to false.
        for (PlayerEntry entry : entries) {
            entry.player.release();
        }
        prepared = false;
    }

    @Override
    public final long getBufferedPosition(){
        throw null;
    }

    @Override
    public final int getBufferedPercentage(){
        return getCurrentPlayer().getBufferedPercentage();
    }

    @Override
    public final boolean getPlayWhenReady(){
        return playWhenReady;
    }

    @Override
    public final long getDuration() {
        return getCurrentPlayer().getDuration();
    }

    /**
     * Pairs a player with its vdcId and index; vdcId starts at 0.
     */
    public static final class PlayerEntry {
        public ExoVideoPlayer player;
        public int vdcId;
        public int index;
        public PlayerEntry() {
            vdcId = 0;
        }

        @Override
        public final String toString() {
            // Builds a multi-line log string from the player's hash code, vdcId and index; the url
            // slot always gets null, which prints as "null", and a null player throws
            // NullPointerException.
            return String.format("log\nPlayer: %d\n ->vdc: %d\n ->idx: %d\n ->url: %s", player.hashCode(), vdcId, index, null);
        }

    }

}

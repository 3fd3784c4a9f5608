/*
 * Static helpers, one per player event, each taking a listener and that event's data. Every body
 * is empty: no call reaches the listener or reads an argument. Any call, even with a null
 * listener, returns without effect or exception.
 */
package unnamed;

import com.quadeno.android.exoplayer2.ExoPlaybackException;
import com.quadeno.android.exoplayer2.PlaybackParameters;
import com.quadeno.android.exoplayer2.Player;
import com.quadeno.android.exoplayer2.Timeline;
import com.quadeno.android.exoplayer2.source.TrackGroupArray;
import com.quadeno.android.exoplayer2.trackselection.TrackSelectionArray;

public final class PlayerEventNotifier {
    /**
     * The timeline, manifest and reason are accepted but not passed anywhere.
     */
    public static void notifyTimelineChanged(Player.EventListener listener, Timeline timeline, Object manifest, int reason) {
    }

    public static void notifyTracksChanged(Player.EventListener listener, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public static void notifyLoadingChanged(Player.EventListener listener, boolean isLoading) {
    }

    public static void notifyPlayerStateChanged(Player.EventListener listener, boolean playWhenReady, int playbackState) {
    }

    public static void notifyRepeatModeChanged(Player.EventListener listener, int repeatMode) {
    }

    public static void notifyShuffleModeChanged(Player.EventListener listener, boolean shuffleModeEnabled) {
    }

    /**
     * A playback error given here is not rethrown or reported; the method returns at once.
     */
    public static void notifyPlayerError(Player.EventListener listener, ExoPlaybackException exoPlaybackException) {
    }

    public static void notifyPositionDiscontinuity(Player.EventListener listener, int reason) {
    }

    public static void notifyPlaybackParametersChanged(Player.EventListener listener, PlaybackParameters playbackParameters) {
    }

    public static void notifySeekProcessed(Player.EventListener listener) {
    }
}

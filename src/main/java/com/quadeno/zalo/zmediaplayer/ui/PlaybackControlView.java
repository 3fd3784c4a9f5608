/*
 * Abstract base for playback control overlays. It holds the controlled Player, converts between
 * millisecond positions and a 0 to 1000 progress scale, and formats times for display. Subclasses
 * supply the animation, seek bar, navigation and play button behavior, while show and hide only
 * toggle visibility. The position, duration and state getters read the player directly and need
 * setPlayer to have been called with a non-null player.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quadeno.zalo.zmediaplayer.Player;

import java.util.Formatter;
import java.util.Locale;

import unnamed.VisibilityCallback;

public abstract class PlaybackControlView extends FrameLayout {

    public boolean autoHideEnabled = true;
    public int showTimeoutMs = 5000;
    /**
     * Shared by every formatTime call and cleared at the start of each one, so each call
     * overwrites the previous text; the returned String is a separate copy.
     */
    public final StringBuilder formatBuilder = new StringBuilder();
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    public Player player;

    public PlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final String formatTime(long timeMs) {
        // -9223372036854775807L marks an unset time.
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        // Rounds to the nearest second: 3,725,600 ms becomes 3726 s, shown as 1:02:06.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        if (player != null) {
            long duration = player.getDuration();
            // When the duration is known and differs from the time, the duration's length picks
            // the format so widths match. For example, 65,000 ms shows as 0:01:05 in a 90-minute
            // video but as 01:05 in a 10-minute one.
            if (duration != timeMs && duration != -9223372036854775807L) {
                // Use the hours format whenever the whole duration reaches an hour.
                long durationHours = (duration + 500) / 1000 / 3600;
                return (durationHours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                        : formatter.format("%02d:%02d", minutes, seconds).toString());
            }
        }
        return (hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString());
    }

    public final long progressToPosition(int progress) {
        long duration = player == null ? -9223372036854775807L : player.getDuration();
        // Maps 0 to 1000 onto the duration: progress 250 of a 200,000 ms duration gives 50,000 ms.
        // An unknown duration or no player gives 0.
        return duration == -9223372036854775807L ? 0 : (duration * progress) / 1000L;
    }

    public final int positionToProgress(long position) {
        long duration = player == null ? -9223372036854775807L : player.getDuration();
        // The inverse: 50,000 ms of 200,000 ms gives 250. A zero duration also returns 0 instead
        // of dividing by zero.
        return (duration == -9223372036854775807L || duration == 0) ? 0 : (int) ((position * 1000) / duration);
    }

    public abstract void setEnableAnimation(boolean flag);

    public abstract void setSeekBarEnable(boolean flag);

    public void onShow(VisibilityCallback listener) {
    }
    public void onHide(VisibilityCallback listener) {
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getPlayerState() {
        return player.getPlaybackState();
    }

    public void hide() {
        // GONE also gives up the control's layout space.
        setVisibility(GONE);
    }

    public boolean isAnimating() {
        return false;
    }

    public final boolean isVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        return getVisibility() == VISIBLE;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public abstract void setNavigationListener(NavigationListener listener);
    public abstract void setPlayButtonVisility(int visibility);

    /**
     * Listener to be notified about show and hide events of a player view.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    public interface SeekListener {
    }

    public interface NavigationListener {
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** A downward fling while animating; hides the controls. */
    public void onSwipeDown() {
        hide();
    }
}

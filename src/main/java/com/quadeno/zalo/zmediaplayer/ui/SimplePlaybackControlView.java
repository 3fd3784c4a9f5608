/*
 * Shows a playback control bar (play/pause, seek bar, elapsed and remaining time, mute,
 * full-screen and live indicator) over a VideoPlayer supplied through setPlayer. The nested
 * PlayerListener receives seek-bar drags, button clicks and player events, and routes them to the
 * player and to the update methods. The update methods refresh labels only while the view is
 * attached, and only when it is showing unless forced. Two posted runnables share the view's
 * message queue: one hides the bar after showTimeoutMs, and one re-runs updateProgress on a
 * roughly one-second cadence. Attaching registers the listener with the player; detaching removes
 * it and cancels both runnables.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadeno.android.exoplayer2.util.LogHelper;

import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.DebugConfig;
import unnamed.EventDispatcher;
import unnamed.Ids;
import unnamed.Layouts;
import unnamed.PlayerEventAdapter;
import unnamed.PlayingStateEvent;
import unnamed.SeekBarTouchListener;
import unnamed.SeekHandler;
import unnamed.ShowAnimatorListener;
import unnamed.ShowTimeoutAnimatorListener;
import unnamed.Strings;
import unnamed.VideoPlayer;
import unnamed.VideoPlayerScreen;

public class SimplePlaybackControlView extends PlaybackControlView {
    public View rootView;

    public TextView timeView;
    public TextView currentTimeView;
    public SeekBar progressBar;
    public View playButton;
    public View liveButton;
    public View volumeButton;
    public View fullScreenButton;

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; every update method and
     * scheduleHide return early while it is false.
     */
    public boolean isAttached;

    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;
    public boolean enableAnimation = false;

    public PlayerListener playerListener;
    /**
     * Full-screen listeners notified by onModeChanged and the full-screen button; a copy-on-write
     * set lets listeners be added while a notification loop is iterating.
     */
    public CopyOnWriteArraySet<PlaybackControlView.FullScreenListener> listeners;
    /**
     * 1 shows the total duration in timeView; any other value, including the default 2, shows the
     * remaining time with a leading minus.
     */
    public int timeDisplayMode;

    /**
     * True while the user drags the seek bar, so that updateProgress does not overwrite the thumb
     * or the current-time label under the finger.
     */
    public boolean isScrubbing;

    public PlaybackControlView.SeekListener sliderListener;
    public PlaybackControlView.NavigationListener navigationListener;
    /**
     * Posted by scheduleHide after showTimeoutMs; every reschedule removes the pending copy first,
     * so the timer restarts rather than stacking.
     */
    public final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Re-posted by updateProgress itself, giving a self-sustaining refresh loop that stops in
     * playback states 1 and 4, on hide and on detach.
     */
    public final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress(false);
        }
    };

    /**
     * Full-screen flag: set by onModeChanged from the mode value and flipped by the full-screen
     * button.
     */
    public boolean expanded;

    public SimplePlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflateView must run before initViews, which looks up children in rootView. The updateAll
     * call here refreshes nothing yet, because isAttached is still false; the visible refresh
     * happens in onAttachedToWindow.
     */
    public SimplePlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        playerListener = new PlayerListener();
        listeners = new CopyOnWriteArraySet<>();
        timeDisplayMode = 2;
        enableAnimation = false;

        // Both fades animate this view's alpha over 300 ms and are reused by show and hide when
        // enableAnimation is set.
        showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        showAnimator.setDuration(300);

        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        hideAnimator.setDuration(300);

        inflateView(context);

        initViews(context);

        updateAll(false);

        progressBar.setOnTouchListener(new SeekBarTouchListener(this));
    }

    public void inflateView(Context context) {
        // Inflated without a parent, so initViews adds it to this view explicitly.
        rootView = LayoutInflater.from(context).inflate(Layouts.simple_playback_control_view, null, false);
    }

    public void initViews(Context context) {
        timeView = (TextView)rootView.findViewById(Ids.time);
        currentTimeView = (TextView)rootView.findViewById(Ids.time_current);
        progressBar = (SeekBar)rootView.findViewById(Ids.mediacontroller_progress);
        progressBar.setOnSeekBarChangeListener(playerListener);
        // The bar works in a 0–1000 range; positionToProgress and progressToPosition convert
        // between player milliseconds and this range.
        progressBar.setMax(1000);
        playButton = rootView.findViewById(Ids.play);
        playButton.setOnClickListener(playerListener);
        liveButton = rootView.findViewById(Ids.button_live);
        volumeButton = rootView.findViewById(Ids.player_volume);
        volumeButton.setOnClickListener(playerListener);
        fullScreenButton = rootView.findViewById(Ids.full_screen);
        fullScreenButton.setOnClickListener(playerListener);
        addView(rootView);
        // Starts hidden until show() is called.
        setVisibility(GONE);
    }

    /**
     * Mode 1 means expanded and any other value collapsed. The label and the listeners are updated
     * even when the mode is unchanged.
     */
    public void onModeChanged(int fullScreenMode) {
        this.expanded = (1 == fullScreenMode);

        if (fullScreenButton instanceof TextView) {
            ((TextView)fullScreenButton).setText(getResources().getString(expanded ? (Strings.material_button_collapse) : (Strings.material_button_expand)));
        }

        for (PlaybackControlView.FullScreenListener listener : listeners) {
            listener.onFullScreenChanged(this.expanded);
        }

    }

    public void updatePlayPauseButton(boolean forceToUpdate) {
        if (!isAttached) {
            return;
        }

        // forceToUpdate lets show() refresh labels while the view is still hidden, just before
        // making it visible.
        if (isShowing() || forceToUpdate) {
            boolean playing = player != null && player.isPlaying();
            LogHelper.d("SimplePlaybackControl","updatePlayPauseButton playing: " + playing);


            if (playButton instanceof TextView) {
                ((TextView)playButton).setText(getResources().getString(playing ? (Strings.material_button_pause) : (Strings.material_button_play)));
            }
        }
    }

    public void updateProgress(boolean forceToUpdate) {
        if (!isAttached) {
            return;
        }

        if (isShowing() || forceToUpdate) {
            // With no player, duration and position fall back to 0, so the labels read zero.
            long duration = player == null ? 0L : player.getDuration();
            long position = player == null ? 0L : player.getCurrentPosition();

            if (timeDisplayMode == 1) {
                timeView.setText(stringForTime(duration));
            } else {
                // Duration not known yet
                if(duration == -9223372036854775807L){
                    timeView.setText("00:00");
                }else {
                    // Remaining time is duration minus position; for example, 90000 ms duration at
                    // 30000 ms position displays "-" followed by stringForTime(60000).
                    timeView.setText("-".concat(stringForTime(duration-position)));
                }
            }

            if (!isScrubbing) {
                currentTimeView.setText(stringForTime(position));
            }

            if (!isScrubbing) {
                progressBar.setProgress(positionToProgress(position));
            }

            long bufferPosition = player == null ? 0L : player.getBufferedPosition();
            progressBar.setSecondaryProgress(positionToProgress(bufferPosition));

            // Remove scheduled updates.
            removeCallbacks(updateProgressAction);

            // Schedule an update if necessary.
            int playbackState = player == null ? 1 : player.getPlaybackState();

            if (playbackState != 1 && playbackState != 4) {
                long delayMs = 1000L;
                // While playing in state 3, the next tick is aligned to just after the next whole
                // second. At 3100 ms it waits 900 ms; at 3850 ms the gap of 150 ms is under 200
                // ms, so it waits 1150 ms instead and skips a needlessly close tick.
                if (player.isPlaying() && playbackState == 3) {
                    long timeUntilNextSecond = 1000L - (position % 1000L);
                    if (timeUntilNextSecond < 200L) {
                        timeUntilNextSecond += 1000L;
                    }
                    delayMs = timeUntilNextSecond;
                }
                postDelayed(updateProgressAction, delayMs);
            }
        }
    }

    public final void updateVolumeButton(boolean forceToUpdate) {
        if (!isAttached) {
            return;
        }

        if (isShowing() || forceToUpdate) {
            boolean isMuted = player != null && player.isMuted();
            if (volumeButton instanceof TextView) {
                ((TextView)volumeButton).setText(getResources().getString(isMuted ? (Strings.material_volume_off) : (Strings.material_volume_on)));
            }
        }
    }

    @Override
    public void show() {
        // In playback state 4 the bar is shown with no hide timer, and any pending hide is
        // cancelled, so it stays up. In every other state the hide is scheduled after
        // showTimeoutMs.
        if (player != null && player.getPlaybackState() == 4) {
            LogHelper.i("SimplePlaybackControlView", "showPlayBackControl");
            if(enableAnimation == false) {
                updateAll(true);
                setVisibility(View.VISIBLE);
                removeCallbacks(hideAction);
            }
            else {
                updateAll(true);
                setVisibility(VISIBLE);
                AnimatorSet set = new AnimatorSet();
                set.play(showAnimator);
                // With animation on, ShowAnimatorListener receives the view after the fade starts;
                // the timeout branch hands the captured showTimeoutMs to
                // ShowTimeoutAnimatorListener instead of scheduling here.
                set.addListener(new ShowAnimatorListener(this));
                set.start();
            }
        }
        else {
            LogHelper.i("SimplePlaybackControlView","show(showTimeoutMs)");
            int showTimeoutMs2 = showTimeoutMs;
            if(enableAnimation == false) {
                updateAll(true);
                setVisibility(View.VISIBLE);
                showTimeoutMs = showTimeoutMs2;
                scheduleHide();
            }
            else {
                updateAll(true);
                setVisibility(VISIBLE);
                AnimatorSet set = new AnimatorSet();
                set.play(showAnimator);
                set.addListener(new ShowTimeoutAnimatorListener(this, showTimeoutMs2));
                set.start();
            }
        }
    }

    /**
     * A timeout of zero or less only cancels any pending hide, leaving the bar visible
     * indefinitely; nothing is posted while detached.
     */
    public void scheduleHide() {
        int showTimeoutMs = this.showTimeoutMs;
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            if (isAttached) {
                postDelayed(hideAction, showTimeoutMs);
            }
        }
    }

    @TargetApi(11)
    @Override
    public void hide() {
        // Hiding stops both the progress loop and the hide timer, so no updates run while the bar
        // is gone. With animation, this cleanup waits until the fade-out ends.
        if(enableAnimation == false) {
            setVisibility(View.GONE);
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
        }
        else {
            AnimatorSet set = new AnimatorSet();
            set.play(hideAnimator);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setVisibility(View.GONE);
                    removeCallbacks(updateProgressAction);
                    removeCallbacks(hideAction);
                }
            });
            set.start();
        }
    }

    @Override
    public boolean isFullScreen() {
        return expanded;
    }

    @Override
    public void addFullScreenListener(PlaybackControlView.FullScreenListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setSeekListener(PlaybackControlView.SeekListener sliderListener) {
        this.sliderListener = sliderListener;
    }

    public void updateAll(boolean forceToUpdate) {
        updatePlayPauseButton(forceToUpdate);
        updateProgress(forceToUpdate);
        updateVolumeButton(forceToUpdate);
    }

    /**
     * These getters dereference player directly and require setPlayer to have supplied a non-null
     * player.
     */
    @Override
    public long getDuration(){
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition(){
        return player.getCurrentPosition();
    }

    @Override
    public int getPlayerState(){
        return player.getPlaybackState();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must be set before updateAll, whose update methods return early while it is
        // false.
        isAttached = true;
        updateAll(false);
        if(player != null && playerListener != null) {
            player.addListener(playerListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {

        // The listener is removed and both runnables are cancelled, so no callback touches the
        // view after it leaves the window.
        if(player != null && playerListener != null) {
            player.removeListener(playerListener);
        }
        super.onDetachedFromWindow();
        isAttached = false;
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    /**
     * A single object acts as the seek-bar listener, the click listener for the play, volume and
     * full-screen buttons, and the player event listener.
     */
    public class PlayerListener extends PlayerEventAdapter implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view == playButton) {
                if (player == null) {
                    return;
                }

                // The playing state is captured before toggling, so the navigation branch below
                // reacts to the state the user acted on.
                boolean isPlaying = player.isPlaying();

                // In state 4 a press restarts from 0 instead of toggling. In state 1 with a
                // recorded error, retry is attempted first; the toggle is then skipped only when
                // the state is still 1 and playWhenReady is already true.
                if (4 == player.getPlaybackState()) {
                    player.seekTo(0);
                }
                else {
                    if (1 == player.getPlaybackState() && null != player.getPlaybackError()) {
                        player.retry();
                    }
                    if(1 != player.getPlaybackState() || true != player.getPlayWhenReady()) {
                        player.togglePlayback();
                    }
                }
                updatePlayPauseButton(false);
                if (navigationListener != null) {
                    // Pausing posts PlayingStateEvent(false) on the shared EventDispatcher;
                    // starting playback calls onUserPlay on the NavigationHandler's owner, so
                    // navigationListener must be a VideoPlayerScreen.NavigationHandler or the cast
                    // fails.
                    if (isPlaying) {
                        PlaybackControlView.NavigationListener handler = (VideoPlayerScreen.NavigationHandler) navigationListener;
                        if (DebugConfig.enabled) {
                            boolean debug = DebugConfig.enabled;
                        }
                        EventDispatcher.getInstance().post(new PlayingStateEvent(false));
                    }
                    else {
                        ((VideoPlayerScreen.NavigationHandler) navigationListener).owner.onUserPlay();
                    }
                }
            }
            else if (view == fullScreenButton) {
                // Ignored unless the bar is visible and attached; otherwise it performs the same
                // label update and notification as onModeChanged.
                if (isShowing() && isAttached) {
                    expanded = !expanded;
                    if (fullScreenButton instanceof TextView) {
                        ((TextView)fullScreenButton).setText(getResources().getString(expanded ? (Strings.material_button_collapse) : (Strings.material_button_expand)));
                    }
                    for (PlaybackControlView.FullScreenListener listener : listeners) {
                        listener.onFullScreenChanged(expanded);
                    }
                }
            }
            else if (view == volumeButton) {
                if (player == null) {
                    return;
                }
                if (player.isMuted()) {
                    player.unmute();
                    if (navigationListener != null) {
                        PlaybackControlView.NavigationListener handler = (VideoPlayerScreen.NavigationHandler) navigationListener;
                    }
                }
                else {
                    player.mute();
                    if (navigationListener != null) {
                        PlaybackControlView.NavigationListener handler = (VideoPlayerScreen.NavigationHandler) navigationListener;
                    }
                }

                updateVolumeButton(false);
            }

            // Any click restarts the auto-hide countdown, keeping the bar up while the user
            // interacts.
            scheduleHide();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the time label live; programmatic setProgress calls from
            // updateProgress are ignored here.
            if (fromUser) {
                currentTimeView.setText(stringForTime(progressToPosition(progress)));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The hide timer is cancelled while dragging, so the bar cannot vanish mid-scrub.
            removeCallbacks(hideAction);
            isScrubbing = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (sliderListener != null) {
                SeekHandler handler = (SeekHandler) sliderListener;
            }

            // The flag is cleared before seeking, so the next updateProgress resumes driving the
            // thumb from the player's position.
            isScrubbing = false;
            long position = progressToPosition(seekBar.getProgress());
            LogHelper.d(PlayerListener.class.getSimpleName(), "position:" + position);
            player.seekTo(position);
            scheduleHide();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Entering state 3 with playWhenReady restarts the hide countdown, so the bar fades
            // once playback actually runs.
            if (playWhenReady && playbackState == 3) {
                scheduleHide();
            }
            updatePlayPauseButton(false);
            updateProgress(false);
        }

        @Override
        public void onError(Exception e, int type) {
        }

        @Override
        public void onRenderedFirstFrame() {
            // Stream type 3 leaves the controls untouched. Type 2 shows the live button, hides the
            // time label and disables the seek bar. Other types show the time label, with the seek
            // bar following seekBarEnabled.
            if (isAttached && player != null && player.getStreamType() != 3) {
                boolean liveVisibility = (player.getStreamType() == 2);

                liveButton.setVisibility(liveVisibility ? VISIBLE : GONE);
                timeView.setVisibility(!liveVisibility ? VISIBLE : GONE);
                progressBar.setEnabled(player.getStreamType() == 2 || !seekBarEnabled ? false : true);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateProgress(false);
        }
    }

    @Override
    public void setEnableAnimation(boolean enable) {
        this.enableAnimation = enable;
    }

    @Override
    public void setPlayButtonVisility(int visibility) {
        if (playButton != null) {
            playButton.setVisibility(visibility);
        }
    }

    @Override
    public void setPlayer(VideoPlayer player) {
        // The listener is detached from the previous player before the swap, so events from an old
        // player stop reaching this view.
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        super.setPlayer(player);
        if (player != null) {
            player.addListener(playerListener);
        }
    }

    @Override
    public void setNavigationListener(PlaybackControlView.NavigationListener listener) {
        this.navigationListener = listener;
    }

    @Override
    public void setSeekBarEnable(boolean enable) {
        // Also stored in seekBarEnabled, which onRenderedFirstFrame reapplies for non-live
        // streams.
        seekBarEnabled = enable;
        if (progressBar != null) {
            progressBar.setEnabled(enable);
        }
    }

    public void setSeekbarColor(int color) {
        // Assumes a LayerDrawable with at least three layers: background multiplied with black,
        // layer 1 tinted white, layer 2 given the color. If the cast or a layer lookup throws, the
        // whole progress drawable is tinted instead.
        try {
            ((LayerDrawable)progressBar.getProgressDrawable()).getDrawable(0).setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            ((LayerDrawable)progressBar.getProgressDrawable()).getDrawable(1).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            ((LayerDrawable)progressBar.getProgressDrawable()).getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        catch (Exception ex) {
            try {
                progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            catch (Exception ex1) {
                ex1.printStackTrace();
                // If even the fallback tint fails, the thumb is left untinted as well.
                return;
            }
        }
        try {
            // The thumb is tinted separately; a failure here is only logged.
            progressBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

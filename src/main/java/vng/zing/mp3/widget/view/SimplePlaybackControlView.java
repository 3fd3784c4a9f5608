/*
 * Drives a TV-style playback controller. It mirrors a Player's play state, position and buffer
 * into a play button, two time labels and a seek bar with a 0–1000 range, and it routes D-pad keys
 * between the transport buttons, the seek bar, a playing-list row, a suggestion row and their
 * tabs. One Handler carries the repeating progress refresh, the timed hide of the controller and a
 * one-second auto-play countdown; the progress and hide paths remove their pending Runnable before
 * posting it again. PlaybackListener is added to the player in setPlayer and onAttachedToWindow
 * and removed on detach, and its callbacks feed updatePlayButton and updateProgress.
 * showController, showControls, toggleSuggestionPanel, showSuggestions and hide move the rows with
 * short animations and set how long the controller stays up.
 */
package vng.zing.mp3.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.zalo.zmediaplayer.ui.PlaybackControlView;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.AudioPlayer;
import unnamed.ControllerCallback;
import unnamed.DrawableLoader;
import unnamed.EventDispatcher;
import unnamed.GlideRequestManager;
import unnamed.HideControllerListener;
import unnamed.PlaybackEvent;
import unnamed.PlaybackManager;
import unnamed.PlaybackNavigator;
import unnamed.PlaybackSeekHandler;
import unnamed.Player;
import unnamed.PlayerConfig;
import unnamed.PlayerHelper;
import unnamed.PlayerListenerAdapter;
import unnamed.PlaylistAdapter;
import unnamed.SeekListener;
import unnamed.ShowControllerListener;
import unnamed.SnapConfig;
import unnamed.StringUtils;
import unnamed.TimeFormatter;
import unnamed.ViewExtensions;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager;

public class SimplePlaybackControlView extends PlaybackControlView {
    public static final int NO_VALUE = 0;
    public GlideRequestManager glideRequestManager;
    public View infoContainer;
    public TextView errorText;
    public TextView messageText;
    public View bottomBar;
    public View progressOverlay;
    public TextView currentTimeText;
    public TextView totalTimeText;
    /**
     * Seek bar whose max is set to 1000 in setupViews, so its progress is in thousandths of the
     * track; positionToProgress and progressToPosition convert between that scale and
     * milliseconds.
     */
    public ZSeekBar1 mDurationSlider;
    public View topOverlay;
    public TextView prevText;
    public LinearLayout playlistContainer;
    public FrameLayout prevFrame;
    public ImageView favoriteIcon;
    public View favoriteOverlay;
    public View playbackRow;
    public FrameLayout forwardFrame;
    public ImageView forwardIcon;
    public FrameLayout playButton;
    public ImageView playButtonIcon;
    public FrameLayout shuffleFrame;
    public ImageView shuffleIcon;
    public FrameLayout qualityFrame;
    public ImageView qualityIcon;
    public FrameLayout lyricsFrame;
    public ImageView lyricsIcon;
    public FrameLayout repeatFrame;
    public ImageView repeatIcon;
    public FrameLayout videoFrame;
    public ImageView videoIcon;
    public TextView lyricsText;
    public RelativeLayout headerLayout;
    public TextView playlistLabel;
    public TextView headerSubtitle;
    public TvRecyclerView playlistView;
    public TvRecyclerView suggestionView;
    /**
     * Child of playlistContainer that last held focus when a key went down, so the seek bar can
     * send focus back to it on D-pad down when the playback row is hidden.
     */
    public View lastFocusedInContainer;
    /**
     * Same as lastFocusedInContainer, but for secondaryList.
     */
    public View lastFocusedInSecondary;
    public View attachedView;
    public View tabIndicator;
    public FocusFixFrameLayout playlistTab;
    public TextView playlistTabText;
    public Drawable playlistTabIcon;
    public FocusFixFrameLayout suggestionTab;
    public TextView suggestionTabText;
    public Drawable suggestionTabIcon;
    public View adView;
    public View previousView;
    public ZImageView nextPlaybackButton;
    public TextView nextSongTitle;
    public TextView nextSongArtist;
    public TextView autoPlayCountdownText;
    public TextView nextSongInfo;
    public View lastFocusedTab;
    public View lastFocusedNextPanel;
    public FrameLayout nextFrame;
    public ImageView nextIcon;
    public LinearLayout secondaryList;
    public LinearLayout infoLayout;
    public ZImageView trackIcon;
    public TextView trackText;
    public TextView artistText;
    public RelativeLayout controlsLayout;
    public ImageView beatIcon;
    public ZImageView menuButton;
    public TextView durationText;
    public TextView volumeText;
    public Drawable favoriteDefaultIcon;
    public Drawable favoriteActiveIcon;
    public Drawable infoBackground;
    public Drawable playDrawable;
    public Drawable pauseDrawable;
    public Drawable beatModeOffDrawable;
    public Drawable beatModeOnDrawable;
    public boolean isFavorite;
    public boolean isAttached;
    public PlaylistAdapter playlistAdapter;
    public SnappingLinearLayoutManager playlistLayoutManager;
    public PlaylistAdapter suggestionAdapter;
    public MediaQualityCallback mediaQualityCallback;
    public VisualizationCallback visualizationCallback;
    public PlaybackControlView.ControlCallback controlCallback;
    public SeekCallback seekCallback;
    public PlaybackControlView.NavigationListener navigationListener;
    public ControllerCallback controllerCallback;
    public PlayerHelper playerHelper;
    public String playingListTitle;
    public String suggestionTitle;
    /**
     * Playing-list index that restoreFocus focuses when requestFocusOnPlayingSong is set;
     * showController writes -1 here.
     */
    public int savedPlaylistPosition;
    /**
     * Set by prepareNewSong and consumed by the next restoreFocus, which then focuses the first
     * playing-list item instead of the remembered one.
     */
    public boolean isSongChanged = false;
    public boolean isAdsPlaying = false;
    /**
     * While true, updateProgress leaves the time label and slider alone so a drag in progress is
     * not overwritten; onStartTrackingTouch sets it and setSeeking is the shown way to clear it.
     */
    public boolean isSeeking = false;
    public boolean requestFocusOnPlayingSong = false;
    public boolean isRepeatHidden = false;
    public ArrayList<?> mediaQuality = new ArrayList<>();
    public boolean initViewByVideo = false;
    public boolean canUseVisualizer = false;
    public boolean clickNextByUser = false;
    /**
     * True once playback position reaches 5,000 ms, recomputed on every visible updateProgress
     * call.
     */
    public boolean isNearEnd = false;
    public boolean isRepeatOn = false;
    public boolean isShuffleOn = false;
    /**
     * Seconds left in the auto-play countdown; every reset path puts it back to 5.
     */
    public int autoPlayCountdown = 5;
    /**
     * Format string that receives the remaining seconds as its single integer argument in
     * autoPlayCountdownTask.
     */
    public String autoPlayFormat = MainApplication.getInstance().getString(vng.zing.mp3.R.string.auto_play_after_x0_s);
    /**
     * Ticks once per second: each run shows the current count, then decrements it and reposts
     * itself, so a fresh countdown shows 5, 4, 3, 2, 1 and the sixth run, finding 0, hands over to
     * cancelAutoPlay, which puts the count back to 5.
     */
    public final Runnable autoPlayCountdownTask = new Runnable() {
        @Override
        public void run() {
            if (SimplePlaybackControlView.this.autoPlayCountdown <= 0) {
                SimplePlaybackControlView.this.cancelAutoPlay();
                return;
            }
            SimplePlaybackControlView.this.autoPlayCountdownText.setVisibility(View.VISIBLE);
            // Post-decrement: the text shows the value before it is lowered, so the label never
            // shows 0.
            SimplePlaybackControlView.this.autoPlayCountdownText.setText(String.format(SimplePlaybackControlView.this.autoPlayFormat, Integer.valueOf(SimplePlaybackControlView.this.autoPlayCountdown--)));
            SimplePlaybackControlView.this.handler.postDelayed(this, 1000L);
        }
    };
    /**
     * Despite its name, the custom D-pad routing in dispatchKeyEvent and the play-button click run
     * only while this is true; hide clears it when the bottom bar is already at its hidden offset.
     */
    public boolean isControllerHidden = false;
    public final PlaylistAdapter.Listener adapterListener = new PlaylistAdapter.Listener() {
    };
    /**
     * Created on the thread that constructs the view, so every Runnable posted here runs on that
     * thread's looper, which for a view is the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Timed hide posted by scheduleHideController and showControllerWithTimeout.
     */
    public final Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            // Skips the hide once the view has left the window, so a late post does not animate
            // detached views.
            if (!SimplePlaybackControlView.this.isAttached) {
                return;
            }
            // Drops any queued show or plain hide first, so neither runs after this hide and
            // undoes it.
            SimplePlaybackControlView.this.handler.removeCallbacks(SimplePlaybackControlView.this.showControllerTask);
            SimplePlaybackControlView.this.handler.removeCallbacks(SimplePlaybackControlView.this.hideTask);
            SimplePlaybackControlView.this.hide();
        }
    };
    public final Runnable showControllerTask = new Runnable() {
        @Override
        public void run() {
            SimplePlaybackControlView.this.showControllerWithTimeout();
        }
    };
    /**
     * Plain hide with no attached check, removed alongside showControllerTask by the hide paths.
     */
    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            SimplePlaybackControlView.this.hide();
        }
    };
    /**
     * Posted by updateProgress itself to keep the time labels moving; removed before each repost
     * and in hide.
     */
    public final Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            SimplePlaybackControlView.this.updateProgress();
        }
    };
    /**
     * Forces a play-button refresh even when the view reports not visible.
     */
    public final Runnable updatePlayButtonTask = new Runnable() {
        @Override
        public void run() {
            SimplePlaybackControlView.this.updatePlayButton(true);
        }
    };
    /**
     * Single listener instance; setPlayer and the attach hooks add and remove this same object, so
     * removal matches what was added.
     */
    public PlaybackListener playbackListener = new PlaybackListener();
    /**
     * 1 shows the total duration in totalTimeText; any other value shows the remaining time with a
     * leading minus.
     */
    public int timeDisplayMode = 2;
    /**
     * Delay before the controller hides: 4,000 ms after showControls, 32,000 ms after
     * showController.
     */
    public int hideDelayMs = 4000;

    /**
     * Receives the clicked quality item and its view; stored by setCallbackMediaQuality.
     */
    public interface MediaQualityCallback<T> {
        void onItemClick(T item, View view);
    }

    public interface SeekCallback {
    }

    public interface VisualizationCallback<T> {
    }

    public SimplePlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: setupViews dereferences view fields such as mDurationSlider, playButton and
     * the two list views, and the first updatePlayButton and updateProgress calls return early
     * because isAttached is still false.
     */
    public SimplePlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupViews(context);
        updatePlayButton(false);
        updateProgress();
    }

    public void initViews(Context context) {
    }

    /**
     * Resets the controller for a newly started item: it clears the error and message text, hides
     * the back control during an ad, raises the controller with the playing list, stops any
     * auto-play countdown and resets the current index in PlaybackManager.
     */
    public void prepareNewSong(boolean isAd, String songId, ZingSong song) {
        this.isSongChanged = true;
        this.errorText.setVisibility(View.INVISIBLE);
        this.messageText.setVisibility(View.INVISIBLE);
        // During an ad previousView is made INVISIBLE rather than GONE, so the layout keeps its
        // space.
        if (isAd) {
            this.previousView.setVisibility(View.INVISIBLE);
        } else {
            this.previousView.setVisibility(View.VISIBLE);
        }
        // showControllerWithTimeout first arms the 4 s hide, then showController(false) replaces
        // it with the 32 s hide and raises the playing list.
        showControllerWithTimeout();
        showController(false);
        hideAutoPlayCountdown();
        // With a playlist adapter the index is set to -1 explicitly; otherwise PlaybackManager
        // resets it through its own method.
        if (this.playlistAdapter != null) {
            PlaybackManager.setCurrentIndex(-1);
        } else {
            PlaybackManager.resetCurrentIndex();
        }
    }

    /**
     * Swaps the play and pause icons from player.isPlaying(); a null player counts as paused.
     * forceUpdate lets callers refresh while the view reports not visible, but nothing updates
     * while detached.
     */
    public void updatePlayButton(boolean forceUpdate) {
        int i;
        if (!this.isAttached) {
            return;
        }
        if (!isVisible() && !forceUpdate) {
            return;
        }
        Player player = this.player;
        if (player != null && player.isPlaying()) {
            i = 1;
        } else {
            i = 0;
        }
        // The play icon gets extra left padding from a dimension resource, while the pause icon
        // sits with none.
        this.playButton.setPadding(i != 0 ? 0 : ViewExtensions.getDimensionPixel(vng.zing.mp3.R.dimen.play_button_padding_left), 0, 0, 0);
        ((ImageView) this.playButton.findViewById(vng.zing.mp3.R.id.ic_play)).setImageDrawable(i != 0 ? this.pauseDrawable : this.playDrawable);
    }

    /**
     * Pushes duration, position and buffer into the labels and slider, then schedules its own next
     * run through updateProgressTask while the player state is neither 1 nor 4. A null player
     * counts as state 1, so no refresh is scheduled without one.
     */
    public void updateProgress() {
        long j;
        long position;
        long bufferedPercentage;
        Player player = this.player;
        int i;
        if (player == null) {
            i = 1;
        } else {
            i = player.getPlaybackState();
        }
        // A detached view never refreshes. An attached one is then gated on visibility in every
        // state.
        if (!this.isAttached) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        Player player2 = this.player;
        if (player2 == null) {
            j = 0L;
        } else {
            j = player2.getDuration();
        }
        Player player3 = this.player;
        if (player3 == null) {
            position = 0L;
        } else {
            position = player3.getCurrentPosition();
        }
        // Example: position 4,999 ms gives false, position 5,000 ms gives true.
        this.isNearEnd = position >= 5000L;
        if (1 == this.timeDisplayMode) {
            this.totalTimeText.setText(formatTime(j));
        } else if (j == -9223372036854775807L) {
            this.totalTimeText.setText("00:00");
        } else {
            // Example: duration 200,000 ms at position 50,000 ms shows a minus sign followed by
            // formatTime(150,000).
            this.totalTimeText.setText(StringUtils.newBuilder("-").append(formatTime(j - position)).toString());
        }
        // During a drag only the buffer bar below is refreshed; onProgressChanged writes the label
        // from the finger position instead.
        if (!this.isSeeking) {
            this.currentTimeText.setText(formatTime(position));
            this.mDurationSlider.setProgress(positionToProgress(position));
        }
        Player player4 = this.player;
        if (player4 != null) {
            bufferedPercentage = player4.getBufferedPercentage();
        } else {
            bufferedPercentage = 0L;
        }
        // The buffered percentage is scaled by 10 onto the 0–1000 slider range: 45 percent becomes
        // secondary progress 450.
        this.mDurationSlider.setSecondaryProgress((int) bufferedPercentage * 10);
        // Removed before any repost so repeated calls from listeners never stack several pending
        // refreshes.
        this.handler.removeCallbacks(this.updateProgressTask);
        // In any other state the next refresh comes 1,000 ms later; only state 3 with the player
        // playing is aligned to the second.
        if (i != 1 && i != 4) {
            long j3 = 1000L;
            if (this.player.isPlaying() && i == 3) {
                // Align the next update with the next full second of playback
                long j4 = 1000L - position % 1000L;
                // Example: at 12,850 ms the gap is 150 ms, below 200, so the next run waits 1,150
                // ms; at 12,300 ms it waits 700 ms.
                j3 = j4 < 200L ? 1000L + j4 : j4;
            }
            this.handler.postDelayed(this.updateProgressTask, j3);
        }
    }

    /**
     * Replaces any pending timed hide. -1 hides synchronously on the calling thread; any other
     * value is a delay in milliseconds.
     */
    public void scheduleHideController(int i) {
        this.handler.removeCallbacks(this.hideControllerTask);
        if (i == -1) {
            this.hideControllerTask.run();
        } else {
            this.handler.postDelayed(this.hideControllerTask, i);
        }
    }

    /**
     * Shows (true) or hides (false) the info strip: target translation 0 and alpha 1 when showing,
     * -20 and alpha 0 when hiding, over 100 ms.
     */
    public void animateBackground(boolean animate) {
        Player player = this.player;
        // For an AudioPlayer the strip is never hidden; only the show call proceeds.
        if (player instanceof AudioPlayer && !animate) {
            return;
        }
        float alpha = 0.0F;
        float translationY;
        if (animate) {
            translationY = 0.0F;
        } else {
            translationY = -20.0F;
        }
        if (animate) {
            alpha = 1.0F;
        }
        // Other players get the gradient background behind the text, while an AudioPlayer gets
        // none.
        if (!(player instanceof AudioPlayer)) {
            this.infoContainer.setBackground(this.infoBackground);
        } else {
            this.infoContainer.setBackground(null);
        }
        // The animation starts only when the translation differs from the target, so a repeated
        // call does not restart it.
        if (this.infoContainer.getTranslationY() != translationY) {
            this.infoContainer.animate().alpha(alpha).translationY(translationY).setDuration(100L);
        }
    }

    /**
     * Custom D-pad navigation that runs only while the view is VISIBLE, isControllerHidden is true
     * and the key is going down (action 0, ACTION_DOWN). Codes 19, 20, 21 and 22 are KeyEvent's
     * D-pad up, down, left and right. Each handled case moves focus itself and returns true;
     * anything unhandled falls through to the normal dispatch at the end.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (getVisibility() == View.VISIBLE && this.isControllerHidden && keyEvent.getAction() == 0) {
            int seekOffset = 0;
            // Before any other check, the focused child of a visible container is remembered, so
            // the seek bar's D-pad down can return to it later.
            if (this.playlistContainer.getVisibility() == View.VISIBLE) {
                View focusedChild = this.playlistContainer.getFocusedChild();
                if (focusedChild != null) {
                    this.lastFocusedInContainer = focusedChild;
                    // D-pad down from the container raises the playing list and restores its
                    // focus; up jumps to the seek bar.
                    if (keyEvent.getKeyCode() == 20) {
                        showController(false);
                        restoreFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 19) {
                        this.mDurationSlider.requestFocus();
                        return true;
                    }
                }
            }
            if (this.secondaryList.getVisibility() == View.VISIBLE) {
                View focusedChild = this.secondaryList.getFocusedChild();
                if (focusedChild != null) {
                    this.lastFocusedInSecondary = focusedChild;
                    if (keyEvent.getKeyCode() == 20) {
                        showController(false);
                        restoreFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 19) {
                        this.mDurationSlider.requestFocus();
                        return true;
                    }
                }
            }
            // Seek bar branch, entered only when the slider has focus, is enabled and no ad is
            // playing.
            if (this.mDurationSlider != null && this.mDurationSlider.hasFocus() && this.mDurationSlider.isEnabled() && !this.isAdsPlaying) {
                Player player = this.player;
                // For content types other than 2, left and right build a pending seek in 10 s
                // steps and up hides the controller; for type 2 those keys reach the plain up and
                // down cases below.
                if (player != null && player.getContentType() != 2
                        && (keyEvent.getKeyCode() == 22 || keyEvent.getKeyCode() == 21 || keyEvent.getKeyCode() == 19)) {
                    // Left/right seek in 10 second steps through the seek callback
                    if (keyEvent.getKeyCode() == 22) {
                        SeekCallback callback = this.seekCallback;
                        if (callback != null) {
                            PlaybackSeekHandler seekHandler = (PlaybackSeekHandler) callback;
                            seekHandler.owner.prepareSeek();
                            // The offset lives on the seek handler's owner and builds up over
                            // repeated presses: three right presses give +30,000 ms.
                            seekHandler.owner.seekOffset += 10000;
                            long position = seekHandler.getPosition();
                            long maxOffset;
                            if (AppSettings.hasCurrentItem()) {
                                maxOffset = AppSettings.current.getDuration();
                            } else {
                                maxOffset = PlaybackManager.getDuration();
                            }
                            String positionText = TimeFormatter.format(position);
                            // The shown offset is capped at the item duration unless that duration
                            // is 10 or less. Example: offset +30,000 with duration 20,000 shows
                            // 20,000.
                            String offsetText = TimeFormatter.format(maxOffset <= 10L ? Math.abs(seekHandler.owner.seekOffset) : Math.min(Math.abs(seekHandler.owner.seekOffset), maxOffset));
                            seekHandler.owner.showSeekText(String.format("%s / %s%s", positionText, seekHandler.owner.seekOffset < 0 ? "-" : "+", offsetText));
                            seekOffset = seekHandler.owner.seekOffset;
                        }
                    } else if (keyEvent.getKeyCode() == 21) {
                        SeekCallback callback = this.seekCallback;
                        if (callback != null) {
                            PlaybackSeekHandler seekHandler = (PlaybackSeekHandler) callback;
                            seekHandler.owner.prepareSeek();
                            // Left presses lower the same shared offset, so a left press after two
                            // right presses leaves +10,000.
                            seekHandler.owner.seekOffset -= 10000;
                            long position = seekHandler.getPosition();
                            String positionText = TimeFormatter.format(position);
                            // The shown backward offset cannot exceed the current position.
                            // Example: position 7,000 and offset -10,000 shows 7,000.
                            String offsetText = TimeFormatter.format(position >= Math.abs(seekHandler.owner.seekOffset) ? Math.max(Math.abs(seekHandler.owner.seekOffset), 0) : position);
                            seekHandler.owner.showSeekText(String.format("%s / -%s", positionText, offsetText));
                            seekOffset = seekHandler.owner.seekOffset;
                        }
                    } else if (keyEvent.getKeyCode() == 19) {
                        hide();
                        return true;
                    }
                    // Only the slider moves here, to the current position plus the pending offset;
                    // this path calls no seekTo on the player. With no seek callback the offset
                    // stays 0 and the slider shows the live position.
                    long offset = seekOffset;
                    int currentPosition = (int) (this.player.getCurrentPosition() + offset);
                    this.mDurationSlider.setProgress(positionToProgress(currentPosition));
                    return true;
                }
                // Down from the seek bar goes to the play button when the playback row is visible,
                // otherwise to the remembered child of whichever container is visible; the key is
                // consumed even when no target applies.
                if (keyEvent.getKeyCode() == 20) {
                    if (this.playbackRow.getVisibility() == View.VISIBLE) {
                        this.playButton.requestFocus();
                    } else if (this.lastFocusedInContainer != null && this.playlistContainer.getVisibility() == View.VISIBLE) {
                        this.lastFocusedInContainer.requestFocus();
                    } else if (this.lastFocusedInSecondary != null && this.secondaryList.getVisibility() == View.VISIBLE) {
                        this.lastFocusedInSecondary.requestFocus();
                    }
                    return true;
                }
                if (keyEvent.getKeyCode() == 19) {
                    return true;
                }
            } else if (this.prevText.hasFocus()) {
                if (keyEvent.getKeyCode() == 22) {
                    this.prevFrame.requestFocus();
                    return true;
                }
                if (keyEvent.getKeyCode() == 21) {
                    if (this.qualityFrame.getVisibility() == View.VISIBLE) {
                        this.qualityFrame.requestFocus();
                    }
                    return true;
                }
                if (keyEvent.getKeyCode() == 20) {
                    showController(false);
                    restoreFocus();
                    return true;
                }
                if (keyEvent.getKeyCode() == 19) {
                    this.mDurationSlider.requestFocus();
                    return true;
                }
            } else if (!this.forwardFrame.hasFocus() && !this.playButton.hasFocus() && !this.shuffleFrame.hasFocus()) {
                // Buttons in the row below form a left/right chain: quality, prevText, prevFrame,
                // nextFrame, forwardFrame, with shuffleFrame, videoFrame, repeatFrame and
                // lyricsFrame leading back to quality. Hidden buttons are skipped by checking
                // visibility before moving focus.
                if (this.nextFrame.hasFocus()) {
                    if (keyEvent.getKeyCode() == 21) {
                        this.prevFrame.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 22) {
                        this.forwardFrame.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 19) {
                        this.mDurationSlider.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 20) {
                        showController(false);
                        restoreFocus();
                        return true;
                    }
                } else if (this.prevFrame.hasFocus()) {
                    if (keyEvent.getKeyCode() == 20) {
                        showController(false);
                        restoreFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 19) {
                        this.mDurationSlider.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 22) {
                        if (this.nextFrame.getVisibility() == View.VISIBLE) {
                            this.nextFrame.requestFocus();
                        } else {
                            this.forwardFrame.requestFocus();
                        }
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 21) {
                        if (this.prevText.getVisibility() == View.VISIBLE) {
                            this.prevText.requestFocus();
                        } else if (this.qualityFrame.getVisibility() == View.VISIBLE) {
                            this.qualityFrame.requestFocus();
                        }
                        return true;
                    }
                } else if (this.videoFrame.hasFocus()) {
                    if (keyEvent.getKeyCode() == 20) {
                        showController(false);
                        restoreFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 19) {
                        this.mDurationSlider.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 22) {
                        if (this.repeatFrame.getVisibility() == View.VISIBLE) {
                            this.repeatFrame.requestFocus();
                        } else {
                            this.lyricsFrame.requestFocus();
                        }
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 21) {
                        this.shuffleFrame.requestFocus();
                        return true;
                    }
                } else if (this.repeatFrame.hasFocus()) {
                    if (keyEvent.getKeyCode() == 20) {
                        showController(false);
                        restoreFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 19) {
                        this.mDurationSlider.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 22) {
                        this.lyricsFrame.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 21) {
                        if (this.videoFrame.getVisibility() == View.VISIBLE) {
                            this.videoFrame.requestFocus();
                        } else {
                            this.shuffleFrame.requestFocus();
                        }
                        return true;
                    }
                } else if (this.lyricsFrame.hasFocus()) {
                    if (keyEvent.getKeyCode() == 20) {
                        showController(false);
                        restoreFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 19) {
                        this.mDurationSlider.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 22) {
                        this.qualityFrame.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 21) {
                        if (this.repeatFrame.getVisibility() == View.VISIBLE) {
                            this.repeatFrame.requestFocus();
                        } else if (this.videoFrame.getVisibility() == View.VISIBLE) {
                            this.videoFrame.requestFocus();
                        } else {
                            this.shuffleFrame.requestFocus();
                        }
                        return true;
                    }
                } else if (this.qualityFrame.hasFocus()) {
                    if (keyEvent.getKeyCode() == 20) {
                        showController(false);
                        restoreFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 19) {
                        this.mDurationSlider.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 22) {
                        if (this.prevText.getVisibility() == View.VISIBLE) {
                            this.prevText.requestFocus();
                        } else if (this.prevFrame.getVisibility() == View.VISIBLE) {
                            this.prevFrame.requestFocus();
                        }
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 21) {
                        this.lyricsFrame.requestFocus();
                        return true;
                    }
                } else if (this.playlistView.hasFocus()) {
                    // Down opens the suggestion panel when the suggestion row is visible,
                    // otherwise the tab row via showSuggestions.
                    if (keyEvent.getKeyCode() == 20) {
                        this.playlistView.rememberFocus();
                        if (this.suggestionView != null && this.suggestionView.getVisibility() == View.VISIBLE) {
                            toggleSuggestionPanel(false);
                        } else {
                            showSuggestions();
                        }
                        return true;
                    }
                    // Up goes to the next-item button while the ad view is shown; otherwise to the
                    // play button or a remembered container child, then the plain controls come
                    // back with a 4 s hide.
                    if (keyEvent.getKeyCode() == 19) {
                        if (this.adView != null && this.adView.getVisibility() == View.VISIBLE) {
                            this.nextPlaybackButton.requestFocus();
                            return true;
                        }
                        this.playlistView.rememberFocus();
                        if (this.playbackRow.getVisibility() == View.VISIBLE) {
                            this.playButton.requestFocus();
                        } else if (this.lastFocusedInContainer != null && this.playlistContainer.getVisibility() == View.VISIBLE) {
                            this.lastFocusedInContainer.requestFocus();
                        } else if (this.lastFocusedInSecondary != null && this.secondaryList.getVisibility() == View.VISIBLE) {
                            this.lastFocusedInSecondary.requestFocus();
                        }
                        showControls(false);
                        return true;
                    }
                    // Left at item 0 and right at the last item are consumed, so focus cannot
                    // leave the row sideways; other positions fall through to normal focus search.
                    if (keyEvent.getKeyCode() == 22 || keyEvent.getKeyCode() == 21) {
                        View focusedChild = this.playlistView.getFocusedChild();
                        if (focusedChild != null && this.playlistView.getLayoutManager() != null && this.playlistView.getAdapter() != null
                                && this.playlistView.getAdapter().getItemCount() > 0) {
                            int position = this.playlistView.getLayoutManager().getPosition(focusedChild);
                            if (keyEvent.getKeyCode() == 22 && position == this.playlistView.getAdapter().getItemCount() - 1) {
                                return true;
                            }
                            if (keyEvent.getKeyCode() == 21 && position == 0) {
                                return true;
                            }
                        }
                    }
                } else if (this.suggestionView.hasFocus()) {
                    if (keyEvent.getKeyCode() == 20) {
                        this.suggestionView.rememberFocus();
                        showSuggestions();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 19) {
                        if (this.adView != null && this.adView.getVisibility() == View.VISIBLE) {
                            this.nextPlaybackButton.requestFocus();
                            return true;
                        }
                        showController(true);
                        this.playlistView.requestLastFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 22 || keyEvent.getKeyCode() == 21) {
                        View focusedChild = this.suggestionView.getFocusedChild();
                        if (focusedChild != null && this.suggestionView.getLayoutManager() != null && this.suggestionView.getAdapter() != null
                                && this.suggestionView.getAdapter().getItemCount() > 0) {
                            int position = this.suggestionView.getLayoutManager().getPosition(focusedChild);
                            if (keyEvent.getKeyCode() == 22 && position == this.suggestionView.getAdapter().getItemCount() - 1) {
                                return true;
                            }
                            if (keyEvent.getKeyCode() == 21 && position == 0) {
                                return true;
                            }
                        }
                    }
                } else if (this.nextPlaybackButton.hasFocus()) {
                    // Right and up are consumed so focus stays on the panel; left goes to
                    // previousView when it is shown.
                    this.handler.removeCallbacks(this.autoPlayCountdownTask);
                    this.autoPlayCountdown = 5;
                    this.autoPlayCountdownText.setVisibility(View.GONE);
                    if (keyEvent.getKeyCode() == 22 || keyEvent.getKeyCode() == 19) {
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 21) {
                        if (this.previousView.getVisibility() == View.VISIBLE) {
                            this.previousView.requestFocus();
                        }
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 20) {
                        if (this.suggestionView != null && this.suggestionView.getVisibility() == View.VISIBLE) {
                            toggleSuggestionPanel(false);
                        } else {
                            this.lastFocusedNextPanel = this.nextPlaybackButton;
                            showSuggestions();
                        }
                        return true;
                    }
                } else if (this.previousView.hasFocus()) {
                    if (keyEvent.getKeyCode() == 19 || keyEvent.getKeyCode() == 21) {
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 22) {
                        this.nextPlaybackButton.requestFocus();
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 20) {
                        if (this.suggestionView != null && this.suggestionView.getVisibility() == View.VISIBLE) {
                            toggleSuggestionPanel(false);
                        } else {
                            this.lastFocusedNextPanel = this.previousView;
                            showSuggestions();
                        }
                        return true;
                    }
                } else if (this.playlistTab.hasFocus()) {
                    this.lastFocusedTab = this.playlistTab;
                    if (keyEvent.getKeyCode() == 19) {
                        if (this.suggestionView != null && this.suggestionView.getVisibility() == View.VISIBLE) {
                            toggleSuggestionPanel(true);
                        } else if (this.adView != null && this.adView.getVisibility() == View.VISIBLE) {
                            if (this.lastFocusedNextPanel == null) {
                                this.lastFocusedNextPanel = this.nextPlaybackButton;
                            }
                            this.lastFocusedNextPanel.requestFocus();
                        } else {
                            showController(true);
                            restoreFocus();
                        }
                        return true;
                    }
                    // The playing tab is the left end of the tab row: down and left are consumed.
                    if (keyEvent.getKeyCode() == 20 || keyEvent.getKeyCode() == 21) {
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 22) {
                        this.suggestionTab.requestFocus();
                        return true;
                    }
                } else if (this.suggestionTab.hasFocus()) {
                    this.lastFocusedTab = this.suggestionTab;
                    if (keyEvent.getKeyCode() == 19) {
                        if (this.suggestionView != null && this.suggestionView.getVisibility() == View.VISIBLE) {
                            toggleSuggestionPanel(true);
                        } else if (this.adView != null && this.adView.getVisibility() == View.VISIBLE) {
                            if (this.lastFocusedNextPanel == null) {
                                this.lastFocusedNextPanel = this.nextPlaybackButton;
                            }
                            this.lastFocusedNextPanel.requestFocus();
                        } else {
                            showController(true);
                            restoreFocus();
                        }
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 20 || keyEvent.getKeyCode() == 22) {
                        return true;
                    }
                    if (keyEvent.getKeyCode() == 21) {
                        this.playlistTab.requestFocus();
                        return true;
                    }
                }
            } else {
                // forwardFrame, playButton and shuffleFrame share the common down and up moves.
                if (keyEvent.getKeyCode() == 20) {
                    showController(false);
                    restoreFocus();
                    return true;
                }
                if (keyEvent.getKeyCode() == 19) {
                    this.mDurationSlider.requestFocus();
                    return true;
                }
                // Right from shuffleFrame tries videoFrame, then repeatFrame, then lyricsFrame.
                if (keyEvent.getKeyCode() == 22 && this.shuffleFrame.hasFocus()) {
                    if (this.videoFrame.getVisibility() == View.VISIBLE) {
                        this.videoFrame.requestFocus();
                    } else if (this.repeatFrame.getVisibility() == View.VISIBLE) {
                        this.repeatFrame.requestFocus();
                    } else {
                        this.lyricsFrame.requestFocus();
                    }
                    return true;
                }
            }
        }
        // Keys not handled above, and every key while the controller flag is false or on key-up,
        // take the normal dispatch.
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Builds the helpers, list adapters, layout managers and cached drawables. It needs the view
     * fields to be assigned already, and it runs once from the constructor.
     */
    public void setupViews(Context context) {
        this.playerHelper = new PlayerHelper(new PlayerConfig(MainApplication.getInstance()));
        this.playingListTitle = context.getString(vng.zing.mp3.R.string.playing_list).toUpperCase();
        this.suggestionTitle = context.getString(vng.zing.mp3.R.string.suggestion_lisst).toUpperCase();
        // The same PlaybackListener receives slider changes, play-button clicks and player events.
        this.mDurationSlider.setOnSeekBarChangeListener(this.playbackListener);
        // A max of 1000 sets the per-mille scale that updateProgress and the seek key handling
        // rely on.
        this.mDurationSlider.setMax(1000);
        this.mDurationSlider.setProgress(45);
        this.mDurationSlider.setVisibility(View.VISIBLE);
        this.playButton.setOnClickListener(this.playbackListener);
        // attachedView is added as a child of this controller here.
        addView(this.attachedView);
        this.playlistAdapter = new PlaylistAdapter(getContext(), this.playerHelper.getConfig());
        // Both adapters share one listener instance.
        this.playlistAdapter.listener = this.adapterListener;
        this.suggestionAdapter = new PlaylistAdapter(getContext(), this.playerHelper.getConfig());
        this.suggestionAdapter.listener = this.adapterListener;
        // One snap configuration object is built and assigned to both layout managers, so changing
        // it changes the scrolling of both rows.
        SnapConfig.Builder snapBuilder = new SnapConfig.Builder();
        snapBuilder.setSnapOffset(0.5f);
        snapBuilder.setSpeedFactor(0.1f);
        snapBuilder.duration = 200;
        SnappingLinearLayoutManager suggestionLayoutManager = new SnappingLinearLayoutManager(getContext(), 0, false);
        suggestionLayoutManager.snapConfig = snapBuilder;
        this.suggestionView.setLayoutManager(suggestionLayoutManager);
        this.playlistLayoutManager = new SnappingLinearLayoutManager(getContext(), 0, false);
        this.playlistLayoutManager.snapConfig = snapBuilder;
        this.playlistView.setLayoutManager(this.playlistLayoutManager);
        this.favoriteDefaultIcon = DrawableLoader.Compat.getDrawable(context, vng.zing.mp3.R.drawable.ic_hearts);
        this.favoriteActiveIcon = DrawableLoader.Compat.getDrawable(context, vng.zing.mp3.R.drawable.ic_fav_active);
        this.infoBackground = DrawableLoader.Compat.getDrawable(context, vng.zing.mp3.R.drawable.info_video_gradient_background);
        this.playDrawable = DrawableLoader.Compat.getDrawable(context, vng.zing.mp3.R.drawable.ic_play_control);
        this.pauseDrawable = DrawableLoader.Compat.getDrawable(context, vng.zing.mp3.R.drawable.ic_pause_active);
        this.beatModeOffDrawable = DrawableLoader.Compat.getDrawable(context, vng.zing.mp3.R.drawable.ic_beat_mode_off);
        this.beatModeOnDrawable = DrawableLoader.Compat.getDrawable(context, vng.zing.mp3.R.drawable.ic_beat_mode_on);
    }

    /**
     * Favorite uses the accent tint with the active heart; otherwise the neutral tint with the
     * default heart. The tint uses SRC_IN, so the drawable's own colours are replaced by the tint.
     */
    public void updateFavoriteIcon(boolean fav) {
        this.isFavorite = fav;
        if (fav) {
            this.favoriteIcon.setColorFilter(DrawableLoader.getColor(getContext(), vng.zing.mp3.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            this.favoriteIcon.setImageDrawable(this.favoriteActiveIcon);
            return;
        }
        this.favoriteIcon.setColorFilter(DrawableLoader.getColor(getContext(), vng.zing.mp3.R.color.key_background_nor), PorterDuff.Mode.SRC_IN);
        this.favoriteIcon.setImageDrawable(this.favoriteDefaultIcon);
    }

    /**
     * true swaps the heart for favoriteOverlay; false shows the heart again. Exactly one of the
     * two is visible afterwards.
     */
    public void toggleFavoriteView(boolean hide) {
        if (hide) {
            this.favoriteIcon.setVisibility(View.GONE);
            this.favoriteOverlay.setVisibility(View.VISIBLE);
            return;
        }
        this.favoriteIcon.setVisibility(View.VISIBLE);
        this.favoriteOverlay.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the adapter or the list is null. Otherwise it shows the suggestion row and
     * attaches the adapter once; later calls leave the attached adapter in place.
     */
    private void setSuggestionListInternal(ArrayList<ZingBase> suggestionList) {
        if (this.suggestionAdapter != null && suggestionList != null) {
            this.suggestionView.setVisibility(View.VISIBLE);
            if (this.suggestionView.getAdapter() == null) {
                this.suggestionView.setAdapter(this.suggestionAdapter);
            }
        }
    }

    /**
     * Chooses where focus lands in the playing list: the first item after a song change, the saved
     * playing index when requested, otherwise the last focused item. The two delayed cases wait
     * 150 ms so the list's animation and layout can settle first.
     */
    public final void restoreFocus() {
        if (this.isSongChanged) {
            this.playlistView.requestFocusAt(0);
            this.isSongChanged = false;
        } else if (this.requestFocusOnPlayingSong) {
            this.requestFocusOnPlayingSong = false;
            // The pending position is set at once, before the delayed focus request that uses it.
            this.playlistView.pendingFocusPosition = this.savedPlaylistPosition;
            this.playlistView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimplePlaybackControlView.this.playlistView.requestFocusAt(SimplePlaybackControlView.this.savedPlaylistPosition);
                }
            }, 150L);
        } else {
            this.playlistView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimplePlaybackControlView.this.playlistView.requestLastFocus();
                }
            }, 150L);
        }
    }

    public ArrayList<?> getMediaQuality() {
        return this.mediaQuality;
    }

    public <T> void setMediaQuality(ArrayList<T> list) {
        this.mediaQuality = list;
    }

    /**
     * Reads straight from the player, so callers need a non-null player set through setPlayer.
     */
    @Override
    public int getPlayerState() {
        return this.player.getPlaybackState();
    }

    @Override
    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return this.player.getDuration();
    }

    /**
     * Safe to call before the play button is assigned; the call is ignored then.
     */
    @Override
    public void setPlayButtonVisility(int visible) {
        if (this.playButton != null) {
            this.playButton.setVisibility(visible);
        }
    }

    /**
     * Ends the auto-play state: the count goes back to 5, the error and message text return, the
     * ad view goes away and the playing list is shown again.
     */
    public void cancelAutoPlay() {
        this.autoPlayCountdown = 5;
        this.errorText.setVisibility(View.VISIBLE);
        this.messageText.setVisibility(View.VISIBLE);
        this.adView.setVisibility(View.GONE);
        this.playlistView.setVisibility(View.VISIBLE);
        this.autoPlayCountdownText.setVisibility(View.GONE);
    }

    @Override
    public void setControlCallback(PlaybackControlView.ControlCallback callback) {
        this.controlCallback = callback;
    }

    /**
     * Showing always goes through showControllerWithTimeout, which also refreshes the button and
     * progress.
     */
    @Override
    public void show() {
        showControllerWithTimeout();
    }

    public void setCallbackVisualizationOption(VisualizationCallback visualizationCallback) {
        this.visualizationCallback = visualizationCallback;
    }

    public void setCallbackMediaQuality(MediaQualityCallback mediaQualityCallback) {
        this.mediaQualityCallback = mediaQualityCallback;
    }

    public void setGlideRequestManager(GlideRequestManager glideRequestManager) {
        this.glideRequestManager = glideRequestManager;
    }

    /**
     * One object serving three roles: player events refresh the UI, slider events drive seeking
     * and the play button toggles playback.
     */
    public class PlaybackListener extends PlayerListenerAdapter implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
        public PlaybackListener() {
        }

        /**
         * Both the icon and the progress loop respond to a state change; updateProgress also
         * restarts or stops its own schedule for the new state.
         */
        @Override
        public void onPlayerStateChanged(boolean z, int i) {
            SimplePlaybackControlView.this.updatePlayButton(false);
            SimplePlaybackControlView.this.updateProgress();
        }

        @Override
        public void onPositionDiscontinuity(int i) {
            SimplePlaybackControlView.this.updateProgress();
        }

        @Override
        public void onPlayerError(Exception exc, int i) {
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        /**
         * Only user drags update the label, previewing the time under the finger; programmatic
         * setProgress calls from updateProgress are ignored here.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            if (z) {
                SimplePlaybackControlView.this.currentTimeText.setText(SimplePlaybackControlView.this.formatTime(SimplePlaybackControlView.this.progressToPosition(i)));
            }
        }

        /**
         * Marks the drag so updateProgress stops writing the slider and time label.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            SimplePlaybackControlView.this.isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            PlaybackControlView.ControlCallback callback = SimplePlaybackControlView.this.controlCallback;
            if (callback != null) {
                SeekListener seekListener = (SeekListener) callback;
            }
            // The seek uses the slider's final progress on the 0–1000 scale, mapped back to
            // milliseconds.
            long position = SimplePlaybackControlView.this.progressToPosition(seekBar.getProgress());
            Player player = SimplePlaybackControlView.this.player;
            if (player != null) {
                player.seekTo(position);
            }
        }

        /**
         * Acts only for the play button, while the controller flag is set, a player exists and
         * PlaybackManager reports ready; every other click is ignored.
         */
        @Override
        public void onClick(View view) {
            if (SimplePlaybackControlView.this.playButton == view && SimplePlaybackControlView.this.isControllerHidden && SimplePlaybackControlView.this.player != null && PlaybackManager.isReady()) {
                boolean isPlaying = SimplePlaybackControlView.this.player.isPlaying();
                PlaybackControlView.NavigationListener listener = SimplePlaybackControlView.this.navigationListener;
                // The navigation listener is told first: playing posts PlaybackEvent(false),
                // paused calls resumePlayback on the navigator's owner.
                if (listener != null) {
                    if (isPlaying) {
                        PlaybackNavigator navigator = (PlaybackNavigator) listener;
                        EventDispatcher.getInstance().post(new PlaybackEvent(false));
                    } else {
                        ((PlaybackNavigator) listener).owner.resumePlayback();
                    }
                }
                // In state 4 the button restarts the item from 0 instead of toggling.
                if (4 == SimplePlaybackControlView.this.player.getPlaybackState()) {
                    SimplePlaybackControlView.this.player.seekTo(0L);
                } else {
                    // In state 1 with playWhenReady set the player is retried; in any other state
                    // playback is toggled and progress refreshed.
                    if (1 == SimplePlaybackControlView.this.player.getPlaybackState() && SimplePlaybackControlView.this.player.getPlayWhenReady()) {
                        if (1 == SimplePlaybackControlView.this.player.getPlaybackState() && SimplePlaybackControlView.this.player.getPlayWhenReady()) {
                            SimplePlaybackControlView.this.player.retry();
                        }
                    } else {
                        SimplePlaybackControlView.this.player.togglePlayback();
                    }
                    SimplePlaybackControlView.this.updateProgress();
                }
                // Refreshed without forcing, so a view that reports not visible keeps its old
                // icon.
                SimplePlaybackControlView.this.updatePlayButton(false);
            }
        }
    }

    public void setControllerCallback(ControllerCallback controllerCallback) {
        this.controllerCallback = controllerCallback;
    }

    /**
     * Moves the shared listener from the old player to the new one; the old listener is removed
     * before the base class replaces this.player.
     */
    @Override
    public void setPlayer(Player player) {
        if (this.player != null && this.playbackListener != null) {
            this.player.removeListener(this.playbackListener);
        }
        super.setPlayer(player);
        if (player != null) {
            player.addListener(this.playbackListener);
        }
    }

    public void setSeekCallback(SeekCallback seekCallback) {
        this.seekCallback = seekCallback;
    }

    /**
     * Lets a caller clear the drag flag set in onStartTrackingTouch, after which updateProgress
     * resumes writing the slider.
     */
    public void setSeeking(boolean z) {
        this.isSeeking = z;
    }

    @Override
    public void setNavigationListener(PlaybackControlView.NavigationListener listener) {
        this.navigationListener = listener;
    }

    @Override
    public void setSeekBarEnable(boolean z) {
        if (this.mDurationSlider != null) {
            this.mDurationSlider.setEnabled(z);
        }
    }

    public void setRequestFocusOnPlayingSong(boolean request) {
        this.requestFocusOnPlayingSong = request;
    }

    public void setCurrentSongIdPlaying(String str) {
    }

    public void setAdsPlaying(boolean isAds) {
        this.isAdsPlaying = isAds;
    }

    public void setCanUseVisualizer(boolean canUse) {
        this.canUseVisualizer = canUse;
    }

    public void setClickNextByUser(boolean clickNextByUser) {
        this.clickNextByUser = clickNextByUser;
    }

    public void setInitViewByVideo(boolean initViewByVideo) {
        this.initViewByVideo = initViewByVideo;
    }

    /**
     * Builds a new list of base items and passes it on; setSuggestionListInternal checks it only
     * for null, so the call shows the suggestion row whenever suggestionAdapter exists.
     */
    public void setSuggestionList(ArrayList<ZingSong> list) {
        ArrayList<ZingBase> suggestionList = new ArrayList<>();
        if (list != null) {
            list.isEmpty();
        }
        setSuggestionListInternal(suggestionList);
    }

    /**
     * Refreshes the button and progress, shows the info strip and, unless the flag is already set
     * or one of the lists has focus, arms the timed hide and slides the bottom bar in. In the
     * early-return case the flag is set with no hide scheduled and no animation.
     */
    @TargetApi(11)
    public void showControllerWithTimeout() {
        updatePlayButton(true);
        updateProgress();
        animateBackground(true);
        float translationY = getResources().getDimension(vng.zing.mp3.R.dimen.controller_trans_Y);
        // With a list focused the controller is treated as shown but no hide is armed, so it stays
        // up while the user browses.
        if (this.isControllerHidden || (this.suggestionView != null && this.suggestionView.hasFocus()) || (this.playlistView != null && this.playlistView.hasFocus())) {
            this.isControllerHidden = true;
            return;
        }
        // The old timer is removed first so that only one hide is pending.
        this.handler.removeCallbacks(this.hideControllerTask);
        this.handler.postDelayed(this.hideControllerTask, this.hideDelayMs);
        this.bottomBar.animate().alpha(1.0f).translationY(translationY).setDuration(100L).setListener(new ShowControllerListener(this));
    }

    public final void hideAutoPlayCountdown() {
        this.handler.removeCallbacks(this.autoPlayCountdownTask);
        this.autoPlayCountdown = 5;
        this.autoPlayCountdownText.setVisibility(View.GONE);
        this.errorText.setVisibility(View.VISIBLE);
        this.messageText.setVisibility(View.VISIBLE);
        this.adView.setVisibility(View.GONE);
        this.autoPlayCountdownText.setVisibility(View.GONE);
    }

    /**
     * Hiding is refused while the ad view is shown, and while a list or tab has focus the
     * controller drops back to the plain controls instead of hiding. Only with focus elsewhere
     * does it slide the bottom bar away.
     */
    @Override
    @TargetApi(11)
    public void hide() {
        // Queued shows and plain hides are dropped so the ad panel stays as it is.
        if (this.adView != null && this.adView.getVisibility() == View.VISIBLE) {
            this.handler.removeCallbacks(this.showControllerTask);
            this.handler.removeCallbacks(this.hideTask);
            return;
        }
        // With a tab focused the rows also move back down; with a list focused only the bar
        // returns. Focus then goes to the play button.
        if (this.playlistView.hasFocus() || this.suggestionView.hasFocus() || this.playlistTab.hasFocus() || this.suggestionTab.hasFocus()) {
            showController(true);
            boolean tabFocused = this.playlistTab.hasFocus() || this.suggestionTab.hasFocus();
            showControls(tabFocused);
            this.playButton.requestFocus();
            this.handler.removeCallbacks(this.showControllerTask);
            this.handler.removeCallbacks(this.hideTask);
            return;
        }
        // The progress loop stops first; updateProgress or showControllerWithTimeout restarts it.
        this.handler.removeCallbacks(this.updateProgressTask);
        showControls(false);
        this.playButton.requestFocus();
        // Both visibility passes run, so the hidden controller has playlistContainer and
        // secondaryList gone.
        applyControlVisibility();
        applyControlVisibilityWithSuggestion();
        animateBackground(false);
        float translationY = getResources().getDimension(vng.zing.mp3.R.dimen.hide_controller_trans_Y);
        // When the bar is already at the hidden offset the flag is cleared at once; otherwise
        // HideControllerListener takes over when the animation finishes.
        if (translationY == this.bottomBar.getTranslationY()) {
            this.isControllerHidden = false;
        } else {
            this.bottomBar.animate().alpha(0.0f).translationY(translationY).setDuration(100L).setListener(new HideControllerListener(this));
        }
    }

    /**
     * Slides the visible list row up and the tab indicator into view, then focuses the last used
     * tab, or the playing tab by default. Nothing happens unless the tab indicator is visible.
     */
    public final void showSuggestions() {
        if (this.tabIndicator != null && this.tabIndicator.getVisibility() == View.VISIBLE) {
            this.headerLayout.animate().alpha(0.0f);
            if (this.suggestionView.getVisibility() == View.VISIBLE) {
                // The list offsets are in dp: the suggestion row moves to -140 dp with the
                // indicator at -265 dp, or the playing list to -130 dp with the indicator at -120
                // dp.
                this.suggestionView.animate().alpha(0.0f).setDuration(200L).translationY(ViewExtensions.dpToPx(-140));
                this.tabIndicator.animate().alpha(1.0f).setDuration(200L).translationY(ViewExtensions.dpToPx(-265));
            } else {
                this.playlistView.animate().alpha(0.0f).setDuration(200L).translationY(ViewExtensions.dpToPx(-130));
                this.tabIndicator.animate().alpha(1.0f).setDuration(200L).translationY(ViewExtensions.dpToPx(-120));
            }
            if (this.lastFocusedTab == null) {
                this.lastFocusedTab = this.playlistTab;
            }
            this.lastFocusedTab.requestFocus();
        }
    }

    /**
     * Raises the playing-list view and sets a 32 s hide timeout. false shows the list from the
     * plain controls, fading the lyrics and overlays; true brings a list that had slid up back to
     * its resting place.
     */
    public final void showController(boolean showPlaylist) {
        // The longer delay gives the user time to browse the list before the controller hides.
        this.hideDelayMs = 32000;
        scheduleHideController(this.hideDelayMs);
        if (!showPlaylist) {
            // With no playing-list items or a hidden playing list, the suggestion panel opens
            // instead when it has items, and the rest is skipped.
            if (this.playlistView == null || this.playlistView.getAdapter() == null || this.playlistView.getAdapter().getItemCount() <= 0 || this.playlistView.getVisibility() != View.VISIBLE) {
                if (this.suggestionView != null && this.suggestionView.getAdapter() != null && this.suggestionView.getAdapter().getItemCount() > 0) {
                    toggleSuggestionPanel(false);
                }
                return;
            }
            this.lyricsText.animate().alpha(0.0f);
            this.headerLayout.animate().alpha(1.0f);
            // A visible suggestion row pushes the tab indicator down to 265 px; otherwise it sits
            // at 35 px.
            if (this.suggestionView.getVisibility() == View.VISIBLE) {
                this.tabIndicator.animate().alpha(0.0f).setDuration(200L).translationY(265.0f);
            } else {
                this.tabIndicator.animate().alpha(1.0f).setDuration(200L).translationY(35.0f);
            }
            this.bottomBar.animate().translationY(getResources().getDimension(vng.zing.mp3.R.dimen.playing_list_trans_Y));
            this.progressOverlay.animate().alpha(0.0f);
            this.topOverlay.animate().alpha(0.0f);
        } else {
            this.playlistView.animate().alpha(1.0f).setDuration(200L).translationY(0.0f);
            if (this.suggestionView.getVisibility() == View.VISIBLE) {
                this.suggestionView.animate().setDuration(200L).translationY(0.0f);
                this.tabIndicator.animate().alpha(0.0f).setDuration(200L).translationY(265.0f);
            } else {
                this.headerLayout.animate().alpha(1.0f);
                this.tabIndicator.animate().alpha(1.0f).setDuration(200L).translationY(35.0f);
            }
        }
        // The header label switches back to the playing-list title; toggleSuggestionPanel(false)
        // sets the suggestion title.
        this.playlistLabel.setText(this.playingListTitle);
        if (this.playlistAdapter != null) {
            this.playlistAdapter.getItems();
            if (!this.playlistAdapter.getItems().isEmpty() && this.playlistAdapter.getItems().size() > 0) {
                throw null;
            }
            this.savedPlaylistPosition = -1;
            if (this.requestFocusOnPlayingSong && this.playlistView.getLayoutManager() != null) {
                this.playlistView.getLayoutManager().scrollToPosition(this.savedPlaylistPosition);
            }
        }
    }

    /**
     * Returns to the plain controls with a 4 s hide: lyrics fade in, the header fades out, the
     * overlays return and the bottom bar goes back to its controller offset. With playlistFocused,
     * the list rows also slide back and the tab indicator drops out of view.
     */
    public final void showControls(boolean playlistFocused) {
        this.hideDelayMs = 4000;
        scheduleHideController(this.hideDelayMs);
        this.lyricsText.animate().alpha(1.0f);
        this.headerLayout.animate().alpha(0.0f);
        if (playlistFocused) {
            this.playlistView.animate().alpha(1.0f).translationY(0.0f);
            if (this.suggestionView.getVisibility() == View.VISIBLE) {
                this.suggestionView.animate().alpha(1.0f).translationY(0.0f);
                this.tabIndicator.animate().alpha(0.0f).translationY(ViewExtensions.dpToPx(265));
            } else {
                this.tabIndicator.animate().alpha(0.0f).translationY(ViewExtensions.dpToPx(125));
            }
        }
        this.progressOverlay.animate().alpha(1.0f);
        this.topOverlay.animate().alpha(1.0f);
        this.bottomBar.animate().translationY(getResources().getDimension(vng.zing.mp3.R.dimen.controller_trans_Y));
    }

    /**
     * false switches the header to the suggestion title and slides the playing list up out of
     * view; true fades the header and suggestion row in at the same offsets. Either way focus goes
     * to the suggestion row's last focused item.
     */
    public final void toggleSuggestionPanel(boolean visible) {
        if (!visible) {
            this.playlistLabel.setText(this.suggestionTitle);
            this.playlistView.animate().alpha(0.0f).setDuration(200L).translationY(ViewExtensions.dpToPx(-130));
            this.suggestionView.animate().setDuration(200L).translationY(ViewExtensions.dpToPx(-140));
            this.tabIndicator.animate().alpha(1.0f).setDuration(200L).translationY(ViewExtensions.dpToPx(-120));
        } else {
            this.tabIndicator.animate().setDuration(200L).translationY(ViewExtensions.dpToPx(-120));
            this.headerLayout.animate().alpha(1.0f);
            this.suggestionView.animate().alpha(1.0f).setDuration(200L).translationY(ViewExtensions.dpToPx(-140));
        }
        this.suggestionView.requestLastFocus();
    }

    /**
     * Sets the attached flag before refreshing, because both refresh methods return early while
     * detached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttached = true;
        updatePlayButton(false);
        updateProgress();
        // The listener is added again on every attach, so a player set before attach is listened
        // to.
        if (this.player != null && this.playbackListener != null) {
            this.player.addListener(this.playbackListener);
        }
    }

    /**
     * The listener is removed before the base class detaches, and the flag cleared after, so
     * pending hide tasks find isAttached false.
     */
    @Override
    public void onDetachedFromWindow() {
        if (this.player != null && this.playbackListener != null) {
            this.player.removeListener(this.playbackListener);
        }
        super.onDetachedFromWindow();
        this.isAttached = false;
    }

    @Override
    public void setEnableAnimation(boolean enable) {
    }

    /**
     * Visibility pass used by hide. repeatFrame is hidden while isShuffleOn, videoFrame is shown
     * only while isRepeatOn, and nextFrame is shown only when the visualizer can be used and the
     * view was not set up for video.
     */
    public void applyControlVisibility() {
        this.prevFrame.setVisibility(View.VISIBLE);
        this.repeatFrame.setVisibility(this.isShuffleOn ? View.GONE : View.VISIBLE);
        this.videoFrame.setVisibility(this.isRepeatOn ? View.VISIBLE : View.GONE);
        this.lyricsFrame.setVisibility(View.VISIBLE);
        this.qualityFrame.setVisibility(View.VISIBLE);
        this.playbackRow.setVisibility(View.VISIBLE);
        this.prevText.setVisibility(!this.isRepeatHidden ? View.VISIBLE : View.GONE);
        this.playlistContainer.setVisibility(View.GONE);
        // Example: initViewByVideo false with canUseVisualizer true shows nextFrame; either flag
        // the other way hides it.
        this.nextFrame.setVisibility(this.initViewByVideo || !this.canUseVisualizer ? View.GONE : View.VISIBLE);
    }

    /**
     * Same pass as applyControlVisibility except that it leaves playlistContainer alone and hides
     * secondaryList.
     */
    public void applyControlVisibilityWithSuggestion() {
        this.prevFrame.setVisibility(View.VISIBLE);
        this.repeatFrame.setVisibility(this.isShuffleOn ? View.GONE : View.VISIBLE);
        this.videoFrame.setVisibility(this.isRepeatOn ? View.VISIBLE : View.GONE);
        this.lyricsFrame.setVisibility(View.VISIBLE);
        this.qualityFrame.setVisibility(View.VISIBLE);
        this.playbackRow.setVisibility(View.VISIBLE);
        this.prevText.setVisibility(!this.isRepeatHidden ? View.VISIBLE : View.GONE);
        this.nextFrame.setVisibility(this.initViewByVideo || !this.canUseVisualizer ? View.GONE : View.VISIBLE);
        this.secondaryList.setVisibility(View.GONE);
    }

    /**
     * Re-enables prevText, and shows it unless isRepeatHidden is set.
     */
    public void showPrevText() {
        this.prevText.setEnabled(true);
        this.prevText.setVisibility(!this.isRepeatHidden ? View.VISIBLE : View.GONE);
    }
}

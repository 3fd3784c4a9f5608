/*
 * Player bar that shows elapsed and total time beside a wave animation. setPlaying(true) starts
 * progressUpdater on a shared Handler; each run reads position and duration from AudioPlayback or
 * VideoPlayback depending on playState, posts the time text to the view and reschedules itself
 * every updateInterval ms while playback continues. When playback has stopped, or
 * setPlaying(false) is called, the chain ends and the wave bar is reset, with waveHidden keeping
 * that reset from repeating. Visibility changes are posted on AppEventBus.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.AppEventBus;
import unnamed.AudioPlayback;
import unnamed.MiniPlayerVisibilityEvent;
import unnamed.TimeFormatter;
import unnamed.VideoPlayback;

import vng.zing.mp3.R;

public class MiniPlayer extends FrameLayout {
    public enum PlayState {PLAY_VIDEO, PLAY_AUDIO}

    /**
     * Static, so every MiniPlayer shares one Handler on the looper of the thread that first loads
     * the class; each instance removes only its own progressUpdater.
     */
    public static final Handler handler = new Handler();
    public PlayState playState = PlayState.PLAY_AUDIO;
    /**
     * Milliseconds between progress reads; 1000 gives one time-text update per second.
     */
    public long updateInterval = 1000;
    public TextView titleText;
    public TextView artistText;
    public TextView timeText;
    public WaveBar waveBar;

    public MiniPlayer (Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MiniPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.mini_player, this, true);
    }

    @Override
    public void onFinishInflate() {
        // The children exist here because the constructor already inflated mini_player into this
        // layout.
        waveBar = findViewById(R.id.waveBar);
        titleText = findViewById(R.id.tvSongTitle);
        artistText = findViewById(R.id.tvSongArtist);
        timeText = findViewById(R.id.tvCurrentSongTime);
        super.onFinishInflate();
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Posts this view's own visibility rather than the argument, because the callback also
        // fires when an ancestor's visibility changes and the view passed in may be that ancestor.
        AppEventBus.getInstance().post(new MiniPlayerVisibilityEvent(getVisibility()));
    }

    public void setCurrentPlayState(PlayState state) {
        this.playState = state;
    }

    public void setPlaying(boolean playing) {
        // Removing pending runs first keeps repeated setPlaying(true) calls from stacking extra
        // update chains that would tick faster.
        stopUpdates();
        if (playing) {
            handler.post(progressUpdater);
        }
        else {
            // The wave bar is hidden, stopped and shown again; waveHidden records this so the
            // updater does not repeat the reset.
            waveHidden = true;
            waveBar.setVisibility(INVISIBLE);
            waveBar.setPlaying(false);
            waveBar.setVisibility(VISIBLE);
        }
    }

    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // playState picks the time source; a change through setCurrentPlayState takes effect
            // on the next tick.
            if (playState == PlayState.PLAY_AUDIO) {
                final long elapsed = AudioPlayback.getCurrentPosition();
                long duration = AudioPlayback.getDuration();
                // Only a playing source reschedules; once it stops, this run is the last until
                // setPlaying(true) is called again.
                if (AudioPlayback.isPlaying()) {
                    waveHidden = false;
                    final String time = String.format("%s / %s", TimeFormatter.format(elapsed), TimeFormatter.format(duration));
                    // The text change is posted to the view's own queue so it runs on the UI
                    // thread whatever looper the Handler uses.
                    MiniPlayer.this.post(new Runnable() {
                        @Override
                        public void run() {
                            timeText.setText(time);
                        }
                    });
                    handler.postDelayed(this, updateInterval);
                } else {
                    MiniPlayer.this.post(new Runnable() {
                        @Override
                        public void run() {
                            // waveHidden is cleared on every playing tick, so the reset happens
                            // once per stop rather than on every check.
                            if (!waveHidden) {
                                waveHidden = true;
                                waveBar.setVisibility(INVISIBLE);
                                waveBar.setPlaying(false);
                                waveBar.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
            } else {
                // player is checked first because VideoPlayback may have no player at all.
                boolean isPlayingVideo = VideoPlayback.player != null && VideoPlayback.isPlaying();
                if (isPlayingVideo) {
                    waveHidden = false;
                    final long elapsed = VideoPlayback.player.getCurrentPosition();
                    long duration = VideoPlayback.player.getDuration();
                    final String time = String.format("%s / %s", TimeFormatter.format(elapsed), TimeFormatter.format(duration));
                    MiniPlayer.this.post(new Runnable() {
                        @Override
                        public void run() {
                            timeText.setText(time);
                        }
                    });
                    handler.postDelayed(this, updateInterval);
                } else {
                    MiniPlayer.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!waveHidden) {
                                waveHidden = true;
                                waveBar.setVisibility(INVISIBLE);
                                waveBar.setPlaying(false);
                                waveBar.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
            }
        }
    };
    public void stopUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Shared by setPlaying and progressUpdater: false while playback ticks, true once the wave bar
     * has been reset.
     */
    public boolean waveHidden = false;
}

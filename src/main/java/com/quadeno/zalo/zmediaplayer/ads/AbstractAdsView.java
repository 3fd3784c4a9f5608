/*
 * Plays a video ad on a TextureView inside this RelativeLayout and drives its controls from
 * MediaPlayer and surface callbacks. The constructor looks up optional child views by resource
 * name in the layout from getAdView, and adds a TextureView when the layout has none. When the
 * texture's surface becomes available, a MediaPlayer is created with this view as its listener.
 * onPrepared then sizes the video, applies the sound state, and starts playback along with the
 * progress, pause and count-down timers. Losing the surface pauses playback and a new surface
 * resumes it; completion, errors passed on to completion, and detaching from the window release
 * the player and cancel the timers.
 */
package com.quadeno.zalo.zmediaplayer.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AdsTimerTask;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class AbstractAdsView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, AdViewInterface, MediaPlayer.OnInfoListener
{
  /**
   * This body runs after the field initializers, so adView already holds getAdView's layout and
   * every flag has its default value. Each lookup is skipped when getIdentifier returns 0 for an
   * undefined id name, which leaves that field null; this is why every later use checks for null.
   */
  public AbstractAdsView(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (getResourceId("overLay") > 0)
      this.overlayLayout = this.adView.findViewById(getResourceId("overLay"));
    if (getResourceId("textureView") > 0)
      this.videoTexture = this.adView.findViewById(getResourceId("textureView"));
    // When the layout has no texture view, a full-size centered one is added. addView draws it
    // above the earlier children, so the controls are raised again to stay visible over the video.
    if (this.videoTexture == null) {
      this.videoTexture = new TextureView(getContext());
      LayoutParams layoutParams = new LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      this.videoTexture.setLayoutParams(layoutParams);
      this.adView.addView(this.videoTexture);
      bringControlsToFront();
    }

    // Registering here starts the lifecycle, because the player is only created once
    // onSurfaceTextureAvailable fires.
    this.videoTexture.setSurfaceTextureListener(this);

    if (getResourceId("playBtn") > 0) {
      this.playButton = this.adView.findViewById(getResourceId("playBtn"));
    }

    if (getResourceId("pauseBtn") > 0) {
      this.pauseButton = this.adView.findViewById(getResourceId("pauseBtn"));
    }

    if (getResourceId("bottomPanel") > 0) {
      this.bottomPanel = this.adView.findViewById(getResourceId("bottomPanel"));
    }

    if (getResourceId("rightPanel") > 0) {
      this.rightPanel = this.adView.findViewById(getResourceId("rightPanel"));
    }

    if (getResourceId("countDown") > 0) {
      this.countDownText = this.adView.findViewById(getResourceId("countDown"));
    }

    if (getResourceId("dismissAds") > 0) {
      this.dismissButton = this.adView.findViewById(getResourceId("dismissAds"));
    }

    if (getResourceId("timeLeft") > 0) {
      this.timeLeftText = this.adView.findViewById(getResourceId("timeLeft"));
    }

    if (getResourceId("topPanel") > 0) {
      RelativeLayout topPanel = this
              .adView.findViewById(getResourceId("topPanel"));
    }

    if (getResourceId("soundBtn") > 0) {
      this.soundButton = this.adView.findViewById(getResourceId("soundBtn"));
    }

    if (getResourceId("progressBar") > 0) {
      this.loadingBar = this.adView.findViewById(getResourceId("progressBar"));
    }

    // The loading bar starts hidden; onSurfaceTextureAvailable shows it and onPrepared hides it
    // again.
    if (null != this.loadingBar) {
      this.loadingBar.setVisibility(View.GONE);
    }


    // timeSkipSeconds is still its initial -1 at this point, so the count-down text and the right
    // panel start hidden.
    if (!(this.timeSkipSeconds >= 1)) {
      if (null != this.countDownText) {
        this.countDownText.setVisibility(View.GONE);
      }

      if (null != this.rightPanel) {
        this.rightPanel.setVisibility(View.GONE);
      }
    }

    updatePlayPauseButton();

    if (null != this.dismissButton) {
      this.dismissButton.setVisibility(View.GONE);
    }

    // muted is still false here, so soundOn becomes true: the button gets getStringSoundOff, no
    // volume is set because no player exists yet, and onSoundEnabled is called.
    this.soundOn = !muted;
    updateSoundState();
  }

  public int getScaleMode() {
    return this.scaleMode;
  }

  public void setScaleMode(int mode) {
    this.scaleMode = mode;
  }

  public void setOffsetMidRoll(int minutes) {
    this.offsetMidRoll = minutes;
  }

  public int getOffsetMidRoll() {
    return this.offsetMidRoll;
  }

  @Override
  public void setTimeOutBuffer(long seconds) {
    this.timeOutBuffer = seconds;
  }

  @Override
  public long getTimeOutBuffer() {
    return this.timeOutBuffer;
  }

  @Override
  public View getView() {
    return this.adView;
  }

  /**
   * This only stores the flag; it takes effect when onPrepared copies it into soundOn and calls
   * updateSoundState.
   */
  @Override
  public void setMute(boolean mute) {
    this.muted = mute;
  }

  public TextureView videoTexture;
  /**
   * This calls the abstract getAdView while the superclass is still being constructed, before any
   * subclass fields are set, so an override must not rely on its own instance fields.
   */
  public final RelativeLayout adView = getAdView();
  public TextView timeLeftText;
  public TextView countDownText;
  public Surface surface;
  public RelativeLayout overlayLayout;
  public View dismissButton;
  public ProgressBar loadingBar;

  /**
   * Each start method makes a new Timer, because a cancelled Timer cannot schedule again. The weak
   * references can clear, so every use checks get() for null.
   */
  public WeakReference<Timer> pauseTimer;
  public WeakReference<Timer> progressTimer;
  public WeakReference<Timer> countDownTimer;
  public WeakReference<Timer> bufferingTimer;
  public WeakReference<TimerTask> countDownTask;
  public ImageButton playButton;
  public ImageButton pauseButton;
  public MediaPlayer mediaPlayer;
  public RelativeLayout bottomPanel;
  public RelativeLayout rightPanel;
  public TextView soundButton;
  public AdViewInterface.VideoAdsMode adsMode = AdViewInterface.VideoAdsMode.PRE_ROLL;

  public static final int INITIAL_STATE = 0;
  public int offsetMidRoll = 3;
  /**
   * Set when the texture surface is destroyed. It stops onPrepared from starting playback and
   * sends onSurfaceTextureAvailable down the resume path.
   */
  public boolean surfaceLost = false;
  public int videoWidth;
  public int videoHeight;
  public int surfaceWidth;
  public int surfaceHeight;
  public int scaleMode = 3;
  public long timeOutBuffer = Long.MAX_VALUE;
  public boolean paused = false;
  public boolean completed = false;
  /**
   * Counts the quarter marks the progress task has passed, from 0 up to 4; at 4, startPauseTimer
   * returns without doing anything.
   */
  public int midRollStage = 0;
  public int timeSkipSeconds = -1;
  public boolean muted = false;
  public boolean soundOn = true;
  public boolean timeSkipEnabled = false;
  public boolean countDownStarted = false;
  public boolean showPlayPauseButton = true;
  public long bufferStartTime = 0;
  /**
   * Set once the player has been released and checked before mediaPlayer is used; it is cleared
   * only when a new player is created.
   */
  public boolean released = false;

  public WeakReference<TimerTask> progressTask;
  public WeakReference<TimerTask> pauseTask;
  public WeakReference<TimerTask> bufferingTask;

  /**
   * Looks up an id by name in the app's package; getIdentifier returns 0 when the name is not
   * defined, which is what the > 0 checks rely on.
   */
  public final int getResourceId(String name) {
    return getResources().getIdentifier(name, "id", this.getContext().getPackageName());
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (this.videoTexture != null) {
      surfaceWidth = w;
      surfaceHeight = h;
      if (this.overlayLayout != null) {
        this.overlayLayout.getLayoutParams().width = surfaceWidth;
        this.overlayLayout.getLayoutParams().height = surfaceHeight;
      }
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (videoHeight != 0 && videoWidth != 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * Raises the overlay and each of its children, then the play button, above the video texture in
   * drawing order.
   */
  public final void bringControlsToFront() {
    if (null != this.overlayLayout) {
      this.overlayLayout.bringToFront();
      for (int i = 0; i < this.overlayLayout.getChildCount(); i++) {
        final View child = this.overlayLayout.getChildAt(i);
        child.bringToFront();
      }
    }

    if (null != this.playButton) {
      this.playButton.bringToFront();
    }
  }

  @Override
  public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

  @Override
  public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    surfaceLost = true;
    try {
      if (!released && null != mediaPlayer
              && mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
      }
    } catch (Exception pe) {
      //donothing
    }

    cancelCountDownTimer();
    // A new Surface is made in onSurfaceTextureAvailable, so this one is released here.
    if (null != surface) {
      surface.release();
      surface = null;
    }
    // True tells TextureView to release the SurfaceTexture itself.
    return true;
  }

  @Override
  public final void onSurfaceTextureUpdated(SurfaceTexture surface) {}

  /**
   * Scales the video by the smaller of the two surface-to-video ratios, so it fits whole and keeps
   * its aspect ratio, then centers it. For a 1080x1920 surface and a 1280x720 video, the ratios
   * are 0.84375 and about 2.67, which gives 1080x607 after truncation.
   */
  public final void updateVideoLayout() {
    // A width or height of 0 means the size is not known yet, so the layout is left as it is
    // instead of dividing by zero.
    if (videoWidth != 0 && videoHeight != 0) {
      double maxRatio = Math.min(surfaceWidth * 1.0 / videoWidth , surfaceHeight * 1.0 / videoHeight);
      int width = (int)(videoWidth * maxRatio);
      int height = (int)(videoHeight * maxRatio);
      LayoutParams layoutParams = new LayoutParams(width, height);
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

      if (null != videoTexture) {
        videoTexture.setLayoutParams(layoutParams);
      }
    }

  }

  @Override
  public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    videoWidth = width;
    videoHeight = height;
    updateVideoLayout();
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    videoWidth = mp.getVideoWidth();
    videoHeight = mp.getVideoHeight();
    cancelBufferingTimer();

    try {
      soundOn = !muted;
      updateSoundState();
      setVisibility(View.VISIBLE);
      updateVideoLayout();
      if (null != mediaPlayer
              && !released && !surfaceLost) {
        mediaPlayer.start();
      }

      if (null != loadingBar) {
        loadingBar.setVisibility(View.GONE);
      }

      // A pause requested before preparation is applied by pausing right after the start, which
      // also keeps the check below from starting playback again.
      if (paused) {
        if (null != mediaPlayer
                && !released) {
          mediaPlayer.pause();
        }
      }

      // startPauseTimer and startCountDown only arm when isPlaying is true, so they depend on the
      // start above having taken effect.
      startProgressTimer();
      startPauseTimer();
      startCountDown();

      // Makes a second start attempt for a player that is still not playing, unless the ad is
      // paused or the surface is gone.
      if (!released) {
        boolean playing = false;
        if (null != mediaPlayer) {
          playing = mediaPlayer.isPlaying();
        }
        if (null != mediaPlayer
                && !playing && !paused && !surfaceLost) {
          mediaPlayer.start();
        }
      }

      // without a skip time the remaining setup is aborted (caught below)
      if (!timeSkipEnabled) {
        throw new NullPointerException();
      }


      updatePlayPauseButton();
      bringControlsToFront();
    } catch (Exception ex) {
    }
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    cancelPauseTimer();
    cancelCountDownTimer();
    // hiện ra khi video play xong
    if (null != this.bottomPanel) {
      this.bottomPanel.setVisibility(View.VISIBLE);
    }

    // hiện nút pause khi video play xong
    updatePlayPauseButton();

    if (!completed) {
      completed = true;
      shutdown();
    }
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    return false;
  }

  @Override
  public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    surface = new Surface(surfaceTexture);
    try {

      if (surfaceLost && null != mediaPlayer
              && !released) {
        mediaPlayer.setSurface(surface);
        // Clearing paused means a resumed surface always plays, even when the ad was paused before
        // the surface was lost.
        paused = false;
        mediaPlayer.start();
        updatePlayPauseButton();
        if (null != this.bottomPanel) {
          this.bottomPanel.setVisibility(View.VISIBLE);
        }

        if (paused) {
          if (null != this.bottomPanel) {
            this.bottomPanel.setVisibility(View.VISIBLE);
          }
        }

        // Restarts the count-down that onSurfaceTextureDestroyed cancelled.
        startCountDown();
      } else {
        surfaceLost = false;
        if (mediaPlayer == null) {
          try {
            // A new player starts out unreleased, so the released checks elsewhere let it be used.
            released = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnInfoListener(this);
          } catch (Exception ex) {
          }
        }

        if (null != this.loadingBar) {
          this.loadingBar.setVisibility(View.VISIBLE);
        }

        mediaPlayer.setSurface(surface);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final boolean onInfo(MediaPlayer mp, int what, int extra) {
    switch (what) {
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        cancelBufferingTimer();
        bufferStartTime = 0L;

        this.bufferingTask = new WeakReference<TimerTask>(
                new AdsTimerTask(this));

        this.bufferingTimer = new WeakReference<Timer>(new Timer());
        if (null != this.bufferingTimer.get()) {

          if (null != this.bufferingTask
                  && null != this.bufferingTask.get()) {
            this.bufferingTimer.get().scheduleAtFixedRate(
                    this.bufferingTask.get(), 0, 1000);
          }
        }
        if (this.loadingBar != null) {
          this.loadingBar.setVisibility(View.VISIBLE);
        }
        break;

      case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        cancelBufferingTimer();
        if (null != this.loadingBar) {
          this.loadingBar.setVisibility(View.GONE);
        }
        break;
    }
    return false;
  }

  /**
   * Cancels the buffering timer and its task but keeps the references; repeated cancels have no
   * effect, so calling this twice is harmless.
   */
  public final void cancelBufferingTimer() {
    // cancel old
    if (null != this.bufferingTimer&& null != this.bufferingTimer.get()) {
      Timer timer = this.bufferingTimer.get();
      if (null != timer) {
        timer.cancel();
        timer.purge();
      }
    }

    // cancel old
    if (null != this.bufferingTask
            && null != this.bufferingTask.get()) {
      TimerTask task = this.bufferingTask.get();
      if (null != task) {
        task.cancel();
      }
    }
  }


  /**
   * The button shows the action it will take next, so with sound on it reads getStringSoundOff.
   * The volume is set to 1 or 0 on both channels; a setVolume error in an invalid player state is
   * ignored, and the subclass hook is still called.
   */
  public final void updateSoundState() {
    if (this.soundOn) {
      if (null != this.soundButton) {
        this.soundButton.setText(getStringSoundOff());
      }

      try {
        if (null != this.mediaPlayer) {
          this.mediaPlayer.setVolume(1.0f, 1.0f);
        }
      } catch (Exception ex) {

      }
      onSoundEnabled();
    } else {
      if (null != this.soundButton) {
        this.soundButton.setText(getStringSoundOn());
      }

      try {
        if (null != this.mediaPlayer) {
          this.mediaPlayer.setVolume(0.0f, 0.0f);
        }
      } catch (Exception ex) {

      }
      onSoundDisabled();
    }
  }

  abstract public void onSoundEnabled();
  abstract public void onSoundDisabled();

  //need override string
  abstract public RelativeLayout getAdView();
  abstract public String getStringSoundOn();
  abstract public String getStringSoundOff();

  /**
   * Polls the playback position every 250 ms, starting at once, and moves midRollStage on each
   * time the percentage reaches the next quarter mark. Passing the 75% mark cancels the timer and
   * leaves the stage at 4. The duration is read only once, when the timer starts.
   */
  public final void startProgressTimer() {
    cancelProgressTimer();

    if (completed) {
      return;
    }
    try {
      if (null != mediaPlayer
              && !released) {
        final int duration = mediaPlayer.getDuration();
        this.progressTimer = new WeakReference<Timer>(new Timer());

        this.progressTask = new WeakReference<TimerTask>(new TimerTask() {
          @Override
          public void run() {
            int percent;
            try {
              if (null == mediaPlayer || released) {
                cancel();
                return;
              }
              int currentPosition = mediaPlayer.getCurrentPosition();
              // A position of 0 means playback has not moved yet, so the tick ends without
              // advancing a stage.
              if (currentPosition == 0) {
                return;
              }
              // For a 20000 ms ad at 5100 ms this gives 25, which meets the stage 1 threshold of
              // 25 and moves to stage 2; only one stage advances per tick. A duration of 0 throws
              // ArithmeticException here, and the catch then cancels the task.
              percent = currentPosition * 100 / duration;
            } catch (Exception ex) {
              ex.getMessage();
              cancel();
              return;
            }

            if (percent >= midRollStage * 25) {

              if (midRollStage == 0) { //start and play time
              } else if (midRollStage == 1) { //25%
              } else if (midRollStage == 2) { //50%
              } else if (midRollStage == 3) { // 75%
                cancelProgressTimer();
              }

              midRollStage++;
            }

            if (null != mediaPlayer && !released) {
              try {
                throw new NullPointerException();
              } catch (Exception ex) {
                ex.getMessage();
                ex.printStackTrace();
              }
            }
          }
        });

        if (null != this.progressTimer && null != this.progressTimer.get()) {
          if (null != this.progressTask
                  && null != this.progressTask.get()) {
            this.progressTimer.get().scheduleAtFixedRate(this.progressTask.get(), 0, 250);
          }
        }
      }
    } catch (Exception ex) {
    }
  }

  /**
   * Does nothing once the 75% mark has passed. While the ad is playing, it replaces the pause
   * timer with a one-shot task due in 3000 ms and shows the bottom panel; a paused ad also gets
   * the bottom panel shown.
   */
  public final void startPauseTimer() {
    try {
      if (midRollStage == 4) {
        return;
      }
      if (!released && null != mediaPlayer
              && mediaPlayer.isPlaying()) {
        cancelPauseTimer();
        this.pauseTimer = new WeakReference<Timer>(new Timer());
        this.pauseTask = new WeakReference<TimerTask>(new TimerTask() {
          @Override
          public void run() {
          }
        });

        if (null != this.pauseTimer && null != this.pauseTimer.get()) {
          if (null != this.pauseTask
                  && null != this.pauseTask.get()) {
            this.pauseTimer.get().schedule(this.pauseTask.get(), 3000);
          }
        }

        // hiện ra
        if (null != this.bottomPanel) {
          this.bottomPanel.setVisibility(View.VISIBLE);
        }
      }

      if (paused) {
        if (null != this.bottomPanel) {
          this.bottomPanel.setVisibility(View.VISIBLE);
        }

      }
    } catch (Exception ex) {
    }
  }

  /**
   * Marks the count-down as started even when nothing is playing. Only a playing, unreleased
   * player makes the time texts visible and gets a new task that runs at once and then every
   * second.
   */
  public final void startCountDown() {
    try {
      countDownStarted = true;
      if (!released && null != mediaPlayer
              && mediaPlayer.isPlaying()) {

        if (null != this.timeLeftText) {
          this.timeLeftText.setVisibility(View.VISIBLE);
        }

        if (null != this.countDownText) {
          this.countDownText.setVisibility(View.VISIBLE);
        }

        cancelCountDownTimer();
        this.countDownTimer = new WeakReference<Timer>(new Timer());
        this.countDownTask = new WeakReference<TimerTask>(new TimerTask() {
          @Override
          public void run() {
            throw new NullPointerException();
          }
        });

        if (null != this.countDownTimer && null != this.countDownTimer.get()) {
          if (null != this.countDownTask
                  && null != this.countDownTask.get()) {
            this.countDownTimer.get().scheduleAtFixedRate(this.countDownTask.get(), 0, 1000);
          }
        }
      }
    } catch (Exception ex) {

    }
  }


  /**
   * Like the two cancel methods below, this cancels and purges the timer and drops the reference
   * so the next start creates a new one. The task itself is cancelled only by cancelAllTimers.
   */
  public final void cancelPauseTimer() {
    if (null != pauseTimer && null != pauseTimer.get()) {
      pauseTimer.get().cancel();
      pauseTimer.get().purge();
      pauseTimer = null;
    }
  }

  public final void cancelCountDownTimer() {
    if (null != countDownTimer && null != countDownTimer.get()) {
      countDownTimer.get().cancel();
      countDownTimer.get().purge();
      countDownTimer = null;
    }
  }

  public final void cancelProgressTimer() {
    if (null != progressTimer && null != progressTimer.get()) {
      progressTimer.get().cancel();
      progressTimer.get().purge();
      progressTimer = null;
    }
  }
  //when video is completed, release player and cancel timers
  public final void shutdown() {
    releasePlayer();
    try {
      if (null != mediaPlayer) {
        mediaPlayer.setVolume(1.0f, 1.0f);
      }
    } catch (Exception ep) {

    }
    cancelAllTimers();
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    releasePlayer();
    cancelAllTimers();
  }

  /**
   * Unlike the single cancel methods, this leaves the references set; cancelling again has no
   * effect, so a later cancel or start still works.
   */
  public final void cancelAllTimers() {
    if (null != pauseTimer && null != pauseTimer.get()) {
      Timer timer = pauseTimer.get();
      if (null != timer) {
        timer.cancel();
        timer.purge();
      }
    }

    if (null != progressTimer && null != progressTimer.get()) {
      Timer timer = progressTimer.get();
      if (null != timer) {
        timer.cancel();
        timer.purge();
      }
    }

    if (null != countDownTimer && null != countDownTimer.get()) {
      Timer timer = countDownTimer.get();
      if (null != timer) {
        timer.cancel();
        timer.purge();
      }
    }

    if (null != progressTask && null != progressTask.get()) {
      TimerTask task = progressTask.get();
      if (null != task) {
        task.cancel();
      }
    }

    if (null != countDownTask && null != countDownTask.get()) {
      TimerTask task = countDownTask.get();
      if (null != task) {
        task.cancel();
      }
    }

    if (null != pauseTask && null != pauseTask.get()) {
      TimerTask task = pauseTask.get();
      if (null != task) {
        task.cancel();
      }
    }
    cancelBufferingTimer();
  }

  /**
   * Stops the player if it is playing and detaches its completion, error, prepared and size
   * listeners so those callbacks no longer reach this view, then releases it and marks it
   * released. An exception along the way leaves mediaPlayer and released unchanged. The progress,
   * pause and count-down timers are cancelled in every case.
   */
  public final void releasePlayer() {
    try {
      if (null != mediaPlayer
              && !released) {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }

        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnVideoSizeChangedListener(null);

        mediaPlayer.release();

        mediaPlayer = null;
        released = true;
      }
    } catch (Exception ex) {
    }
    cancelProgressTimer();
    cancelPauseTimer();
    cancelCountDownTimer();
  }

  public boolean getEnablePlayPauseButton() {
    return showPlayPauseButton;
  }

  /**
   * Always shows the pause button and hides the play button, whatever the paused flag says;
   * setShowPlayPauseButton(false) hides the pause button as well.
   */
  public final void updatePlayPauseButton() {
    if (null != pauseButton) {
      pauseButton.setVisibility(View.VISIBLE);
    }
    if (null != playButton) {
      playButton.setVisibility(View.GONE);
    }
    if (!showPlayPauseButton && null != pauseButton) {
      pauseButton.setVisibility(View.GONE);
    }
  }

  public final void resetState() {
    
  }
  @Override
  public void setShowPlayPauseButton(boolean showPlayPause) {
    this.showPlayPauseButton = showPlayPause;
  }

  @Override
  public void setClickThroughOpenBrowser(boolean openBrower) {
    
  }

  @Override
  public void setCloseAdsWhenClick(boolean closeAds) {
    
  }

  @Override
  public void setTimeSkipVideoAds(int secondsVideoAds) {
    this.timeSkipEnabled = true;
    this.timeSkipSeconds = secondsVideoAds;
  }

  public void setVideoAdsMode(AdViewInterface.VideoAdsMode adsMode) {
    this.adsMode = adsMode;
  }

  public AdViewInterface.VideoAdsMode getVideoAdsMode() {
    return adsMode;
  }

}

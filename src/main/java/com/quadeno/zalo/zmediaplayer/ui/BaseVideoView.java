/*
 * FrameLayout base for video views holding a Player, a content frame, an aspect-ratio frame, an
 * optional playback control view and an optional ads view, with subclasses supplying the surface
 * and subtitle specifics. The inner PlayerListener is added to the player when the view attaches
 * and removed on detach; it keeps the aspect ratio in step with reported video sizes, hides the
 * shutter once tracks change or a first frame renders, and toggles keep-screen-on from the
 * playback state. Ads setters forward to the ads view only when AdsUtils reports ads available and
 * one is set. contentFrame must be assigned before setKeepScreenOn, setPlaybackControlView or
 * setAdsView run, since they use it without a null check.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadeno.android.exoplayer2.ExoPlaybackException;
import com.quadeno.android.exoplayer2.PlaybackParameters;
import com.quadeno.android.exoplayer2.Timeline;
import com.quadeno.android.exoplayer2.source.TrackGroupArray;
import com.quadeno.android.exoplayer2.text.CaptionStyleCompat;
import com.quadeno.android.exoplayer2.trackselection.TrackSelectionArray;
import com.quadeno.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.quadeno.android.exoplayer2.util.LogHelper;
import com.quadeno.android.exoplayer2.video.VideoListener;
import com.quadeno.zalo.zmediaplayer.Player;
import com.quadeno.zalo.zmediaplayer.ads.AbstractAdsView;
import com.quadeno.zalo.zmediaplayer.ads.AdViewInterface;

import unnamed.AdsUtils;
import unnamed.PlayerCallbackAdapter;
import unnamed.VideoViewOwner;
import unnamed.VideoListenerDefaults;
import unnamed.VideoGestureListener;

public abstract class BaseVideoView extends FrameLayout {
    /** The owner VideoGestureListener reaches this view through. */
    public interface GestureHandler extends VideoViewOwner {
        BaseVideoView getVideoView();
    }

    /**
     * One listener instance, so the object added to the player on attach is the same one removed
     * on detach.
     */
    public final PlayerListener playerListener;
    public Player player;
    public View shutterView;
    public ViewGroup contentFrame;
    /**
     * Width-to-height display ratio; -1 until a size is reported, which guarantees the first
     * reported size passes the 1% change filter.
     */
    public float videoRatio;
    public AspectRatioFrameLayout aspectRatioFrame;
    public PlaybackControlView playbackControlView;
    public AdViewInterface adsView;
    /**
     * Requested screen-on flag; the listener applies it to contentFrame only while playback wants
     * to play and is buffering or ready, otherwise it forces false.
     */
    public boolean keepScreenOn;

    @SuppressWarnings("unused")
    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoRatio = -1.0f;
        keepScreenOn = true;
        playerListener = new PlayerListener();
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        new Handler();
        // The lambda implements GestureHandler's single method by returning this view, giving the
        // gesture listener an owner to reach it through.
        VideoViewOwner videoViewOwner = (GestureHandler) () -> this;
        VideoGestureListener videoGestureListener = new VideoGestureListener();

        videoGestureListener.callback = null;
        videoGestureListener.videoViewOwner = videoViewOwner;
        new GestureDetector(getContext(), videoGestureListener, null);

    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        contentFrame.setKeepScreenOn(keepScreenOn);
    }

    @Override
    public boolean getKeepScreenOn() {
        return keepScreenOn;
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    /**
     * Applies the ratio to the aspect frame when one exists and stores it, so the listener's 1%
     * check compares later sizes against this value.
     */
    public void setVideoRatio(float videoRatio) {
        AspectRatioFrameLayout layout = aspectRatioFrame;
        if (layout != null) {
            layout.setAspectRatio(videoRatio);
        }
        this.videoRatio = videoRatio;
    }

    public PlaybackControlView getPlaybackControlView() {
        return playbackControlView;
    }

    /**
     * Binds a non-null control view to the current player when one is set, then moves it into
     * contentFrame filling it; removing it from any previous parent first avoids the exception
     * addView throws for a view that already has one. A null argument only clears the field and
     * leaves an earlier control view in contentFrame.
     */
    public void setPlaybackControlView(PlaybackControlView playbackControlView) {
        this.playbackControlView = playbackControlView;
        if (playbackControlView != null) {
            if (player != null) {
                playbackControlView.setPlayer(player);
                playbackControlView.onShow(player.getEventDispatcher());
                playbackControlView.onHide(player.getEventDispatcher());
            }
            playbackControlView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            try {
                if (playbackControlView.getParent() != null) {
                    ((ViewGroup) playbackControlView.getParent()).removeView(playbackControlView);
                }
                contentFrame.addView(playbackControlView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void setVideoThumb(Bitmap bitmap);

    public abstract ExoPlayerView getInternalExoPlayerView();

    public abstract Bitmap getCurrentFrame();

    public abstract void onAdsEnded();

    public abstract void setSurfaceType(int surfaceType);

    public abstract void setResizeMode(int resizeMode);

    public abstract void setShutterViewColor(int color);

    public abstract void setPlayer(Player player);

    public abstract void setSubtitleStyle(CaptionStyleCompat compat);

    public abstract void setSubtitleBottomPaddingFraction(float fraction);

    public abstract void setSubtitleBottomPaddingByPixel(int pixel);

    public abstract void setKeepContentOnPlayerReset(boolean keepContent);

    /**
     * Reports 0 while no player is set.
     */
    public long getPlayerPosition() {
        return (player != null) ? player.getCurrentPosition() : 0;
    }

    public boolean getShouldAutoPlay() {
        return player != null && player.getPlayWhenReady();
    }

    /**
     * Like the other ads setters below, does nothing unless AdsUtils reports the ads view
     * available and an ads view has been set.
     */
    public void setClickThroughOpenBrowser(boolean flag) {
        if (!AdsUtils.isAdsViewAvailable()) {
            return;
        }
        AdViewInterface adsView = this.adsView;
        if (adsView != null) {
            adsView.setClickThroughOpenBrowser(flag);
        }
    }

    public Player getPlayer() {
        return player;
    }

    public void setTimeOutLoading(long millis) {
        if (!AdsUtils.isAdsViewAvailable()) {
            return;
        }
        AdViewInterface adsView = this.adsView;
        if (adsView != null) {
            adsView.setTimeOutBuffer(millis);
        }
    }

    /**
     * Returns Long.MAX_VALUE whenever ads are unavailable or no ads view is set, otherwise the ads
     * view's own value.
     */
    public long getTimeOutBuffer() {
        if (!AdsUtils.isAdsViewAvailable()) {
            return Long.MAX_VALUE;
        }
        final AdViewInterface adsView = this.adsView;
        if (adsView != null) {
            return adsView.getTimeOutBuffer();
        }
        return Long.MAX_VALUE;
    }

    public void setEnablePlayPauseButton(boolean enablePlayPauseButton) {
        if (!AdsUtils.isAdsViewAvailable()) {
            return;
        }
        final AdViewInterface adsView = this.adsView;
        if (adsView != null) {
            adsView.setShowPlayPauseButton(enablePlayPauseButton);
        }
    }

    public void setCloseAdsWhenClick(boolean flag) {
        if (!AdsUtils.isAdsViewAvailable()) {
            return;
        }
        AdViewInterface adsView = this.adsView;
        if (adsView != null) {
            adsView.setCloseAdsWhenClick(flag);
        }
    }

    public void setTimeSkipVideoAds(int seconds) {
        if (!AdsUtils.isAdsViewAvailable()) {
            return;
        }
        final AdViewInterface adsView = this.adsView;
        if (adsView != null) {
            adsView.setTimeSkipVideoAds(seconds);
        }
    }

    public void setMuteAdSound(boolean mute) {
        if (!AdsUtils.isAdsViewAvailable()) {
            return;
        }
        final AdViewInterface adsView = this.adsView;
        if (adsView != null) {
            adsView.setMute(mute);
        }
    }

    /**
     * Returns null while ads are unavailable, even if an ads view was stored.
     */
    public AdViewInterface getzAdsView() {
        if (AdsUtils.isAdsViewAvailable()) {
            return adsView;
        }
        return null;
    }

    /**
     * Skips the AdsUtils check and needs a non-null argument; each call adds another child to
     * contentFrame without removing an earlier ads view.
     */
    public void setAdsView(AdViewInterface adsView) {
        this.adsView = adsView;
        contentFrame.addView(adsView.getView());
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (player != null) {
                player.addListener(playerListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (player != null && player.getEventDispatcher() != null) {
            final boolean playWhenReady = player == null || player.getPlayWhenReady();

            player.getEventDispatcher().onPlayerStateChanged(playWhenReady, 5);

            try {
                if (player != null) {
                    player.removeListener(playerListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (player != null) {
            player.setViewHeight(h);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (playbackControlView == null) {
            return false;
        }

        // consume ACTION_DOWN so that ACTION_UP is delivered to this view
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }

        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (player != null) {
                final int state = player.getPlaybackState();
                // 2: buffering
                if (player.getCurrentPosition() == 0 && state == com.quadeno.android.exoplayer2.Player.STATE_BUFFERING) {
                    LogHelper.d("onTouchEvent", "return false");
                    return false;
                }
            }

            if (adsView != null) {
                // The ads view is cast to AbstractAdsView here, so any ads view set on this class
                // must extend it once the view receives taps.
                if (((AbstractAdsView) adsView).countDownStarted) {
                    return true;
                }
            }

            if (playbackControlView.isVisible()) {
                playbackControlView.hide();
            } else {
                playbackControlView.show();
            }
            return false;

        }

        return super.onTouchEvent(ev);
    }

    /**
     * Both video size callbacks route into updateVideoRatio; ads completion goes to the subclass's
     * onAdsEnded, and layout refresh requests redraw the aspect frame.
     */
    public final class PlayerListener extends PlayerCallbackAdapter
            implements VideoListener, com.quadeno.android.exoplayer2.Player.EventListener {
        @Override
        public void onAdsCompleted() {
            onAdsEnded();
        }

        @Override
        public void onVideoRatioChanged(float pixelWidthHeightRatio, int width, int height) {
            updateVideoRatio(width, pixelWidthHeightRatio, height);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            updateVideoRatio(width, pixelWidthHeightRatio, height);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            VideoListenerDefaults.onSurfaceSizeChanged(this, width, height);
        }

        /**
         * Display ratio is width times pixel aspect over height, or 1 when height is 0; for
         * 1440x1080 with pixel ratio 1.0 it is 1.33, and a later 1.34 is dropped since it differs
         * by about 0.5%.
         */
        public void updateVideoRatio(int width, float pixelWidthHeightRatio, int height) {
            final float ratio;
            if (height == 0) {
                ratio = 1;
            } else {
                ratio = (width * pixelWidthHeightRatio) / height;
            }

            LogHelper.d("onVideoSizeChanged", width + "x" + height + " ratio: " + String.format("%.2f", ratio)
                    + " pixelWidthHeightRatio: " + pixelWidthHeightRatio);

            // ignore changes of at most 1% from the current ratio
            try {
                // The tolerance is relative to the stored ratio; while videoRatio is -1 a positive
                // ratio r gives |-r - 1|, at least 1, so it is always applied.
                if (Math.abs(ratio / videoRatio - 1.0f) <= 0.01f) {
                    return;
                }
            } catch (Exception ignored) {

            }

            if (aspectRatioFrame != null) {
                aspectRatioFrame.setAspectRatio(ratio);
            }
            videoRatio = ratio;
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (contentFrame == null) {
                return;
            }
            // 2: buffering, 3: ready
            if (playWhenReady && (playbackState == com.quadeno.android.exoplayer2.Player.STATE_BUFFERING || playbackState == com.quadeno.android.exoplayer2.Player.STATE_READY)) {
                contentFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        contentFrame.setKeepScreenOn(keepScreenOn);
                    }
                });
            } else {
                contentFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        contentFrame.setKeepScreenOn(false);
                    }
                });
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            if (shutterView != null) {
                shutterView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onRenderedFirstFrame() {
            if (shutterView != null) {
                shutterView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void refreshLayout(boolean b) {
            if (aspectRatioFrame != null) {
                aspectRatioFrame.invalidate();
                aspectRatioFrame.requestLayout();
            }
        }

        @Override
        public void onSeekProcessed() {

        }
    }

}

/*
 * Adds an ExoPlayerView, built in code, to the inflated root frame and forwards display settings
 * (artwork, subtitles, shutter color, resize mode, surface type) to it. The constructor reads the
 * surface type (default 2) and a z-order flag that each later setSurfaceType reuses. setPlayer
 * binds a plain player straight to the ExoPlayerView; for a MultiPlayer it first finds or creates
 * an entry for this view, then binds that entry's player through the plain path. Key presses, when
 * a player and control view are set, drive play and pause and the control view's visibility.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import vng.zing.mp3.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadeno.android.exoplayer2.SimpleExoPlayer;
import com.quadeno.android.exoplayer2.text.CaptionStyleCompat;
import com.quadeno.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.quadeno.android.exoplayer2.ui.SubtitleView;
import com.quadeno.android.exoplayer2.util.LogHelper;
import com.quadeno.zalo.zmediaplayer.EntryListener;
import com.quadeno.zalo.zmediaplayer.ExoVideoPlayer;
import com.quadeno.zalo.zmediaplayer.MultiPlayer;
import com.quadeno.zalo.zmediaplayer.Player;

import java.util.ArrayList;

import unnamed.PlayerFactory;

/**
 * A view for displaying videos.
 */
public class VideoView extends BaseVideoView {

    //  Properties
    public boolean zOrderOnTop;
    /**
     * Assigned in the constructor only after super returns, so an overridden method that runs
     * before then sees null, which the null checks below allow for.
     */
    public final ExoPlayerView exoPlayerView;

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        zOrderOnTop = false;
        // Default 2 differs from SimpleVideoView, whose default is 1.
        int surfaceType = 2;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.VideoView, 0, 0);

            try {
                surfaceType = a.getInt(R.styleable.VideoView_surface_type, 2);
                // Kept in a field because setSurfaceType passes it again on each surface change.
                zOrderOnTop = a.getBoolean(R.styleable.VideoView_setZOrderOnTop, false);
            } finally {
                a.recycle();
            }
        }

        LayoutInflater.from(context).inflate(R.layout.video_view_exo, this);
        // The layout must contain root_view, since exoPlayerView is added to it right after.
        contentFrame = findViewById(R.id.root_view);
        exoPlayerView = new ExoPlayerView(getContext(), null);
        exoPlayerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
                ));
        exoPlayerView.setFocusable(true);
        exoPlayerView.setUseArtwork(true);
        contentFrame.addView(exoPlayerView);

        // Taken from the ExoPlayerView's content frame, so resize and aspect changes act on that
        // frame.
        aspectRatioFrame = (AspectRatioFrameLayout) exoPlayerView.getContentFrame();
        exoPlayerView.setSurfaceType(surfaceType, zOrderOnTop);
        // Focusable in touch mode so this view can take focus and receive key events in
        // dispatchKeyEvent.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public ExoPlayerView getInternalExoPlayerView() {
        return exoPlayerView;
    }

    public TextView subtitleView;
    /**
     * An optional external TextView that setSubtitleStyle styles as well as the ExoPlayerView's
     * subtitles.
     */
    public void setSubtitleView(TextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    /**
     * Copies only the foreground and background colors; other style fields are not applied to the
     * TextView.
     */
    private void setNativeSubtitleStyle(CaptionStyleCompat style) {
        subtitleView.setTextColor(style.foregroundColor);
        subtitleView.setBackgroundColor(style.backgroundColor);
    }

    public void setSurfaceView(ZSurfaceView surfaceView) {
    }

    @Override
    public final void onAdsEnded() {
        if (exoPlayerView != null) {
            SubtitleView subtitleView = exoPlayerView.subtitleView;
            if (subtitleView != null) {
                // Passing null cues clears any caption still on screen once ads end.
                subtitleView.onCues(null);
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only the first key-down of a press (no repeats) while both a player and a
        // control view are set; back, volume, menu and call keys go straight to default dispatch.
        if (null != player && null != playbackControlView
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0
                && event.getKeyCode() != KeyEvent.KEYCODE_BACK
                && event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP
                && event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN
                && event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_MUTE
                && event.getKeyCode() != KeyEvent.KEYCODE_MENU
                && event.getKeyCode() != KeyEvent.KEYCODE_CALL
                && event.getKeyCode() != KeyEvent.KEYCODE_ENDCALL) {
            // Example: play/pause while playing pauses and shows the controls; while paused it
            // plays and hides them. Either way the key is consumed.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (player.isPlaying()) {
                        player.pause();
                        playbackControlView.show();
                    } else {
                        player.play();
                        playbackControlView.hide();
                    }
                    return true;
                // Stop acts like pause, and the key is consumed even when already paused.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (player.isPlaying()) {
                        player.pause();
                        playbackControlView.show();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (!player.isPlaying()) {
                        player.play();
                        playbackControlView.hide();
                    }
                    return true;
                // Any other key shows the controls and still goes through normal dispatch.
                default:
                    playbackControlView.show();
                    break;
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean getKeepScreenOn() {
        return super.getKeepScreenOn();
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        super.setKeepScreenOn(screenOn);
    }

    @Override
    public Bitmap getCurrentFrame() {
        // Returns null only while exoPlayerView is still unset.
        return exoPlayerView != null ? exoPlayerView.getCurrentFrame() : null;
    }

    @Override
    public void setKeepContentOnPlayerReset(boolean keepContentOnPlayerReset) {
        if (exoPlayerView != null) {
            exoPlayerView.setKeepContentOnPlayerReset(keepContentOnPlayerReset);
        }
    }

    @Override
    public void setVideoThumb(Bitmap bitmap) {
        if (exoPlayerView != null) {
            // The thumbnail becomes the default artwork, which the constructor enabled with
            // setUseArtwork(true).
            exoPlayerView.setDefaultArtwork(bitmap);
        }
    }

    @Override
    public void setSubtitleStyle(CaptionStyleCompat style) {
        if (exoPlayerView != null) {
            exoPlayerView.setSubtitleStyle(style);
        }
        if (subtitleView != null) {
            setNativeSubtitleStyle(style);
        }
    }

    @Override
    public void setSubtitleBottomPaddingByPixel(int bottomPadding) {
        if (exoPlayerView != null) {
            exoPlayerView.setSubtitleBottomPaddingByPixel(bottomPadding);
        }
    }

    @Override
    public void setSubtitleBottomPaddingFraction(float fraction) {
        if (exoPlayerView != null) {
            exoPlayerView.setSubtitleBottomPaddingFraction(fraction);
        }
    }

    @Override
    public void setShutterViewColor(int color) {
        if (exoPlayerView != null) {
            exoPlayerView.setShutterViewColor(color);
        }
    }

    @Override
    public void setPlayer(Player player) {
        // A MultiPlayer goes through entry lookup; any other player, or null, is bound directly.
        if (player instanceof MultiPlayer) {
            setPlayerSupportMultiPlayer(player);
        } else {
            setPlayerNormal(player);
        }
    }

    private void setPlayerNormal(Player player) {
        // The old player loses this view's listener and is unbound from the internal view. Setting
        // null stops there.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
            exoPlayerView.setPlayer(null);
        }

        this.player = player;
        if (player == null) return;

        LogHelper.i(getClass().getSimpleName(), "setPlayer ", player);

        // Casts the wrapped player to SimpleExoPlayer for the ExoPlayerView.
        exoPlayerView.setPlayer((SimpleExoPlayer) player.getPlayer());

        // For an AspectRatioTextureView the player attaches itself through attachView with the
        // content frame and the sdk_texture_view id; any other non-null surface is set on the
        // SimpleExoPlayer as a SurfaceView.
        if (exoPlayerView.getVideoSurfaceView() instanceof AspectRatioTextureView) {
            player.attachView(getContext(), exoPlayerView.getContentFrame(), R.id.sdk_texture_view);
        } else {
            if (null != exoPlayerView.getVideoSurfaceView()) {
                ((SimpleExoPlayer) player.getPlayer()).setVideoSurfaceView((SurfaceView) exoPlayerView.getVideoSurfaceView());
            }
        }

        // This view's listener is added after the surface is bound.
        player.addListener(playerListener);

        if (null != playbackControlView) {
            playbackControlView.setPlayer(player);
        }
    }

    private void setPlayerSupportMultiPlayer(Player player) {
        // Does nothing when this view already holds a player or the argument is null, so a
        // MultiPlayer can attach only to a view without a player.
        if (this.player != null || player == null) {
            return;
        }

        MultiPlayer multiPlayer = (MultiPlayer) player;
        Context ctx = getContext();
        ArrayList<MultiPlayer.PlayerEntry> entries = multiPlayer.entries;
        // The first entry bound to this view decides whether a player is already attached
        boolean attached = false;
        for (MultiPlayer.PlayerEntry entry : entries) {
            if (entry.vdcId == hashCode()) {
                // Example: an entry with this view's hashCode and index -1 gives attached false,
                // so a player is bound below.
                attached = entry.index >= 0;
                break;
            }
        }

        // When this view's entry already has index 0 or more, nothing is bound and this.player
        // stays null.
        if (!attached) {
            // A lone entry with vdcId 0 is taken over rather than creating a player: its player is
            // bound through setPlayer, which takes the plain path, and vdcId is set to this view's
            // hashCode so the lookup above finds it later.
            if (entries.size() == 1 && entries.get(0).vdcId == 0) {
                setPlaybackControlView(null);
                setPlayer(entries.get(0).player);
                entries.get(0).vdcId = hashCode();
                // The entry's player is prepared only if the MultiPlayer is, and the rate is
                // applied only when it is zero or above.
                if (multiPlayer.prepared) {
                    entries.get(0).player.prepare();
                }
                if (multiPlayer.playbackRate >= 0) {
                    entries.get(0).player.setPlaybackRate(multiPlayer.playbackRate);
                }
            } else {
                MultiPlayer.PlayerEntry entry = new MultiPlayer.PlayerEntry();
                // Otherwise a new player is built with the MultiPlayer's track selector, given an
                // EntryListener for the new entry, and its hashCode becomes the entry's index.
                ExoVideoPlayer mediaPlayer = PlayerFactory.createPlayer(ctx, multiPlayer.trackSelector);
                mediaPlayer.addListener(new EntryListener(entry));

                entry.player = mediaPlayer;
                entry.index = mediaPlayer.hashCode();
                entry.vdcId = hashCode();
                // Appended to the MultiPlayer's shared entry list before this view binds the new
                // player.
                entries.add(entry);
                setPlaybackControlView(null);
                setPlayer(entry.player);

                // The new player copies the MultiPlayer's prepared state and any rate of zero or
                // above.
                if (multiPlayer.prepared) {
                    mediaPlayer.prepare();
                }
                if (multiPlayer.playbackRate >= 0) {
                    mediaPlayer.setPlaybackRate(multiPlayer.playbackRate);
                }
            }
        }

        // Logs the MultiPlayer, whether or not a player was bound.
        LogHelper.i(getClass().getSimpleName(), "setPlayer ", player);
    }

    @Override
    public void setResizeMode(int resizeMode) {
        if (exoPlayerView != null) {
            exoPlayerView.setResizeMode(resizeMode);
        }
    }

    @Override
    public void setSurfaceType(int surfaceType) {
        if (exoPlayerView != null) {
            // zOrderOnTop from the constructor attribute is reused for the new surface.
            exoPlayerView.setSurfaceType(surfaceType, zOrderOnTop);
            // Rebinds the current player, if any, to the new surface. Any exception is printed and
            // swallowed.
            try {
                boolean isTextureView = exoPlayerView.getVideoSurfaceView() instanceof AspectRatioTextureView;
                // Without a player only the surface changes; with one, it is bound the same way as
                // in setPlayerNormal.
                if (null == player) {
                    return;
                }
                if (isTextureView) {
                    player.attachView(getContext(), exoPlayerView.getContentFrame(), R.id.sdk_texture_view);
                } else if (null != exoPlayerView.getVideoSurfaceView()) {
                    ((SimpleExoPlayer) player.getPlayer()).setVideoSurfaceView((SurfaceView) exoPlayerView.getVideoSurfaceView());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Hosts one video surface, either a TextureView or a SurfaceView, inside an aspect-ratio frame
 * inflated from a layout, and binds it to the SimpleExoPlayer inside a Player. The constructor
 * reads the surface type attribute, inflates the layout and builds the surface through
 * setSurfaceType. setPlayer and setSurfaceType both bind the current surface to the current
 * player's SimpleExoPlayer, so either can be called first. The subtitle, thumbnail, shutter color
 * and keep-content setters do nothing here, and getInternalExoPlayerView returns null.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadeno.android.exoplayer2.SimpleExoPlayer;
import com.quadeno.android.exoplayer2.text.CaptionStyleCompat;
import com.quadeno.zalo.zmediaplayer.Player;

import vng.zing.mp3.R;

/**
 * A simpler version of {@code VideoView}, exposes only the TextureView/SurfaceView.
 *
 * @see VideoView
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SimpleVideoView extends BaseVideoView {

    //  Properties
    public View surfaceView;

    /**
     * Delegates with defStyleAttr 0.
     */
    public SimpleVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Default 1 is neither 0 nor 2, so without the attribute setSurfaceType builds a
        // SurfaceView.
        int surfaceType = 1;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.SimpleVideoView, 0, 0);

            try {
                surfaceType = a.getInt(R.styleable.SimpleVideoView_surface_type, 1);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the attribute
                // throws.
                a.recycle();
            }
        }

        LayoutInflater.from(context).inflate(R.layout.simple_view, this);
        aspectRatioFrame = findViewById(R.id.exo_content_frame);
        // The surface is created only when the layout holds the content frame; otherwise no
        // surface view exists. Resize mode starts at 0.
        if (aspectRatioFrame != null) {
            aspectRatioFrame.setResizeMode(0);
            setSurfaceType(surfaceType);
        }
        shutterView = findViewById(R.id.exo_shutter);
        contentFrame = (FrameLayout) findViewById(R.id.root_view);
    }

    @Override
    public final void onAdsEnded() {
        // Do nothing.
    }

    @Override
    public Bitmap getCurrentFrame() {
        // Only a TextureView can return its frame as a bitmap; a SurfaceView or no surface (type
        // 0) yields null.
        if (surfaceView instanceof TextureView) {
            return ((TextureView) surfaceView).getBitmap();
        }

        return null;
    }

    @Override
    public void setKeepContentOnPlayerReset(boolean keepContentOnPlayerReset) {
        // do nothing
    }

    @Override
    public void setVideoThumb(Bitmap bitmap) {
        // do nothing
    }

    @Override
    public void setSubtitleStyle(CaptionStyleCompat style) {
        // do nothing
    }

    @Override
    public void setSubtitleBottomPaddingByPixel(int bottomPadding) {
        // do nothing
    }

    @Override
    public void setSubtitleBottomPaddingFraction(float fraction) {
        // do nothing
    }

    @Override
    public void setShutterViewColor(int color) {
        // do nothing
    }

    @Override
    public ExoPlayerView getInternalExoPlayerView() {
        return null;
    }

    @Override
    public void setPlayer(Player player) {
        // Same instance returns early, so listeners are never registered twice on one player.
        if (this.player == player) {
            return;
        }

        // The old player loses this view's listener on both the wrapper and its SimpleExoPlayer,
        // and its video surface is cleared so it stops drawing into this view's surface.
        if (this.player != null) {
            this.player.removeListener(playerListener);
            SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) this.player.getPlayer();
            if (null != simpleExoPlayer) {
                simpleExoPlayer.removeVideoListener(playerListener);
                simpleExoPlayer.removeListener(playerListener);
                simpleExoPlayer.setVideoSurface(null);
            }
        }
        this.player = player;

        // The shutter is shown on every change of player, including a change to null.
        if (shutterView != null) {
            shutterView.setVisibility(View.VISIBLE);
        }

        if (player != null) {
            SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) player.getPlayer();
            if (null != simpleExoPlayer) {
                // With surface type 0 there is no surface view, so no output is bound.
                if (surfaceView instanceof TextureView) {
                    simpleExoPlayer.setVideoTextureView((TextureView) surfaceView);
                } else if (surfaceView instanceof SurfaceView) {
                    simpleExoPlayer.setVideoSurfaceView((SurfaceView) surfaceView);
                }

                simpleExoPlayer.addVideoListener(playerListener);
                simpleExoPlayer.addListener(playerListener);
            }
            // attachListeners runs before this view's listener is added to the wrapper.
            player.attachListeners();
            player.addListener(playerListener);
            if (null != playbackControlView) {
                playbackControlView.setPlayer(player);
            }
        }
    }

    @Override
    public void setResizeMode(int resizeMode) {
        aspectRatioFrame.setResizeMode(resizeMode);
    }

    @Override
    public void setSurfaceType(int surfaceType) {
        // 0 means no surface, 2 a TextureView, anything else a SurfaceView
        if (aspectRatioFrame != null && surfaceView != null) {
            aspectRatioFrame.removeView(surfaceView);
        }
        // No frame or type 0 leaves no surface, and attachSurfaceToPlayer then sets the player's
        // video surface to null.
        if (aspectRatioFrame == null || surfaceType == 0) {
            surfaceView = null;
            attachSurfaceToPlayer();
            return;
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Example: 2 gives a TextureView; 1, 3 or any other non-zero value gives a SurfaceView.
        surfaceView = surfaceType == 2 ? new TextureView(getContext())
                : new SurfaceView(getContext());
        surfaceView.setLayoutParams(params);
        // Index 0 places the surface below the frame's other children.
        aspectRatioFrame.addView(surfaceView, 0);
        attachSurfaceToPlayer();
    }

    /**
     * Binds the current surface to the current player's SimpleExoPlayer; returns without effect
     * when there is no player or it holds no SimpleExoPlayer, and clears the output when there is
     * no surface.
     */
    private void attachSurfaceToPlayer() {
        SimpleExoPlayer simpleExoPlayer = player == null ? null : (SimpleExoPlayer) player.getPlayer();
        if (simpleExoPlayer == null) {
            return;
        }
        if (surfaceView instanceof TextureView) {
            simpleExoPlayer.setVideoTextureView((TextureView) surfaceView);
        } else if (surfaceView instanceof SurfaceView) {
            simpleExoPlayer.setVideoSurfaceView((SurfaceView) surfaceView);
        } else {
            simpleExoPlayer.setVideoSurface(null);
        }
    }
}

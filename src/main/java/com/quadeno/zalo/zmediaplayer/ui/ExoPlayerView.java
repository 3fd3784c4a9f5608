/*
 * Displays a SimpleExoPlayer's output inside an inflated layout made of a content frame that holds
 * the video surface and sizes to an aspect ratio, a shutter that covers it, an artwork image and a
 * subtitle view; the layout may omit any of these. setSurfaceType builds the surface view, and
 * setPlayer moves the inner PlayerEventListener from one player to another. updateForTracks is the
 * shared decision point: setPlayer, the artwork and keep-content setters and track changes all
 * call it to choose between the shutter, embedded or default artwork, and blank content. The first
 * rendered frame then hides both the shutter and the artwork.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import vng.zing.mp3.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadeno.android.exoplayer2.Player;
import com.quadeno.android.exoplayer2.SimpleExoPlayer;
import com.quadeno.android.exoplayer2.metadata.Metadata;
import com.quadeno.android.exoplayer2.metadata.id3.ApicFrame;
import com.quadeno.android.exoplayer2.source.TrackGroupArray;
import com.quadeno.android.exoplayer2.text.CaptionStyleCompat;
import com.quadeno.android.exoplayer2.text.Cue;
import com.quadeno.android.exoplayer2.text.TextOutput;
import com.quadeno.android.exoplayer2.trackselection.TrackSelection;
import com.quadeno.android.exoplayer2.trackselection.TrackSelectionArray;
import com.quadeno.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.quadeno.android.exoplayer2.ui.SubtitleView;
import com.quadeno.android.exoplayer2.util.Assertions;
import com.quadeno.android.exoplayer2.util.LogHelper;
import com.quadeno.android.exoplayer2.video.VideoListener;

import java.util.List;

import unnamed.VideoListenerDefaults;

/**
 * The constructor looks up every child view, and any of them is null when the inflated layout
 * lacks the matching id. Each use checks for null, except artworkView in applyArtwork.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ExoPlayerView extends FrameLayout {

    /**
     * Zero, which onTracksChanged compares against when it calls updateForTracks.
     */
    public static final int DEFAULT_INDEX = 0;

    public final AspectRatioFrameLayout contentFrame;
    public final View shutterView;
    public final ImageView artworkView;
    public final SubtitleView subtitleView;
    /**
     * Set to true in the constructor and final, so onCues never returns early because of it.
     */
    public final boolean subtitleEnabled;

    /**
     * The player the shared listener is registered with. Only setPlayer replaces it, and it stays
     * set after the view is detached.
     */
    public SimpleExoPlayer player;
    /**
     * True only when an artwork view was found; setUseArtwork enforces the same rule later.
     */
    public boolean useArtwork;
    public Bitmap defaultArtwork;
    /**
     * When true, updateForTracks leaves the shutter and artwork as they are when there is no
     * player or no tracks, and a player change does not show the shutter on its own.
     */
    public boolean keepContentOnPlayerReset;
    /**
     * Built by setSurfaceType. It stays null until then, and also when surface type 0 is chosen or
     * there is no content frame.
     */
    public View videoSurfaceView;

    /**
     * One listener instance handles video, text and player events, so the same reference can be
     * removed on detach or on a player change.
     */
    public final PlayerEventListener eventListener;

    public ExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the layout id, artwork flag, default artwork and resize mode from the PlayerView
     * styleable. When attrs is null or an attribute is absent, it falls back to exo_player_view,
     * artwork on, no default artwork and resize mode 0.
     */
    @SuppressWarnings("ResourceType")
    public ExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleEnabled = true;
        int playerLayoutId = R.layout.exo_player_view;

        int resizeMode = 0;
        boolean useArtwork = true;
        int defaultArtworkId = 0;

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerView, 0, 0);
            try {
                playerLayoutId = a.getResourceId(R.styleable.PlayerView_player_layout_id, playerLayoutId);
                useArtwork = a.getBoolean(R.styleable.PlayerView_use_artwork, useArtwork);
                defaultArtworkId = a.getResourceId(R.styleable.PlayerView_default_artwork, defaultArtworkId);
                resizeMode = a.getInt(R.styleable.PlayerView_resize_mode, resizeMode);
            } finally {
                // Recycled in finally so the TypedArray is released even if a lookup throws.
                a.recycle();
            }
        }
        // Inflated straight into this view, so the findViewById calls below find the layout's
        // children.
        LayoutInflater.from(context).inflate(playerLayoutId, this);
        eventListener = new PlayerEventListener();
        // This view takes focus only when none of its descendants want it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        // Content frame.
        contentFrame = findViewById(R.id.exo_content_frame);
        if (contentFrame != null) {
            contentFrame.setResizeMode(resizeMode);
        }

        // Shutter view.
        shutterView = findViewById(R.id.exo_shutter);
        // Artwork view.
        artworkView = findViewById(R.id.exo_artwork);
        // Artwork can only be used if the layout has an artwork view, whatever the attribute said;
        // applyArtwork relies on this.
        this.useArtwork = useArtwork && artworkView != null;
        // Resource id 0 means no default artwork, which leaves defaultArtwork null.
        if (defaultArtworkId != 0) {
            defaultArtwork = BitmapFactory.decodeResource(context.getResources(), defaultArtworkId);
        }
        // Subtitle view.
        subtitleView = findViewById(R.id.exo_subtitles);
        if (subtitleView != null) {
            // Subtitles start with the user's system caption style and text size.
            subtitleView.setUserDefaultStyle();
            subtitleView.setUserDefaultTextSize();
        }
    }

    public View getVideoSurfaceView(){
        return videoSurfaceView;
    }

    public View getContentFrame(){
        return contentFrame;
    }

    public void setSubtitleBottomPaddingFraction(float bottomPaddingFraction) {
        if (subtitleView != null) {
            subtitleView.setBottomPaddingFraction(bottomPaddingFraction);
        }
    }

    /**
     * Replaces all of the subtitle view's padding, so left, top and right become zero.
     */
    public void setSubtitleBottomPaddingByPixel(int bottomPaddingPixel) {
        if (subtitleView != null) {
            subtitleView.setPadding(0, 0, 0, bottomPaddingPixel);
        }
    }

    public void setSubtitleStyle(CaptionStyleCompat captionStyleCompat) {
        if (subtitleView == null) {
            return;
        }
        // A null style restores the user default caption style that the constructor set.
        if (captionStyleCompat == null) {
            subtitleView.setUserDefaultStyle();
        } else {
            subtitleView.setStyle(captionStyleCompat);
        }
    }

    public void setShutterViewColor(int colorId) {
        if (shutterView != null) {
            // The argument goes to setBackgroundColor, so it must be a packed color int.
            shutterView.setBackgroundColor(colorId);
        }
    }

    public final void setSurfaceType(int type, boolean isOnTop) {
        // Type 0 or a missing content frame leaves no surface view. Type 2 builds an
        // AspectRatioTextureView and any other nonzero type builds a SurfaceView; isOnTop only
        // affects the SurfaceView case.
        if (contentFrame == null || type == 0) {
            videoSurfaceView = null;
            return;
        }

        LogHelper.debug("contentFrame child count before: " + contentFrame.getChildCount());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoSurfaceView = type == 2 ? new AspectRatioTextureView(getContext()) : new SurfaceView(getContext());
        videoSurfaceView.setLayoutParams(params);
        // The fixed id lets the next call find and replace this view.
        videoSurfaceView.setId(R.id.sdk_texture_view);
        // Removing the earlier surface by its id keeps one surface in the content frame across
        // repeated calls.
        View oldSurfaceView = contentFrame.findViewById(R.id.sdk_texture_view);
        if(oldSurfaceView != null) {
            contentFrame.removeView(oldSurfaceView);
        }
        if(videoSurfaceView instanceof SurfaceView) {
            ((SurfaceView) videoSurfaceView).setZOrderOnTop(isOnTop);
        }
        // Index 0 places the surface beneath any other children of the content frame.
        contentFrame.addView(videoSurfaceView, 0);
        LogHelper.debug("contentFrame child count after: " + contentFrame.getChildCount());
    }

    public Bitmap getDefaultArtwork() {
        return defaultArtwork;
    }

    public Bitmap getCurrentFrame() {
        Bitmap bitmap = null;
        // Returns null unless the surface is an available AspectRatioTextureView with a nonzero
        // size, and also when the allocation runs out of memory.
        if (videoSurfaceView != null && videoSurfaceView instanceof AspectRatioTextureView) {
            try {
                AspectRatioTextureView aspectRatioTextureView = ((AspectRatioTextureView) videoSurfaceView);
                int TextureViewWidth = aspectRatioTextureView.getWidth();
                int TextureViewHeight = aspectRatioTextureView.getHeight();
                if (aspectRatioTextureView.isAvailable() && TextureViewWidth > 0
                        && TextureViewHeight > 0) {
                    // Capture the frame at a quarter of the view size.
                    int scaleWidth = TextureViewWidth / 4;
                    // For a 1080x1920 view this allocates a 270x480 RGB_565 bitmap, one sixteenth
                    // of the pixels.
                    int scaleHeight = TextureViewHeight / 4;
                    bitmap = Bitmap.createBitmap(getResources()
                                    .getDisplayMetrics(), scaleWidth, scaleHeight,
                            Bitmap.Config.RGB_565);
                    // getBitmap draws the current frame into the supplied bitmap, scaled to that
                    // bitmap's size.
                    bitmap = aspectRatioTextureView
                            .getBitmap(bitmap);
                }
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        return bitmap;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Unregisters the shared listener but keeps the player reference, so getPlayer still
        // returns it after the view is detached.
        if (player != null) {
            player.removeTextOutput(eventListener);
            player.removeVideoListener(eventListener);
            player.removeListener(eventListener);
        }
        super.onDetachedFromWindow();
    }


    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Setting the same player again does nothing. The old player loses the listener and its
        // video surface, and the shutter covers the content until a frame renders.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeVideoListener(eventListener);
            this.player.removeListener(eventListener);
            this.player.removeTextOutput(eventListener);
            this.player.setVideoSurface(null);
        }
        this.player = player;
        if (shutterView != null) {
            shutterView.setVisibility(View.VISIBLE);
        }
        if (player != null) {
            player.addVideoListener(eventListener);
            player.addListener(eventListener);
            player.addTextOutput(eventListener);
            // Passing true lets updateForTracks show the shutter unless content is kept across
            // resets.
            updateForTracks(true);
        } else {
            // With no player only the artwork is cleared; the shutter stays visible from the step
            // above.
            hideArtwork();
        }
    }

    public boolean getUseArtwork() {
        return useArtwork;
    }

    public void setUseArtwork(boolean useArtwork) {
        // Enabling artwork without an artwork view fails the state check; disabling is always
        // allowed.
        Assertions.checkState(!useArtwork || artworkView != null);
        // Each of these setters reruns updateForTracks, as a non-player change, only when the
        // value actually changes.
        if (this.useArtwork != useArtwork) {
            this.useArtwork = useArtwork;
            updateForTracks(false);
        }
    }

    public void setDefaultArtwork(Bitmap defaultArtwork) {
        // Compared by reference, so passing the same Bitmap object again does nothing.
        if (this.defaultArtwork != defaultArtwork) {
            this.defaultArtwork = defaultArtwork;
            updateForTracks(false);
        }
    }

    public void setKeepContentOnPlayerReset(boolean keepContentOnPlayerReset) {
        if (this.keepContentOnPlayerReset != keepContentOnPlayerReset) {
            this.keepContentOnPlayerReset = keepContentOnPlayerReset;
            updateForTracks(false);
        }
    }

    public void setResizeMode(int resizeMode) {
        if (contentFrame != null) {
            contentFrame.setResizeMode(resizeMode);
        }
    }

    /**
     * Decides what covers the content. If tracks are present and video is selected, the artwork is
     * hidden. If only audio is selected, the shutter shows, along with the first embedded picture
     * that decodes, else the default artwork, else nothing. With no player or no tracks the view
     * blanks to the shutter alone, unless keepContentOnPlayerReset is set, in which case nothing
     * changes.
     */
    public final void updateForTracks(boolean isPlayerChange) {
        boolean isAudioOnly = true;
        if (player != null && !player.getCurrentTrackGroups().isEmpty()) {
            if (isPlayerChange && !keepContentOnPlayerReset && shutterView != null) {
                shutterView.setVisibility(View.VISIBLE);
            }
            TrackSelectionArray selections = player.getCurrentTrackSelections();
            // A video renderer with a non-null selection means video will be drawn, so the artwork
            // is not needed.
            for (int i = 0; i < selections.length; i++) {
                // Renderer type 2 is video.
                if (player.getRendererType(i) == 2 && selections.get(i) != null) {
                    isAudioOnly = false;
                    break;
                }
            }
            if (isAudioOnly) {
                if (shutterView != null) {
                    shutterView.setVisibility(View.VISIBLE);
                }
                if (useArtwork) {
                    // Selections are scanned in renderer order and their formats in order, so the
                    // first picture that decodes is the one shown.
                    for (int i = 0; i < selections.length; i++) {
                        TrackSelection selection = selections.get(i);
                        if (selection != null) {
                            for (int j = 0; j < selection.length(); j++) {
                                Metadata metadata = selection.getFormat(j).metadata;
                                if (metadata != null) {
                                    for (int k = 0; k < metadata.length(); k++) {
                                        Metadata.Entry metadataEntry = metadata.get(k);
                                        if (metadataEntry instanceof ApicFrame) {
                                            byte[] bitmapData = ((ApicFrame) metadataEntry).pictureData;
                                            // decodeByteArray returns null for data it cannot
                                            // decode; applyArtwork rejects that, and the loop
                                            // moves on to the next format.
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
                                            if (applyArtwork(bitmap)) {
                                                return;
                                            }
                                            // Only the first picture of a format is tried.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Fallback when no embedded picture was applied; a null default also fails and
                    // falls through to hideArtwork.
                    if (applyArtwork(defaultArtwork)) {
                        return;
                    }
                }
            }
            // Reached for video content and for audio-only content without usable artwork.
            hideArtwork();
        } else if (!keepContentOnPlayerReset) {
            hideArtwork();
            if (shutterView != null) {
                shutterView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false for null or zero-sized bitmaps. Otherwise it sizes the content frame to the
     * bitmap (640x480 gives about 1.333) and shows the bitmap. updateForTracks calls it only when
     * useArtwork is true, which implies artworkView exists.
     */
    public final boolean applyArtwork(Bitmap bitmap) {
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                if (contentFrame != null) {
                    contentFrame.setAspectRatio((float) bitmapWidth / bitmapHeight);
                }
                artworkView.setImageBitmap(bitmap);
                artworkView.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    public final void hideArtwork() {
        if (artworkView != null) {
            artworkView.setImageResource(android.R.color.transparent);  // Clears any bitmap reference.
            // INVISIBLE rather than GONE keeps the artwork view's space in the layout.
            artworkView.setVisibility(INVISIBLE);
        }
    }

    /**
     * setPlayer registers it as video listener, event listener and text output; every callback
     * acts on the outer view's fields.
     */
    public final class PlayerEventListener extends Player.DefaultEventListener
            implements VideoListener, TextOutput {


        // VideoListener implementation

        @Override
        public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio) {
        }

        @Override
        public final void onSurfaceSizeChanged(int width, int height) {
            VideoListenerDefaults.onSurfaceSizeChanged(this, width, height);
        }

        /**
         * The first rendered frame uncovers the video by hiding both the shutter and the artwork.
         */
        @Override
        public final void onRenderedFirstFrame() {
            if (shutterView != null) {
                shutterView.setVisibility(INVISIBLE);
            }
            hideArtwork();
        }

        // TextOutput implementation

        @Override
        public final void onCues(List<Cue> cues) {
            if (!subtitleEnabled)
                return;
            if (subtitleView != null) {
                // Cues make the subtitle view visible, and nothing in this class hides it again.
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.onCues(cues);
            }
        }

        // Player.EventListener implementation

        @Override
        public final void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray selections) {
            // Always passes false, so a track change alone never shows the shutter through the
            // player-change branch.
            updateForTracks(DEFAULT_INDEX != 0);
        }

    }
}

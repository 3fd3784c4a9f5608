/*
 * A TextureView that shrinks one side of its measured size to match a width-to-height ratio, and
 * that sits between the platform and a single outside SurfaceTextureListener. Each constructor
 * registers the view as its own platform listener. Each callback records the surface and which
 * event fired last, then passes the event on to the outside listener. When one outside listener
 * replaces another while a surface is known, the new one is sent the last event type again.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A {@link TextureView} that maintains a particular aspect ratio.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AspectRatioTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Zero, the default, means no ratio is set, and onMeasure keeps the size the parent gave.
     */
    private float videoRatio;

    public AspectRatioTextureView(final Context context) {
        super(context);
        // Calling super skips the override below, so the platform calls this view's callbacks
        // while surfaceListener stays free for callers.
        super.setSurfaceTextureListener(this);
    }

    public AspectRatioTextureView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        super.setSurfaceTextureListener(this);
    }

    public AspectRatioTextureView(final Context context, final AttributeSet attrs, final int style) {
        super(context, attrs, style);
        super.setSurfaceTextureListener(this);
    }

    /**
     * Set the aspect ratio that this {@link AspectRatioTextureView} should satisfy.
     *
     * @param widthHeightRatio The width to height ratio.
     */
    public void setVideoWidthHeightRatio(final float widthHeightRatio) {
        // Asks for a new layout only on a real change, so setting the same ratio again costs no
        // extra layout pass.
        if (this.videoRatio != widthHeightRatio) {
            this.videoRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int measuredWidth  = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        if (videoRatio != 0) {
            float viewRatio = measuredWidth / (float) measuredHeight;
            // Example: a 1000x500 view (ratio 2.0) with a video ratio of 1.6 gives 1.6/2.0 - 1 =
            // -0.2, so the width becomes (int)(500*1.6) = 800 and the height stays 500.
            float videoRatioDiff = videoRatio / viewRatio - 1;

            // Ratios within 1% of each other keep the parent's size, so rounding alone never
            // causes a second measure.
            if (Math.abs(videoRatioDiff) > 0.01f) {
                if (videoRatioDiff > 0) {
                    measuredHeight = (int) (measuredWidth / videoRatio);
                } else {
                    measuredWidth = (int) (measuredHeight * videoRatio);
                }

                // Measuring again with EXACTLY specs makes the adjusted size the one that is
                // recorded.
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
            }
        }
    }

    public boolean hasSurface;
    @Override
    public void setSurfaceTexture(final SurfaceTexture surfaceTexture) {
        super.setSurfaceTexture(surfaceTexture);
        hasSurface = surfaceTexture != null;
    }

    private SurfaceTextureListener surfaceListener;

    @Override
    public SurfaceTextureListener getSurfaceTextureListener() {
        return surfaceListener;
    }

    @Override
    public void setSurfaceTextureListener(final SurfaceTextureListener listener) {
        // A replay happens only when a listener is replaced. The first listener set, or a set made
        // before any callback, gets none. Sizes are passed as zero because the real width and
        // height are not stored.
        if (surfaceListener != null && listener != null && surfaceTexture != null) {
            switch (surfaceEventType) {
                case 0:
                    listener.onSurfaceTextureAvailable(surfaceTexture, 0, 0);
                    break;
                case 1:
                    listener.onSurfaceTextureSizeChanged(surfaceTexture, 0, 0);
                    break;
                case 2:
                    listener.onSurfaceTextureDestroyed(surfaceTexture);
                    break;
                case 3:
                    listener.onSurfaceTextureUpdated(surfaceTexture);
                    break;
            }
        }
        surfaceListener = listener;
    }

    /**
     * Holds 0 for available, 1 for size changed, 2 for destroyed and 3 for updated, the codes the
     * replay switch reads.
     */
    private int             surfaceEventType;
    private SurfaceTexture  surfaceTexture;

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        surfaceEventType = 0;
        hasSurface = true;
        surfaceTexture = surface;
        if (surfaceListener != null) {
            surfaceListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        surfaceEventType = 1;
        surfaceTexture = surface;
        if (surfaceListener != null) {
            surfaceListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        surfaceEventType = 2;
        surfaceTexture = surface;
        hasSurface = false;
        // With no listener this returns false, which under the TextureView contract leaves
        // releasing the SurfaceTexture to the client.
        return surfaceListener == null ? false : surfaceListener.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        surfaceEventType = 3;
        surfaceTexture = surface;
        if (surfaceListener != null) {
            surfaceListener.onSurfaceTextureUpdated(surface);
        }
    }

}

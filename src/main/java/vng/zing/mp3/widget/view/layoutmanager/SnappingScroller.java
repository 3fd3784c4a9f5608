/*
 * Smooth scroller that, once the target view is laid out, moves it so that an anchor point inside
 * it lands within a snap band of the viewport. computeSnapDelta turns the config's anchor and
 * snapRange values into pixels with interpolateOffset on each scrollable axis. onTargetFound then
 * applies that delta either as an animated action, using the config's duration and interpolator,
 * or as an immediate scrollBy. Travel before the target appears is timed with millisPerPixel,
 * which is computed once in the constructor.
 */
package vng.zing.mp3.widget.view.layoutmanager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public final class SnappingScroller extends LinearSmoothScroller {
    public final float millisPerPixel;

    /**
     * A value of magnitude 1 or less is a fraction between start and end; a larger value is a
     * pixel offset from start. With start 100 and end 300, 0.25 gives 150 and 20 gives 120.
     */
    public static int interpolateOffset(float position, int start, int end) {
        if( Math.abs( position ) <= 1 )
            return Math.round( start + ( end - start ) * position );
        else
            return Math.round( start + position );
    }
    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics dm) {
        if(config == null)
            return 25f / dm.densityDpi;

        // The speed is 25 ms per inch of travel; at 480 dpi that is about 0.052 ms per pixel.
        return 25f / dm.densityDpi;
    }

    @Override
    public final int calculateTimeForScrolling(int dx) {
        // Rounding up gives any nonzero distance at least 1 ms; 1000 px at 480 dpi takes 53 ms.
        return (int) Math.ceil(Math.abs(dx) * millisPerPixel);
    }

    @Override
    public final void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        final RecyclerView.LayoutManager lm = getLayoutManager();
        int dx = computeSnapDelta(targetView, lm, RecyclerView.HORIZONTAL);

        int dy = computeSnapDelta(targetView, lm, RecyclerView.VERTICAL);
        // The delta is measured from the anchor to the band, so the content scrolls by its
        // negation to carry the anchor into the band.
        if(dx != 0 || dy != 0) {
                // A duration of 0 or less jumps at once, but only if a RecyclerView has been
                // supplied; otherwise nothing moves.
                if(config.duration > 0) {
                    action.update(-dx, -dy, config.duration, config.interpolator);
                }else if(recyclerView != null){
                    recyclerView.scrollBy(-dx, -dy);
                }
            }
    }

    public final int computeSnapDelta(View view, RecyclerView.LayoutManager layoutManager, int orientation) {
        // An axis the layout manager cannot scroll contributes no delta.
        if(layoutManager == null || !(orientation == RecyclerView.HORIZONTAL && layoutManager.canScrollHorizontally() ||
                orientation == RecyclerView.VERTICAL && layoutManager.canScrollVertically()))
            return 0;

        float[] anchor = { 0f, 0f };
        float[] viewportStartEnd = { 0f, 0f };

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int layoutStart = 0,
            layoutEnd = 0;

        if(orientation == RecyclerView.HORIZONTAL && layoutManager.canScrollHorizontally()) {
            layoutStart = view.getLeft();
            layoutEnd = view.getRight();

        } else if(orientation == RecyclerView.VERTICAL && layoutManager.canScrollVertically()) {
            layoutStart = view.getTop();
            layoutEnd = view.getBottom();

        }

        // Both anchor points are taken from the view's extent; with the default {0.5, 0.5}, both
        // are the view's center.
        int anchorPos = SnappingScroller.interpolateOffset( config.anchor[0], layoutStart, layoutEnd );
        anchor[0] = (float) anchorPos;

        anchorPos = SnappingScroller.interpolateOffset( config.anchor[1], layoutStart, layoutEnd );
        anchor[1] = (float) anchorPos;


        int start = 0, end = 0;
        if(orientation == RecyclerView.HORIZONTAL) {
            start = layoutManager.getPaddingLeft();
            end = layoutManager.getWidth() - layoutManager.getPaddingRight();

        } else {
            start = layoutManager.getPaddingTop();
            end = layoutManager.getHeight() - layoutManager.getPaddingBottom();
        }

        // The snap band comes from the padded viewport; the default {0.25, 0.75} is its middle
        // half.
        anchorPos = SnappingScroller.interpolateOffset( config.snapRange[0], start, end );
        viewportStartEnd[0] = (float) anchorPos;

        anchorPos = SnappingScroller.interpolateOffset( config.snapRange[1], start, end );
        viewportStartEnd[1] = (float) anchorPos;

        // If both values are positive, the anchor sits before the band and moves to its start. If
        // both are negative, it moves back to the band's end. The mixed case takes the smaller
        // move, and an anchor already inside the band gives 0. Example: band 250..750, view 0..200
        // centred at 100 gives {150, 650}, so the delta is 150.
        final int[] snap = new int[] { (int) ( viewportStartEnd[0] - anchor[0] ),
                (int) ( viewportStartEnd[1] - anchor[1] ) };
        if( snap[0] > 0 && snap[1] > 0 ) return snap[0];
        if( snap[0] < 0 && snap[1] < 0 ) return snap[1];
        if( snap[0] > 0 && snap[1] < 0 ) return snap[0] < -snap[1] ? snap[0] : snap[1];

        return 0;
    }

    /**
     * The layout managers pass their own snapConfig, so changes made to it there apply to later
     * scrolls.
     */
    public final SnapConfig config;
    public RecyclerView recyclerView;
    public SnappingScroller(final SnapConfig config, Context context)
    {
        super(context);
        this.config = config;
        // Display metrics are read once, so the per-pixel time stays fixed for this scroller's
        // lifetime.
        millisPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    /**
     * Shared snapping settings; anchor and snapRange values are read as fractions or pixel offsets
     * according to interpolateOffset.
     */
    public static final class SnapConfig {
        public final float[] anchor = { 0.5f, 0.5f };

        public final float[] snapRange = { 0.25f, 0.75f };

        public final DecelerateInterpolator interpolator = new DecelerateInterpolator();

        /**
         * Animation length in milliseconds for the final snap; 0 or less makes the snap an
         * immediate jump.
         */
        public int duration = 500;

        public final void resetAnchor() {
            anchor[0] = 0.5f;
            anchor[1] = 0.5f;
        }

        /**
         * Setting both ends to the same value collapses the band to a single line, so the anchor
         * is always snapped exactly onto it.
         */
        public final void setSnapRange(final float inset) {
            snapRange[0] = inset;
            snapRange[1] = inset;
        }
    }
}

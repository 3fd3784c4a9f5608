/*
 * A LinearSmoothScroller that, once the target child is found, shifts it so a chosen point of the
 * child lands inside a band of the parent; both come from a Config. getScrollOffset works on one
 * axis at a time: it turns the child's edges and the parent's padded edges into points by ratio,
 * then returns the shift to the nearer band edge. onTargetFound runs it for both axes. It then
 * either animates with the Config duration and interpolator or, with no duration, jumps through
 * the public recyclerView field, which the caller must set for that path. Scroll speed is taken
 * from Config.speed once, at construction.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final
class SnapSmoothScroller extends LinearSmoothScroller {

    /**
     * Read on every onTargetFound, so changes to ratios, duration, interpolator, margins and
     * bounds apply to the next scroll; speed only feeds msPerPixel in the constructor.
     */
    private
    Config config;

    /**
     * Fixed at construction; calculateTimeForScrolling multiplies distances by it.
     */
    private
    float msPerPixel;

    private
    long lastScrollTime = -1;

    public
    RecyclerView recyclerView;

    public
    SnapSmoothScroller(final Config config, final Context context) {
        super(context);
        this.config = config;
        // Runs after config is assigned, so the Config speed is used, with the density the context
        // reports at this moment.
        this.msPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    // Ratios within [-1, 1] pick a point between from and to; larger values are pixel offsets from "from".
    private static int interpolate(final int from, final int to, final float ratio) {
        return (Math.abs(ratio) <= 1) ?
                Math.round(from + ratio * (to - from)) :
                Math.round(from + ratio);
    }

    /**
     * Returns the signed pixel shift along one axis that brings the child point to the band. A
     * positive value means the child point lies before the band start. It returns 0 when the
     * layout manager cannot scroll that way.
     */
    private int getScrollOffset(final View view,
                                final RecyclerView.LayoutManager layoutManager,
                                final int orientation) {
        final boolean supportsOrientation = layoutManager != null &&
                (orientation == RecyclerView.HORIZONTAL && layoutManager.canScrollHorizontally() ||
                 orientation == RecyclerView.VERTICAL && layoutManager.canScrollVertically());

        if (!supportsOrientation) {
            return 0;
        }

        int scrollOffset = 0;

        final float[] viewPoints = {0, 0};

        if (layoutManager != null) {
            int viewStart;
            int viewEnd;
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (orientation == RecyclerView.HORIZONTAL && layoutManager.canScrollHorizontally()) {
                // Decorated bounds include the item decoration insets the layout manager reports;
                // getLeft and getRight are the child's bare edges.
                if (config.useDecoratedBounds) {
                    viewStart = layoutManager.getDecoratedLeft(view);
                    viewEnd = layoutManager.getDecoratedRight(view);
                }
                else {
                    viewStart = view.getLeft();
                    viewEnd = view.getRight();
                }
                // Margins widen the span outward on both sides, so a 0.5 ratio still points at the
                // centre of the widened span.
                if (config.includeMargins) {
                    viewStart -= lp.leftMargin;
                    viewEnd += lp.rightMargin;
                }
            }
            else if (orientation == RecyclerView.VERTICAL && layoutManager.canScrollVertically()) {
                if (config.useDecoratedBounds) {
                    viewStart = layoutManager.getDecoratedTop(view);
                    viewEnd = layoutManager.getDecoratedBottom(view);
                }
                else {
                    viewStart = view.getTop();
                    viewEnd = view.getBottom();
                }
                if (config.includeMargins) {
                    viewStart -= lp.topMargin;
                    viewEnd += lp.bottomMargin;
                }
            }
            else {
                viewStart = viewEnd = 0;
            }
            // With the default view ratios of 0.5, both points are the child's centre; for
            // example, left 900 and right 1100 give 1000 for each.
            viewPoints[0] = interpolate(viewStart, viewEnd, config.viewRatio[0]);
            viewPoints[1] = interpolate(viewStart, viewEnd, config.viewRatio[1]);
        }

        final float[] parentPoints = {0, 0};

        if (layoutManager != null) {
            final int parentStart;
            final int parentEnd;
            if (orientation == RecyclerView.HORIZONTAL) {
                // The parent span is the layout manager's size minus padding; for example, width
                // 1000 with no padding and ratios 0.25 and 0.75 gives band points 250 and 750.
                parentStart = layoutManager.getPaddingLeft();
                parentEnd = layoutManager.getWidth() - layoutManager.getPaddingRight();
            }
            else {
                parentStart = layoutManager.getPaddingTop();
                parentEnd = layoutManager.getHeight() - layoutManager.getPaddingBottom();
            }
            parentPoints[0] = interpolate(parentStart, parentEnd, config.parentRatio[0]);
            parentPoints[1] = interpolate(parentStart, parentEnd, config.parentRatio[1]);
        }

        final int[] diffs = {
                (int) (parentPoints[0] - viewPoints[0]),
                (int) (parentPoints[1] - viewPoints[1])
        };

        // Example: a child centre at 100 gives diffs 150 and 650; both are positive, so the offset
        // 150 moves the centre to 250, the band start.
        if (diffs[0] > 0 && diffs[1] > 0) {
            scrollOffset = diffs[0];
        }
        else if (diffs[0] < 0 && diffs[1] < 0) {
            scrollOffset = diffs[1];
        }
        else if (diffs[0] > 0 && diffs[1] < 0) {
            scrollOffset = diffs[0] < -diffs[1] ? diffs[0] : diffs[1];
        }

        // Other sign combinations, such as a centre already between 250 and 750 in the example,
        // leave 0.
        return scrollOffset;
    }

    @Override
    public
    float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
        // Dividing by dots per inch makes Config.speed milliseconds per inch: 25 at 420 dpi gives
        // about 0.0595 ms per pixel. While config is null, the superclass default is used.
        return (config == null) ? (super.calculateSpeedPerPixel(displayMetrics)) : (config.speed / (float) displayMetrics.densityDpi);
    }

    @Override
    public
    int calculateTimeForScrolling(final int dx) {
        // Rounds up, so any nonzero distance takes at least 1 ms; 1000 px at 0.0595 ms per pixel
        // gives 60 ms.
        return (int) Math.ceil(Math.abs(dx) * msPerPixel);
    }

    @Override
    public
    void onTargetFound(final View targetView, final RecyclerView.State state, final RecyclerView.SmoothScroller.Action action) {
        // An axis the layout manager cannot scroll yields 0, so only the scrollable axis moves.
        final int h = getScrollOffset(targetView, getLayoutManager(), RecyclerView.HORIZONTAL);
        final int v = getScrollOffset(targetView, getLayoutManager(), RecyclerView.VERTICAL);

        // The offsets say where the child must move, while action.update and scrollBy take the
        // content scroll distance, hence the negation.
        if (h != 0 || v != 0) {
            lastScrollTime = System.currentTimeMillis();
            // A positive duration animates with the Config interpolator; otherwise the jump
            // happens only if recyclerView was set, and with neither, nothing moves.
            if (config.duration > 0) {
                action.update(-h, -v, config.duration, config.interpolator);
            }
            else if (recyclerView != null) {
                recyclerView.scrollBy(-h, -v);
            }
        }
    }

    /**
     * Tuning values read by SnapSmoothScroller. All fields except duration are package-private, so
     * outside this package only duration, resetViewRatio and setParentRatio change them.
     */
    public static final
    class Config {

        /**
         * Milliseconds per inch of travel.
         */
        float speed = 25;

        /**
         * Ratios into the child's span, as handled by interpolate; the array is final, but its
         * entries can change.
         */
        final
        float[] viewRatio = {0.5f, 0.5f};

        /**
         * Band start and end as ratios of the parent's padded span; the nearest-edge choice in
         * getScrollOffset expects start not to lie after end.
         */
        final
        float[] parentRatio = {0.25f, 0.75f};


        Interpolator interpolator = new DecelerateInterpolator();


        /**
         * Zero or a negative value makes onTargetFound jump instead of animating.
         */
        public
        int duration = 500;

        boolean includeMargins = false;

        boolean useDecoratedBounds = false;


        public
        void resetViewRatio() {
            viewRatio[0] = 0.5f;
            viewRatio[1] = 0.5f;
        }


        /**
         * Values are stored unchecked; those outside [-1, 1] act as pixel offsets, per
         * interpolate.
         */
        public
        void setParentRatio(final float start, final float end) {
            parentRatio[0] = start;
            parentRatio[1] = end;
        }

    }

}

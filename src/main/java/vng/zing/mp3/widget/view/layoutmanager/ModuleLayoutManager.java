/*
 * Base for a RecyclerView layout manager that scrolls by keeping a pixel offset per axis and
 * leaves placing children to the subclass's fillChildren. Layout restarts from item 0 when both
 * offsets are zero or below; otherwise it keeps the offsets and only recycles and refills. Each
 * scroll clamps the delta to the range from 0 to the scroll range minus the visible size, shifts
 * the children, scraps them and refills through recycleInvisibleViews.
 */
package vng.zing.mp3.widget.view.layoutmanager;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ModuleLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public int mOrientation;
    /**
     * Pixels scrolled horizontally; scrollHorizontallyBy keeps it between 0 and the largest
     * allowed offset.
     */
    public int offsetX;
    public int offsetY;

    /**
     * Adds and places children for the current offsets; it is called after every scrap or recycle
     * pass, and its return value is not used here.
     */
    public abstract int fillChildren();

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }

        // A pre-layout pass with nothing attached has nothing to animate from, so it is skipped.
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }

        detachAndScrapAttachedViews(recycler);

        // A fresh layout first adds and measures item 0 so that fillChildren has an anchor child
        // to build on.
        if (offsetX <= 0 && offsetY <= 0) {
            offsetX = 0;
            offsetY = 0;
            if (getItemCount() > 0) {
                View anchor = recycler.getViewForPosition(0);

                addView(anchor);
                measureChildWithMargins(anchor, 0, 0);
                fillChildren();
            }
        } else {
            recycleInvisibleViews(recycler, state);
        }
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx == 0 || getChildCount() == 0) {
            return 0;
        }

        // When padding leaves no room, getMinimumWidth() is used as the width instead.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int maxAllowedOffset = Math.max(0, computeHorizontalScrollRange(state) - (width <= 0 ? getMinimumWidth() : width));

        // Clamp example: offsetX 30, dx -50 gives -20 below zero, so dx becomes -30 and offsetX
        // ends at 0; with max 200, offsetX 180 and dx 50, dx becomes 20.
        int lowerBoundDiff = offsetX + dx;
        if (lowerBoundDiff < 0) {
            final int req = Math.abs(dx);
            if (req > offsetX)
                dx = -offsetX;
            else
                dx -= offsetX;
        } else if (lowerBoundDiff > maxAllowedOffset) {
            dx = maxAllowedOffset - offsetX;
        }

        offsetX += dx;
        // Children move opposite to the offset: scrolling forward by dx shifts them left by dx.
        offsetChildrenHorizontal(-dx);
        detachAndScrapAttachedViews(recycler);
        recycleInvisibleViews(recycler, state);

        // Returning the clamped delta tells RecyclerView how much was consumed, which lets edge
        // effects show at the ends.
        return dx;
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy == 0 || getChildCount() == 0) {
            return 0;
        }

        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Same clamping as the horizontal case, using the vertical range and the padded height.
        int maxAllowedOffsetY = Math.max(0, computeVerticalScrollRange(state) - (height <= 0 ? getMinimumHeight() : height));

        int lowerBoundDiff = offsetY + dy;
        if (lowerBoundDiff < 0) {
            final int req = Math.abs(dy);
            if (req > offsetY)
                dy = -offsetY;
            else
                dy -= offsetY;

        } else if (lowerBoundDiff > maxAllowedOffsetY) {
            dy = maxAllowedOffsetY - offsetY;
        }

        offsetY += dy;
        offsetChildrenVertical(-dy);
        detachAndScrapAttachedViews(recycler);
        recycleInvisibleViews(recycler, state);

        return dy;
    }

    // Recycles the children that lie outside the visible area.
    public final void recycleInvisibleViews(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout())
            return;

        // The viewport runs from offsetX to offsetX plus the padded width, and from 0 to the
        // padded height; offsetY does not shift it.
        Rect viewport = new Rect(offsetX, 0,
                offsetX + ((getWidth() - getPaddingLeft() - getPaddingRight()) <= 0 ? getMinimumWidth() : getWidth() - getPaddingLeft() - getPaddingRight()),
                (getHeight() - getPaddingTop() - getPaddingBottom()) <= 0 ? getMinimumHeight() : getHeight() - getPaddingTop() - getPaddingBottom());

        Rect child = new Rect();
        int childCount = getChildCount();
        // Walking backwards keeps the indices of unvisited children stable while views are
        // removed.
        for (int i = childCount - 1; i >= 0; i--) {
            View view = getChildAt(i);

            child.left = getDecoratedLeft(view);
            child.top = getDecoratedTop(view);
            child.right = getDecoratedRight(view);
            child.bottom = getDecoratedBottom(view);

            if(!Rect.intersects(viewport, child))
                removeAndRecycleView(view, recycler);
        }

        if (getItemCount() > 0) {
            fillChildren();
        }

    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        // Direction is -1 when there are no children or the target lies before the first child,
        // else 1; y is always 0.
        final int firstChildPos = getChildCount() == 0 ? 0 : getPosition(getChildAt(0));
        final int direction = (getChildCount() == 0 || targetPosition < firstChildPos) ? -1 : 1;

        PointF outVector = new PointF();
        if (direction == 0)
            return null;

        outVector.x = direction;
        outVector.y = 0;

        return outVector;
    }
}

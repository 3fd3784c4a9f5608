/*
 * Supplies the edge geometry for a side sheet laid out against the left edge of its parent:
 * offsets, margins, slide fraction and fling decisions. All of these come from the behavior's s,
 * t, u, v and r fields. Positions run from getHiddenOffset to getExpandedOffset,
 * calculateSlideOffset maps a position onto that span, and positive horizontal velocity counts as
 * expanding.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetCallbackAdapter extends SheetEdgeDelegate {
    public final SideSheetBehavior<? extends View> behavior;

    public SideSheetCallbackAdapter(SideSheetBehavior<? extends View> sideSheetBehavior) {
        this.behavior = sideSheetBehavior;
    }

    @Override
    public final int getAdjacentMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.leftMargin;
    }

    @Override
    public final float calculateSlideOffset(int position) {
        float hiddenOffset = getHiddenOffset();
        // Fraction of the way from hidden to expanded. For example, hidden -300 and expanded 0
        // make position -150 give 150 / 300 = 0.5. If the two offsets are equal, the float
        // division gives a non-finite result.
        return (position - hiddenOffset) / (getExpandedOffset() - hiddenOffset);
    }

    @Override
    public final int getLeadingMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.leftMargin;
    }

    @Override
    public final int getExpandedOffset() {
        SideSheetBehavior<? extends View> sideSheetBehavior = this.behavior;
        // Clamped so the expanded offset is never negative.
        return Math.max(0, sideSheetBehavior.u + sideSheetBehavior.v);
    }

    @Override
    public final int getHiddenOffset() {
        SideSheetBehavior<? extends View> sideSheetBehavior = this.behavior;
        return (-sideSheetBehavior.s) - sideSheetBehavior.v;
    }

    @Override
    public final int getInnerMargin() {
        return this.behavior.v;
    }

    @Override
    public final int getOuterOffset() {
        return -this.behavior.s;
    }

    @Override
    public final <V extends View> int getOuterEdge(V view) {
        return view.getRight() + this.behavior.v;
    }

    @Override
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        return coordinatorLayout.getLeft();
    }

    @Override
    public final int getSheetEdge() {
        return 1;
    }

    @Override
    public final boolean isExpandingVelocity(float velocity) {
        return velocity > 0.0f;
    }

    @Override
    public final boolean isCloserToHidden(View view) {
        // Compares the right edge with half the hidden-to-expanded span, using integer division;
        // hidden -300 and expanded 0 give a threshold of 150.
        return view.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
    }

    @Override
    public final boolean isSwipeSignificant(float xVelocity, float yVelocity) {
        // Only flings that are more horizontal than vertical count, and then only when faster than
        // 500 in absolute value.
        if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
            float abs = Math.abs(xVelocity);
            this.behavior.getClass();
            if (abs > 500) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean shouldHide(View view, float velocity) {
        float left = view.getLeft();
        // Projects the left edge by velocity times the behavior's r field and hides when the
        // result's magnitude is over 0.5. For example, left 0, velocity -2 and r 0.5 give
        // magnitude 1, so the sheet hides.
        return Math.abs(velocity * this.behavior.r + left) > 0.5f;
    }

    @Override
    public final void setAdjacentMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int leftMargin) {
        marginLayoutParams.leftMargin = leftMargin;
    }

    @Override
    public final void updateAdjacentMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int position, int leftMargin) {
        // The margin is written only while position is at or below the behavior's t field; a
        // larger position leaves it unchanged.
        if (position <= this.behavior.t) {
            marginLayoutParams.leftMargin = leftMargin;
        }
    }
}

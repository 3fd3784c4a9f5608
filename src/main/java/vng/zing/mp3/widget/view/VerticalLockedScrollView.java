package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import unnamed.ViewUtils;

/**
 * ScrollView with its horizontal fading edge and scrollbar turned off. During arrow-key scrolling
 * it adds an extra offset toward the next focusable child.
 */
public class VerticalLockedScrollView extends ScrollView {
    /**
     * -1 means no arrow scroll is pending. arrowScroll sets it, and the delta computation below
     * clears it after one use.
     */
    int arrowDirection = -1;
    boolean arrowScrolling = false;

    public VerticalLockedScrollView(Context context) {
        super(context);
        disableHorizontalScroll();
    }

    public VerticalLockedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableHorizontalScroll();
    }

    public VerticalLockedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableHorizontalScroll();
    }

    private void disableHorizontalScroll() {
        this.setHorizontalFadingEdgeEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
    }

    @Override
    public boolean arrowScroll(int direction) {
        // Set before the superclass call so that a delta computation reached during that call sees
        // the direction.
        arrowDirection = direction;
        arrowScrolling = true;
        boolean result = false;

        // Any exception from the superclass is swallowed, and the call then reports false.
        try {
            result = super.arrowScroll(direction);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return result;
    }

    /**
     * Example with no fading edge: height 1000, scrollY 200 and rect 1100..1300 give screenBottom
     * 1200 and delta 100. That delta is then capped by the distance to the child's bottom.
     */
    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int delta = 0;

        // With no child the delta is 0, and a pending direction stays set for the next call.
        if (getChildCount() != 0) {
            int height = getHeight();
            int screenTop = getScrollY();
            int screenBottom = screenTop + height;

            int fadingEdge = getVerticalFadingEdgeLength();

            // leave room for top fading edge as long as rect isn't at very top
            if (rect.top > 0) {
                screenTop += fadingEdge;
            }

            // leave room for bottom fading edge as long as rect isn't at very bottom
            if (rect.bottom < getChildAt(0).getHeight()) {
                screenBottom -= fadingEdge;
            }

            if (rect.bottom > screenBottom && rect.top > screenTop) {
                // need to move down to get it in view: move down just enough so
                // that the entire rectangle is in view (or at least the first
                // screen size chunk).

                if (rect.height() > height) {
                    // just enough to get screen size chunk on
                    delta += (rect.top - screenTop);
                } else {
                    // get entire rect at bottom of screen
                    delta += (rect.bottom - screenBottom);
                }

                // make sure we aren't scrolling beyond the end of our content
                int bottom = getChildAt(0).getBottom();
                int distanceToBottom = bottom - screenBottom;
                delta = Math.min(delta, distanceToBottom);

            } else if (rect.top < screenTop && rect.bottom < screenBottom) {
                // need to move up to get it in view: move up just enough so that
                // entire rectangle is in view (or at least the first screen
                // size chunk of it).
                delta = 0;
                if (rect.height() > height) {
                    // screen size chunk
                    delta -= (screenBottom - rect.bottom);
                } else {
                    // entire rect at top
                    delta -= (screenTop - rect.top);
                }

                // make sure we aren't scrolling any further than the top our content
                delta = Math.max(delta, -getScrollY());
            } else {
                delta = 0;
            }

            if (arrowDirection != -1) {
                int direction = -1;

                // Only up and down add an offset. Other directions still clear the pending
                // direction below.
                if (arrowDirection == View.FOCUS_UP) {
                    direction = KeyEvent.KEYCODE_DPAD_UP;
                } else if (arrowDirection == View.FOCUS_DOWN) {
                    direction = KeyEvent.KEYCODE_DPAD_DOWN;
                }

                if (direction != -1) {
                    View currentFocused = findFocus();
                    // When the scroll view itself holds focus, passing null makes FocusFinder
                    // search from the edge in that direction.
                    if (currentFocused == this) {
                        currentFocused = null;
                    }
                    View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, arrowDirection);

                    if (nextFocused != null) {
                        // Uses half the display height, not the view height. A 1920 px display and
                        // a 200 px item give 960 and 100, so moving up yields the item's bottom
                        // minus 1060.
                        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                        int screenHalf = screenHeight >> 1;
                        int itemHalf = nextFocused.getMeasuredHeight() >> 1;
                        Rect rec = new Rect();
                        nextFocused.getGlobalVisibleRect(rec);
                        int scrollY = 0;

                        if (direction == KeyEvent.KEYCODE_DPAD_UP) {
                            scrollY = nextFocused.getBottom() - itemHalf - screenHalf;
                        } else if (direction == KeyEvent.KEYCODE_DPAD_DOWN) {
                            View next = FocusFinder.getInstance().findNextFocus(this, nextFocused, arrowDirection);
                            scrollY = nextFocused.getTop() + itemHalf - getPaddingTop();
                            // Moving down also adds half the following focusable's height, capped
                            // at 20 dp.
                            if (next != null) {
                                scrollY += Math.min(next.getMeasuredHeight() >> 1, ViewUtils.dpToPx(20));
                            }
                        }

                        // Added after the clamping above, so the result is not limited to the
                        // content range.
                        delta += scrollY - getScrollY();
                    }
                }

                // Cleared so that only the first delta computed after an arrow press gets the
                // offset.
                arrowDirection = -1;
            }
        }
        return delta;
    }
}

/*
 * Horizontal scroll view for D-pad navigation that keeps the focused item near the screen centre.
 * After the platform handles a key release, it takes the focused grandchild, meaning the focused
 * child of the focused child ViewGroup. If that item has crossed the middle of the screen in the
 * key's direction, the view smooth-scrolls by the gap between the item's centre and the screen
 * centre. A right-key release on an item without a nextFocusRight id is returned unhandled before
 * the platform sees it. Scrollbars and fading edges are turned off in both constructors.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class HorizontalLockedScrollView extends HorizontalScrollView {

    public HorizontalLockedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalFadingEdgeEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public HorizontalLockedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalFadingEdgeEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public final boolean executeKeyEvent(KeyEvent event) {
        View focusedView = getFocusedView();
        final int keyCode = event.getKeyCode();
        // Only the release of the right key is checked here; key presses always reach the platform
        // handling below.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // last item
            if (focusedView != null && focusedView.getNextFocusRightId() == View.NO_ID) {
                // Returns false without calling super, so the last item neither scrolls nor moves
                // focus and the event is left for other handlers.
                return false;
            }
        }
        // The platform moves focus first; the focused view is read again afterwards because it may
        // have changed.
        boolean result = super.executeKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP) {
            focusedView = getFocusedView();
            // handleKeyEvent decides whether to scroll; a distance is computed for any direction,
            // but only left and right lead to a scroll.
            if (focusedView != null && handleKeyEvent(focusedView, event.getKeyCode())) {
                int distance = calculateDistance(event.getKeyCode());
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    smoothScrollBy(distance, 0);
                }
            }
        }
        return result;
    }

    private boolean handleKeyEvent(View focusedView, int keyCode) {
        // Positions are compared in screen coordinates, from the global visible rect, against half
        // the display size.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        Rect visibleRect = new Rect();
        boolean globalVisibleRect = focusedView.getGlobalVisibleRect(visibleRect);
        // Example: on a 1920-wide screen, a focused item whose visible right edge is at 1100 is
        // past 960, so a right key scrolls.
        if (globalVisibleRect && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && visibleRect.right > screenWidth / 2) {
            return true;
        } else if (globalVisibleRect && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                && visibleRect.left < screenWidth / 2) {
            return true;
        } else if (globalVisibleRect && keyCode == KeyEvent.KEYCODE_DPAD_UP
                && visibleRect.top < screenHeight / 2) {
            return true;
        } else if (globalVisibleRect && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                && visibleRect.bottom > screenHeight / 2) {
            return true;
        }
        // Also returns false when the item has no visible part, because getGlobalVisibleRect then
        // reports false.
        return false;
    }

    private int calculateDistance(int keyCode) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int scrollAmount = 0;
        View focusedView = getFocusedView();
        if (focusedView != null) {
            Rect visibleRect = new Rect();
            focusedView.getGlobalVisibleRect(visibleRect);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Up and down use getTop and getBottom, which are relative to the parent
                    // rather than the screen; executeKeyEvent never scrolls for these keys.
                    scrollAmount = (focusedView.getTop() + (focusedView.getHeight() / 2))
                            - screenHeight / 2;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left and right estimate the item centre from its visible edge. Example for
                    // right: visible left 1000 and width 200 give a centre of 1100, so on a 1920
                    // screen the scroll is 1100 - 960 = 140.
                    scrollAmount =
                            (visibleRect.right - (focusedView.getWidth() / 2)) - screenWidth / 2;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    scrollAmount =
                            (visibleRect.left + (focusedView.getWidth() / 2)) - screenWidth / 2;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    scrollAmount =
                            (focusedView.getBottom() - (focusedView.getHeight() / 2)) - screenHeight
                                    / 2;
                    break;
            }
        }
        return scrollAmount;
    }

    public View getFocusedView() {
        // A focused child that is not a ViewGroup, or no focused child at all, yields null.
        if (getFocusedChild() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) getFocusedChild();
            if (viewGroup != null) {
                // May still be null if nothing inside the focused child holds focus.
                return (viewGroup).getFocusedChild();
            } else {
                return null;
            }
        }
        return null;
    }
}

/*
 * startNestedScroll finds the first ancestor that accepts a scroll of a given type and records it.
 * The dispatch methods then route pre-scroll, scroll and fling events to that recorded parent.
 * stopNestedScroll notifies the parent and forgets it, so the expected order is start, dispatch,
 * stop. The two parent fields are the only state linking these calls, apart from a scratch array
 * reused for consumed values. Each call into a parent catches AbstractMethodError and then treats
 * the parent as having refused or consumed nothing.
 */
package unnamed;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;
import android.view.View;
import android.view.ViewParent;

import java.util.Objects;

/**
 * Keeps one nested-scrolling parent per scroll type and forwards scroll and fling events to it.
 * Parents that do not implement NestedScrollingParent2 are reached through ViewParentHelper, and only
 * for type 0.
 */
public final class NestedScrollingHelper {
    /**
     * Parent that accepted a non-touch (type 1) scroll; null when none is recorded.
     */
    public ViewParent nonTouchParent;
    /**
     * Parent that accepted a touch (type 0) scroll; flings are also routed here.
     */
    public ViewParent touchParent;
    /**
     * Gates startNestedScroll and every dispatch method; stopNestedScroll and
     * hasNestedScrollingParent ignore it.
     */
    public boolean nestedScrollingEnabled;
    public final View view;
    /**
     * Lazily created two-element array used as the consumed buffer when a caller passes null. It
     * is shared by pre-scroll and scroll dispatch, so its contents are only meaningful until the
     * next dispatch.
     */
    public int[] nestedOffsets;

    public NestedScrollingHelper(View view) {
        this.view = view;
    }

    /**
     * Flings always go to the touch parent, whatever type started the scroll. The result is the
     * parent's answer, or false when nesting is disabled, no touch parent is recorded, or the call
     * throws AbstractMethodError.
     */
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (!nestedScrollingEnabled) {
            return false;
        }

        ViewParent p = getParentForType(ViewCompat.TYPE_TOUCH);
        if (p != null) {
            try {
                return ViewParentCompat.onNestedFling(p, view, velocityX, velocityY, consumed);
            } catch (AbstractMethodError e) {
                Objects.toString(p);
            }
        }

        return false;
    }

    /**
     * Same routing and fallbacks as dispatchNestedFling, but the parent is asked before the view
     * flings, so a true result means the parent took the fling.
     */
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (!nestedScrollingEnabled) {
            return false;
        }

        ViewParent p = getParentForType(ViewCompat.TYPE_TOUCH);
        if (p != null) {
            try {
                return ViewParentCompat.onNestedPreFling(p, view, velocityX, velocityY);
            } catch (AbstractMethodError e) {
                Objects.toString(p);
            }
        }

        return false;
    }

    /**
     * Lets the recorded parent claim part of dx and dy before the view scrolls. It returns true
     * only if the parent consumed something on either axis; for example, dy 30 with the parent
     * taking 10 leaves consumed at {0, 10} and returns true.
     */
    public final boolean dispatchNestedPreScroll(int dx, int dy, int type,
                                    int[] consumed, int[] offsetInWindow) {
        if (nestedScrollingEnabled) {
            final ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }

            if (dx != 0 || dy != 0) {

                int startX = 0;
                int startY = 0;
                // Records the view's window position before the parent acts, so any movement the
                // parent causes can be reported afterwards.
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // Whichever buffer is used, both slots are zeroed, so only what the parent writes
                // counts toward the result.
                if (consumed == null) {
                    if (nestedOffsets == null){
                        nestedOffsets = new int[2];
                    }
                    consumed = nestedOffsets;
                }
                consumed[0] = 0;
                consumed[1] = 0;

                // Level-2 parents receive the scroll type. Older parents are called only for touch
                // scrolls, so a non-touch pre-scroll sent to them consumes nothing and returns
                // false.
                if (parent instanceof NestedScrollingParent2) {
                    ((NestedScrollingParent2) parent).onNestedPreScroll(view, dx, dy, consumed, type);
                } else if (type == ViewCompat.TYPE_TOUCH) {
                    try {
                        ViewParentCompat.onNestedPreScroll(parent, view, dx, dy, consumed);
                    } catch (AbstractMethodError e) {
                        Objects.toString(parent);
                    }
                }

                // Turns the position measured after the parent acted into a delta: a view at y 200
                // before and y 180 after gives offsetInWindow[1] = -20.
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }

                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    /**
     * Vertical-only shortcut: both x deltas are zero and no window offset is tracked.
     */
    public final void dispatchNestedScrollSimple(int dyConsumed, int dyUnconsumed,
                                    int type, int[] consumed) {
        dispatchNestedScroll(0, dyConsumed, 0,
                dyUnconsumed, null, type, consumed);
    }

    /**
     * Reports to the recorded parent what the view consumed and left over. It returns true
     * whenever a parent exists and any delta is non-zero, whether or not the parent used anything.
     */
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                 int dyUnconsumed, int[] offsetInWindow, int type,
                                 int[] consumed) {
        if (nestedScrollingEnabled) {
            ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }

            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {

                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // A caller-supplied consumed array is not zeroed here, unlike in pre-scroll, so
                // the parent's share adds to what it already holds.
                if (consumed == null) {
                    if (nestedOffsets == null){
                        nestedOffsets = new int[2];
                    }
                    consumed = nestedOffsets;
                    consumed[0] = 0;
                    consumed[1] = 0;
                }

                // Only level-3 parents take the consumed array and write their own share into it.
                if (parent instanceof NestedScrollingParent3) {

                    ((NestedScrollingParent3) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed,
                            dyUnconsumed, type, consumed);
                } else {

                    // Level-3 parents add their own share; for the other branches all unconsumed
                    // distance is added here instead, so dyUnconsumed 15 adds 15 to consumed[1].
                    consumed[0] += dxUnconsumed;
                    consumed[1] += dyUnconsumed;

                    // Non-touch scrolls reach only level-2 parents; a plain parent gets no call
                    // for them, yet the unconsumed distance has already been added above.
                    if (parent instanceof NestedScrollingParent2) {
                        ((NestedScrollingParent2) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed,
                                dyUnconsumed, type);
                    } else if (type == ViewCompat.TYPE_TOUCH) {
                        try {
                            ViewParentCompat.onNestedScroll(parent, view, dxConsumed, dyConsumed, dxUnconsumed,
                                    dyUnconsumed);
                        } catch (AbstractMethodError e) {
                            Objects.toString(parent);
                        }
                    }
                }

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }

                return true;
            } else if (offsetInWindow != null) {

                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    // Type 0 is touch scrolling, type 1 is non-touch scrolling.
    public final ViewParent getParentForType(int type) {
        switch (type) {
            case ViewCompat.TYPE_TOUCH:
                return touchParent;
            case ViewCompat.TYPE_NON_TOUCH:
                return nonTouchParent;
        }
        // Any type other than 0 or 1 maps to null, so every dispatch for it returns false.
        return null;
    }

    /**
     * True only while getParentForType finds a recorded parent; always false for unknown types.
     */
    public final boolean hasNestedScrollingParent(int type) {
        return getParentForType(type) != null;
    }

    /**
     * Returns true at once if a parent is already recorded for this type, even while nesting is
     * disabled. Otherwise it walks up the ancestors and stops at the first one that accepts.
     */
    public final boolean startNestedScroll(int axes, int type) {
        if (hasNestedScrollingParent(type)) {

            return true;
        }
        if (nestedScrollingEnabled) {
            ViewParent p = this.view.getParent();
            View child = this.view;
            // child tracks the ancestor's child on the path down to view; parent callbacks take it
            // as the first argument, with view as the target.
            while (p != null) {
                boolean accepted = false;
                if (p instanceof NestedScrollingParent2) {
                    accepted = ((NestedScrollingParent2) p).onStartNestedScroll(child, view, axes, type);
                }
                else {
                    if (type == ViewCompat.TYPE_TOUCH) {
                        try {
                            accepted = ViewParentCompat.onStartNestedScroll(p, child, view, axes);
                        } catch (AbstractMethodError e) {
                            Objects.toString(p);
                        }
                    }
                }
                // The accepting parent is stored and told that it accepted. A type other than 0 or
                // 1 still returns true here, but nothing is stored, so later dispatches for it
                // find no parent.
                if (accepted) {
                    switch (type) {
                        case ViewCompat.TYPE_TOUCH:
                            touchParent = p;
                            break;
                        case ViewCompat.TYPE_NON_TOUCH:
                            nonTouchParent = p;
                            break;
                    }
                    if (p instanceof NestedScrollingParent2) {
                        ((NestedScrollingParent2) p).onNestedScrollAccepted(child, view, axes, type);
                    }
                    else {
                        if (type == ViewCompat.TYPE_TOUCH) {
                            try {
                                ViewParentCompat.onNestedScrollAccepted(p, child, view, axes);
                            } catch (AbstractMethodError e) {
                                Objects.toString(p);
                            }
                        }
                    }
                    return true;
                }
                // A parent that is not a View is still asked, but child keeps pointing at the last
                // View passed on the way up.
                if (p instanceof View) {
                    child = (View) p;
                }
                p = p.getParent();
            }
        }
        return false;
    }

    /**
     * Works even while nesting is disabled, and does nothing if no parent is recorded for this
     * type.
     */
    public final void stopNestedScroll(int type) {
        ViewParent parent = getParentForType(type);
        if (parent != null) {
            if (parent instanceof NestedScrollingParent2) {
                ((NestedScrollingParent2) parent).onStopNestedScroll(view, type);
            }
            else {
                if (type == ViewCompat.TYPE_TOUCH) {
                    try {
                        ViewParentCompat.onStopNestedScroll(parent, view);
                    } catch (AbstractMethodError e) {
                        Objects.toString(parent);
                    }
                }
            }
            // Clearing the field after the notification makes a later startNestedScroll search the
            // ancestors again.
            switch (type) {
                case ViewCompat.TYPE_TOUCH:
                    touchParent = null;
                    break;
                case ViewCompat.TYPE_NON_TOUCH:
                    nonTouchParent = null;
                    break;
            }
        }
    }
}

/*
 * Gives each view's start delay in a slide transition from its position inside the container. The
 * distance runs along the slide axis from the edge opposite the slide edge, plus the offset across
 * that axis from the epicenter, or from the container centre when no epicenter exists. That
 * distance, divided by the container's width or height, scales a third of the transition duration.
 * Views that are visible at start get a negated delay.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

import java.util.WeakHashMap;

public final class SlideVisibilityPropagation extends VisibilityPropagation {

    // Fields
    public int slideEdge;

    @Override
    public final long getStartDelay(ViewGroup viewGroup, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        // Starts from the start values; they are swapped for the end values when the view was not
        // visible at start.
        TransitionValues values = startValues;
        if (startValues == null && endValues == null) {
            return 0;
        }
        Transition.EpicenterCallback epicenterCallback = transition.getEpicenterCallback();
        Rect epicenter;
        if (epicenterCallback == null) {
            epicenter = null;
        } else {
            epicenter = epicenterCallback.onGetEpicenter(transition);
        }
        int direction;
        if (endValues != null) {
            Integer visibility;
            // A view visible at start uses its start position and a negative
            // direction; otherwise the end values are used with direction 1.
            if (startValues != null
                    && (visibility = (Integer) startValues.values.get("android:visibilityPropagation:visibility")) != null
                    && visibility.intValue() == View.VISIBLE) {
                direction = -1;
            } else {
                values = endValues;
                direction = 1;
            }
        } else {
            // Only start values exist, so the negative direction is used with the start position.
            direction = -1;
        }
        int viewX = getViewX(values);
        int viewY = getViewY(values);
        int[] location = new int[2];
        viewGroup.getLocationOnScreen(location);
        // Container bounds in screen coordinates, including its translation.
        int left = location[0] + Math.round(viewGroup.getTranslationX());
        int top = location[1] + Math.round(viewGroup.getTranslationY());
        int right = viewGroup.getWidth() + left;
        int bottom = viewGroup.getHeight() + top;
        int centerX = epicenter != null ? epicenter.centerX() : (left + right) / 2;
        int centerY = epicenter != null ? epicenter.centerY() : (top + bottom) / 2;
        // START and END are resolved to LEFT or RIGHT by the layout direction.
        int side = this.slideEdge;
        if (side == Gravity.START) {
            // In RTL, START becomes RIGHT and END becomes LEFT.
            if (viewGroup.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                side = Gravity.RIGHT;
            } else {
                side = Gravity.LEFT;
            }
        } else if (side == Gravity.END) {
            if (viewGroup.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                side = Gravity.RIGHT;
            } else {
                side = Gravity.LEFT;
            }
        }
        float distance;
        if (side == Gravity.LEFT) {
            // Example: with left 0, right 1000 and centreY 500, a view at (900, 500) gives 0 +
            // (1000 - 900) = 100.
            distance = Math.abs(centerY - viewY) + (right - viewX);
        } else if (side == Gravity.RIGHT) {
            distance = Math.abs(centerY - viewY) + (viewX - left);
        } else if (side == Gravity.TOP) {
            distance = Math.abs(centerX - viewX) + (bottom - viewY);
        } else if (side == Gravity.BOTTOM) {
            distance = Math.abs(centerX - viewX) + (viewY - top);
        } else {
            // Any other edge value gives zero distance and so zero delay.
            distance = 0;
        }
        int edge = this.slideEdge;
        // Horizontal edges divide by width and vertical ones by height. In the example, 100 / 1000
        // gives a fraction of 0.1.
        float fraction = distance / (edge != Gravity.LEFT && edge != Gravity.RIGHT && edge != Gravity.START && edge != Gravity.END ? viewGroup.getHeight() : viewGroup.getWidth());
        long duration = transition.getDuration();
        // A negative duration falls back to 300. For example, duration 300, direction 1 and
        // fraction 0.1 give 300 / 3 * 0.1 = 10 ms.
        return Math.round((duration < 0 ? 300 : duration) * direction / 3.0f * fraction);
    }
}

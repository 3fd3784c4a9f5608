package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * Animator evaluator that moves each edge of a Rect in a straight line from the start value to the
 * end value. It can write into one reused Rect instead of allocating a new one each frame.
 */
public final class RectEvaluator implements TypeEvaluator
{
    public Rect reusableRect;
    
    @Override
    public final Object evaluate(final float fraction, final Object startValue, final Object endValue) {
        final Rect rect = (Rect)startValue;
        final Rect rect2 = (Rect)endValue;
        final int left = rect.left;
        // Each delta is truncated toward zero by the int cast. For example, a left edge going from
        // 10 to 20 at fraction 0.25 gives 10 + (int)2.5 = 12.
        final int deltaLeft = (int)((rect2.left - left) * fraction);
        final int top = rect.top;
        final int deltaTop = (int)((rect2.top - top) * fraction);
        final int right = rect.right;
        final int deltaRight = (int)((rect2.right - right) * fraction);
        final int bottom = rect.bottom;
        final int deltaBottom = (int)((rect2.bottom - bottom) * fraction);
        final Rect reusableRect = this.reusableRect;
        // Without a reusable rect, each call gets a new Rect. With one, the same instance is
        // returned every time, so a caller that keeps a value must copy it before the next
        // evaluate.
        if (reusableRect == null) {
            return new Rect(left + deltaLeft, top + deltaTop, right + deltaRight, bottom + deltaBottom);
        }
        reusableRect.set(left + deltaLeft, top + deltaTop, right + deltaRight, bottom + deltaBottom);
        return this.reusableRect;
    }
}

/*
 * Flips an interpolator's output. wrapInverted adds the flip only when keepDirection is false and
 * otherwise returns the interpolator unchanged.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

/**
 * A {@link TimeInterpolator} that delegates to an {@link Interpolator} in the reverse direction.
 */
public final class InvertedInterpolator implements TimeInterpolator {
    public final TimeInterpolator delegate;

    public InvertedInterpolator(Interpolator baseInterpolator) {
        this.delegate = baseInterpolator;
    }

    public static TimeInterpolator wrapInverted(boolean keepDirection, Interpolator interpolator) {
        if (keepDirection) {
            return interpolator;
        }
        return new InvertedInterpolator(interpolator);
    }

    @Override
    public final float getInterpolation(float input) {
        // A delegate output of 0.25 becomes 0.75, so a curve rising from 0 to 1 falls from 1 to 0
        // here.
        return 1.0F - this.delegate.getInterpolation(input);
    }
}

/*
 * Animation interpolator that joins evenly spaced sample values with straight lines, so subclasses
 * only supply the table.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.google.android.material.animation.AnimationUtils;

public abstract class PiecewiseInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        // Input spacing between samples; five values give 0.25. At least two values are needed.
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        float[] values = this.values;
        // The segment index is capped at the second-to-last sample. For example, five values and
        // input 0.6 give min 2 and a lerp fraction of (0.6 - 0.5) / 0.25 = 0.4 between values[2]
        // and values[3].
        int min = Math.min((int) ((values.length - 1) * input), values.length - 2);
        float step = this.step;
        float start = values[min];
        return AnimationUtils.lerp(start, values[min + 1], (input - min * step) / step);
    }
}

/*
 * Interpolates float arrays element by element for animations, writing into cache when it is set
 * and into a new array otherwise.
 */
package unnamed;

import android.animation.TypeEvaluator;

import com.google.android.material.math.MathUtils;

public final class FloatArrayEvaluator implements TypeEvaluator<float[]> {
    public float[] cache;

    @Override // android.animation.TypeEvaluator
    public final float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        float[] result = this.cache;
        if (result == null) {
            result = new float[startValue.length];
        }
        int i = 0;
        while (true) {
            if (i < result.length) {
                // Example: fraction 0.25 from 0 to 8 gives 2; the result's length sets the count,
                // so both inputs need at least that many elements.
                result[i] = MathUtils.lerp(startValue[i], endValue[i], fraction);
                i++;
            } else {
                return result;
            }
        }
    }
}

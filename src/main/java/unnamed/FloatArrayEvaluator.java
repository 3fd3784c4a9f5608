package unnamed;

import android.animation.TypeEvaluator;

import com.google.android.material.math.MathUtils;

public final class FloatArrayEvaluator implements TypeEvaluator<float[]> {
    public float[] cache;

    @Override // android.animation.TypeEvaluator
    public final float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        float[] fArr3 = startValue;
        float[] fArr4 = endValue;
        // When cache is set, it is overwritten and returned on every call. Otherwise a new array
        // sized from the start array is used. Both inputs must be at least that long.
        float[] result = this.cache;
        if (result == null) {
            result = new float[fArr3.length];
        }
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 < result.length) {
                float f2 = fArr3[i2];
                result[i2] = MathUtils.lerp(f2, fArr4[i2], fraction);
                i = i2 + 1;
            } else {
                return result;
            }
        }
    }
}

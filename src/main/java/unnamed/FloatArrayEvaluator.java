package unnamed;

import android.animation.TypeEvaluator;

import com.google.android.material.math.MathUtils;

public final class FloatArrayEvaluator implements TypeEvaluator<float[]> {
    public float[] cache;

    @Override // android.animation.TypeEvaluator
    public final float[] evaluate(float f, float[] fArr, float[] fArr2) {
        float[] fArr3 = fArr;
        float[] fArr4 = fArr2;
        // When cache is set, it is overwritten and returned on every call. Otherwise a new array
        // sized from the start array is used. Both inputs must be at least that long.
        float[] fArr5 = this.cache;
        if (fArr5 == null) {
            fArr5 = new float[fArr3.length];
        }
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 < fArr5.length) {
                float f2 = fArr3[i2];
                fArr5[i2] = MathUtils.lerp(f2, fArr4[i2], f);
                i = i2 + 1;
            } else {
                return fArr5;
            }
        }
    }
}

package unnamed;

/** Size of an item scaled by ratio: axis 1 takes the width, else the height. */
public final class ScaleMath {
    public static float scale(float ratio, int axis, float width, float height) {
        return (axis == 1 ? width : height) * ratio;
    }

    public static float scaledSize(float ratio, int axis, float width, float height) {
        return scale(ratio, axis, width, height);
    }
}

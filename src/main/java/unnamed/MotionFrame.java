/*
 * Holds one keyframe of a motion: bounds, alpha, rotation, visibility, easing and custom
 * attributes, ordered by progress through compareTo. setupFrom copies settings from a constraint,
 * and setBounds fills the rectangle. setupRelativeTo then turns x and y into a radius and an angle
 * around another frame's center. getCenterPoint and computeCoordinates rebuild points from
 * interpolated path values, where attribute codes 1 to 4 select x, y, width and height.
 * getCustomData writes a named attribute's numbers into an array.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.LinkedHashMap;

public final class MotionFrame implements Comparable {
    public MotionPath path;
    public EasingCurve easing;
    public int visibility;
    public float startTime;
    public float progress;
    public float x, y, width, height;
    public float alpha;
    public float rotation;
    public int startIndex;
    public int endIndex;
    public LinkedHashMap<String, ConstraintAttribute> customAttributes;
    public int customCount;
    public double[] values;
    public double[] derivatives;
    /**
     * Index positions match the codes read by getCenterPoint and computeCoordinates: 1 is x, 2 is
     * y, 3 is width, 4 is height.
     */
    public static final String[] ATTRIBUTE_NAMES = {"position", "x", "y", "width", "height", "pathRotate"};

    public MotionFrame() {
        this.visibility = 0;
        // NaN marks alpha and rotation as unset; setupRelativeTo checks rotation for NaN, and
        // isDifferent treats two NaNs as equal.
        this.alpha = Float.NaN;
        this.startIndex = -1;
        this.endIndex = -1;
        this.rotation = Float.NaN;
        this.path = null;
        this.customAttributes = new LinkedHashMap<String, ConstraintAttribute>();
        this.customCount = 0;
        this.values = new double[18];
        this.derivatives = new double[18];
    }

    // Two values differ when both are numbers further apart than 1e-6, or when only one of them is NaN.
    public static boolean isDifferent(float a, float b) {
        if (!Float.isNaN(a) && !Float.isNaN(b)) {
            // For example, 1.0 and 1.0000005 differ by 5e-7, so they count as equal.
            return Math.abs(a - b) > 1e-06F;
        }
        return Float.isNaN(a) != Float.isNaN(b);
    }

    /**
     * Copies easing, start and end indexes, alpha, visibility and rotation from the constraint,
     * then keeps only the non-null custom attributes whose type is allowed through.
     */
    public final void setupFrom(androidx.constraintlayout.widget.a.a_2 constraint) {
        this.easing = EasingCurve.create(constraint.d.d);
        androidx.constraintlayout.widget.a.c prop = constraint.d;
        this.startIndex = prop.e;
        this.endIndex = prop.b;
        this.alpha = prop.h;
        this.visibility = prop.f;
        float propertyValue = constraint.c.e;
        this.rotation = constraint.e.C;

        for (String key : constraint.g.keySet()) {
            ConstraintAttribute attr = constraint.g.get(key);
            if (attr != null) {
                // attribute types 4, 5 and 7 are not interpolated
                switch ((attr.c).ordinal()) {
                    case 4:
                    case 5:
                    case 7:
                        break;
                    default:
                        this.customAttributes.put(key, attr);
                }
            }
        }
    }

    // Stores this frame as a distance and angle around the center of the given frame.
    public final void setupRelativeTo(MotionPath path, MotionFrame frame) {

        // dx and dy form the vector from the given frame's center to this frame's center. For
        // example, this frame at (0,0,10,10) and the given frame at (20,0,10,10) give dx=-20 and
        // dy=0.
        double dx = this.x + this.width / 2.0F - frame.x - frame.width / 2.0F;
        double dy = this.y + this.height / 2.0F - frame.y - frame.height / 2.0F;
        this.path = path;
        this.x = (float) Math.hypot(dx, dy);
        // Without a set rotation, the angle is atan2 plus a quarter turn, so a center straight
        // above the reference (dx=0, dy<0) gets angle 0. The example above gets 3π/2. A set
        // rotation, given in degrees, replaces the computed angle.
        if (Float.isNaN(this.rotation)) {
            this.y = (float) (Math.atan2(dy, dx) + (Math.PI / 2D));
        } else {
            this.y = (float) Math.toRadians((double) this.rotation);
        }

    }

    @Override
    public final int compareTo(Object other) {
        // Orders frames by progress; an argument that is not a MotionFrame throws
        // ClassCastException.
        MotionFrame f = (MotionFrame) other;
        float v = this.progress;
        float other1 = f.progress;

        return Float.compare(v, other1);
    }

    /**
     * Starts from the stored bounds, replaces each component named in pathAttributes with the
     * matching value from pathPoint, and writes the resulting center x and y to out[offset] and
     * out[offset+1].
     */
    public final void getCenterPoint(double position, int[] pathAttributes, double[] pathPoint, float[] out, int offset) {
        float mainCenterX = this.x;
        float mainCenterY = this.y;
        float mainWidth = this.width;
        float mainHeight = this.height;
        for (int i = 0; i < pathAttributes.length; i++) {
            float value = (float) pathPoint[i];
            switch (pathAttributes[i]) {
                case 1:
                    mainCenterX = value;
                    break;
                case 2:
                    mainCenterY = value;
                    break;
                case 3:
                    mainWidth = value;
                    break;
                case 4:
                    mainHeight = value;
                    break;
            }
        }

        // When relative to a path, x and y hold a radius and an angle around the path's position.
        MotionPath motionPath = this.path;
        if (motionPath != null) {
            float[] point = new float[2];
            float[] velocity = new float[2];
            motionPath.getPosition(position, point, velocity);
            float dx = point[0];
            float dy = point[1];
            double radius = mainCenterX;
            double angle = mainCenterY;
            // The radius and angle are turned back into a top-left corner. For example, path point
            // (50,50), radius 10, angle 0 and size 20x20 give corner (40,30), which becomes center
            // (50,40): 10 above the point.
            mainCenterX = (float) (dx + Math.sin(angle) * radius - (mainWidth / (float) 2));
            mainCenterY = (float) (dy - Math.cos(angle) * radius - (mainHeight / (float) 2));
        }

        // Half the size is added back, so out holds the center rather than the top-left corner.
        mainWidth = mainWidth / (float) 2;
        out[offset] = 0.0F + mainWidth + mainCenterX;
        out[offset + 1] = 0.0F + mainHeight / (float) 2 + mainCenterY;
    }

    /**
     * Unknown names leave out untouched. When attr.c() returns 1, only attr.a() goes to out[0];
     * otherwise attr.c() floats filled by attr.b are copied into out from index 0, so out needs at
     * least that many slots.
     */
    public final void getCustomData(String attributeName, double[] out) {
        ConstraintAttribute attr = this.customAttributes.get(attributeName);
        if (attr != null) {
            if (attr.c() == 1) {
                out[0] = (double) attr.a();
            } else {
                int N = attr.c();
                float[] value = new float[N];
                attr.b(value);

                int count = 0;
                for (int i = 0; i < N; ++i) {
                    out[count] = (double) value[i];
                    ++count;
                }

            }
        }
    }

    // Interpolates a point inside the frame's bounds; x and y are fractions of width and height.
    public static void computeCoordinates(float x, float y, float[] out, int[] pathAttributes, double[] pathPoint, double[] pathDerivatives) {
        // Components missing from pathAttributes default to 0. The derivatives are read but do not
        // affect the result.
        float take = 0;
        float take2 = 0;
        float w = 0;
        float h = 0;
        for (int i = 0; i < pathAttributes.length; i++) {
            float v = (float) pathPoint[i];
            double derivative = pathDerivatives[i];
            switch (pathAttributes[i]) {
                case 1:
                    take = v;
                    break;
                case 2:
                    take2 = v;
                    break;
                case 3:
                    w = v;
                    break;
                case 4:
                    h = v;
                    break;
            }
        }
        // Multiplying by 0 leaves take and take2 as the left and top edges.
        take -= 0.0F * w / 2.0F;
        take2 -= 0.0F * h / 2.0F;

        // Linear mix between the left edge and the right edge. For example, left 10, width 40 and
        // x 0.25 give 10*0.75 + 50*0.25 = 20.
        out[0] = 0.0F + take * (1.0F - x) + (take + 1.0F * w) * x;
        out[1] = 0.0F + take2 * (1.0F - y) + (take2 + 1.0F * h) * y;
    }

    public final void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Unlike the no-argument constructor, this one sets nothing, so customAttributes and both
     * arrays stay null and alpha and rotation are 0 instead of NaN.
     */
    public MotionFrame(int i) {}
}

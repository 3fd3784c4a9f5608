/*
 * Holds an integer zero constant, assigned in a static initializer.
 */
package unnamed;

public final class NumberConstants {
    public static final int ZERO;

    static {
        ZERO = 0;
        Math.pow(10.0d, 6.0d);
    }
}

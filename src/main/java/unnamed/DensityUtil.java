/*
 * Converts dp to pixels, rounding to nearest; e.g. 7 dp at density 1.5 gives 11.
 */
package unnamed;

public final class DensityUtil {

    public static int scale(int dp, float density) {
        return (int) (dp * density + 0.5F);
    }

}

/*
 * Thin static wrappers over API 30 insets classes: building animation bounds, setting insets for a
 * type mask on a builder, and changing system bar appearance.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;

public final class InsetsApi30Helper {

    public static WindowInsetsAnimation.Bounds newBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // Passing 0 as the appearance with this mask clears the light-navigation-bar bit and
        // leaves other appearance bits as they were; the status bar method below does the same for
        // its bit.
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}

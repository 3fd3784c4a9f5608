/*
 * Controls whether a window's content fits within system windows, using setDecorFitsSystemWindows
 * from API 30 (R) on and legacy system UI flags before that.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class WindowCompat {

    public static void setFitsSystemWindows(Window window, boolean fitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30Impl.setDecorFitsSystemWindows(window, fitsSystemWindows);
            return;
        }
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        int i = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Fitting clears the three layout flags and not fitting sets them; the mask leaves every
        // other visibility bit as it was.
        decorView.setSystemUiVisibility(fitsSystemWindows ? systemUiVisibility & ~i : systemUiVisibility | i);
    }

    public static final class Api30Impl {

        public static void setDecorFitsSystemWindows(Window window, boolean fitsSystemWindows) {
            window.setDecorFitsSystemWindows(fitsSystemWindows);
        }
    }
}

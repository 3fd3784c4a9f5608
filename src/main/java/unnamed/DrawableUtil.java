/*
 * Builds and applies the look of a small rounded panel. createBackground makes a solid
 * GradientDrawable, setBackground puts a drawable on a view, and tintIcon recolours an icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Drawable helpers of ToastUtil: a rounded background in one colour, and icon tinting. */
public final class DrawableUtil {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static Drawable createBackground(Context context, int color) {
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(color);
        // The radius is 24 dp converted to pixels, so at density 2.0 the corners get 48 px.
        frame.setCornerRadius(24 * context.getResources().getDisplayMetrics().density);
        return frame;
    }

    public static Drawable tintIcon(Drawable icon, int color) {
        // SRC_IN keeps the icon's shape and fills it entirely with color; the filter is set on the
        // drawable passed in, which is then returned.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return icon;
    }
}

/*
 * Sets a view's tooltip text, calling View.setTooltipText on API 26 and later and AppCompat's
 * TooltipCompat on older releases.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public final
class TooltipUtils {

    public static
    void setTooltip(final View view, final CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setTooltipText(tooltipText);
        }
        else {
            androidx.appcompat.widget.TooltipCompat.setTooltipText(view, tooltipText);
        }
    }

}

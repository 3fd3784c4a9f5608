/*
 * Context wrapper built with a null base, plus a static check and a shared lock object. The check
 * returns early for contexts already of this type and otherwise reads their resources.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public final class ThemeContextWrapper extends ContextWrapper {


    protected ThemeContextWrapper() {
        super(null);
    }

    public static void checkContext(Context base) {
        if (base instanceof ThemeContextWrapper) {
            return; // ignore if it's already a ThemeContextWrapper.
        }

        if (!(base.getResources() instanceof WrappedResources)) {
            base.getResources();
            int resId = ThemeConstants.themeResId;
        }
    }

    public static final Object lock = new Object();

}

/*
 * Static pass-throughs to ViewGroup for reading nested scroll axes and reading or setting the
 * transition-group flag, with no API level checks.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewGroupCompat {

    public static int getNestedScrollAxes(ViewGroup viewGroup) {
        return viewGroup.getNestedScrollAxes();
    }

    public static boolean isTransitionGroup(ViewGroup viewGroup) {
        return viewGroup.isTransitionGroup();
    }

    public static void setTransitionGroup(ViewGroup viewGroup, boolean isTransitionGroup) {
        viewGroup.setTransitionGroup(isTransitionGroup);
    }
}

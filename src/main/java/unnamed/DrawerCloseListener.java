/*
 * When the animation ends, closes the given drawer view without animating and resets the drawer's
 * scrim color to a fixed ARGB value.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerCloseListener extends AnimatorListenerAdapter {
    public final DrawerLayout drawer;
    public final View view;

    public DrawerCloseListener(DrawerLayout drawer, View view) {
        this.drawer = drawer;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.drawer.closeDrawer(this.view, false);
        this.drawer.setScrimColor(-1728053248);
    }
}

/*
 * Before each draw, copies the rotation of the owner's v view into owner.o and calls p() whenever
 * the two differ. Returning true lets the frame draw in every case.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class PreDrawRotationSync implements ViewTreeObserver.OnPreDrawListener {
    public final com.google.android.material.floatingactionbutton.g owner;

    public PreDrawRotationSync(com.google.android.material.floatingactionbutton.g fabAnimator) {
        this.owner = fabAnimator;
    }

    @Override
    public final boolean onPreDraw() {
        com.google.android.material.floatingactionbutton.g fabAnimator = this.owner;
        float rotation = fabAnimator.v.getRotation();
        if (fabAnimator.o != rotation) {
            fabAnimator.o = rotation;
            fabAnimator.p();
        }

        return true;
    }
}

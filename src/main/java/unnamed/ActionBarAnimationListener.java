/*
 * Animation callbacks bound to an AppCompatDelegateImpl. On start, they call setVisibility on the
 * delegate's C and request insets on its parent when that parent is a View. On end, they restore
 * C's alpha to 1 and hand null to F.d before clearing F.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.util.WeakHashMap;

public final class ActionBarAnimationListener extends AnimationListenerBase
{
    public final AppCompatDelegateImpl delegate;
    
    public ActionBarAnimationListener(final AppCompatDelegateImpl delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final void onAnimationEnd() {
        final AppCompatDelegateImpl delegate = this.delegate;
        delegate.C.setAlpha(1.0f);
        // d is called while F is still set; clearing the field first would leave nothing to call
        // it on.
        delegate.F.d(null);
        delegate.F = null;
    }
    
    @Override
    public final void onAnimationStart() {
        // 0 is the value of View.VISIBLE.
        this.delegate.C.setVisibility(0);
        if (this.delegate.C.getParent() instanceof View) {
            final View parent = (View)this.delegate.C.getParent();
            final WeakHashMap<View, ViewPropertyAnimation> animators = ViewHelper.viewAnimators;
            ViewHelper.InsetsCompat.requestApplyInsets(parent);
        }
    }
}

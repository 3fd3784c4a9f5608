/*
 * Shared constant state for a tinted drawable wrapper, holding the wrapped drawable's state, the
 * tint list and mode, and configuration flags. Each newDrawable call builds a new
 * TintedDrawableWrapper from this state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintedDrawableState extends Drawable.ConstantState {

    public int changingConfigs;

    public Drawable.ConstantState drawableState;

    public ColorStateList tint;

    public PorterDuff.Mode tintMode;

    @Override
    public final int getChangingConfigurations() {
        int configs = changingConfigs;
        if (drawableState != null) {
            // The wrapped state's flags are ORed in, so a configuration change that affects either
            // drawable is reported.
            configs |= drawableState.getChangingConfigurations();
        }
        return configs;
    }

    @Override
    public final Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        final TintedDrawableWrapper drawable = new TintedDrawableWrapper(this, res);
        try {
            // Looks up Drawable.isProjected once by reflection and caches it in a static field on
            // the wrapper. A failed lookup leaves the field null and still returns the drawable.
            if (TintedDrawableWrapper.isProjectedMethod == null) {
                TintedDrawableWrapper.isProjectedMethod = Drawable.class
                        .getDeclaredMethod("isProjected");
            }
        } catch (Exception ex) {
            // no-op
        }
        return drawable;
    }
}

/*
 * Keeps tint settings for a CheckedTextView's check mark and applies them to its check-mark
 * drawable on request. The has-flags record whether a tint list or a tint mode was set at all, so
 * a null tint list still counts as set and clears the tint.
 */
package unnamed;

import androidx.core.graphics.drawable.DrawableCompat;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

public final class CheckableTextHelper {
    public final CheckedTextView view;
    public boolean applied;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    public boolean hasTintList = false;
    public boolean hasTintMode = false;

    public CheckableTextHelper(CheckedTextView view) {
        this.view = view;
    }

    public final void applyCheckMarkTint() {
        Drawable drawable = this.view.getCheckMarkDrawable();
        if (drawable != null && (this.hasTintList || this.hasTintMode)) {
            // Wrapping and then mutating gives this view its own drawable state, so the tint does
            // not spread to other views that share the same drawable resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
            if (this.hasTintList) {
                DrawableCompat.setTintList(drawable, this.tintList);
            }

            if (this.hasTintMode) {
                DrawableCompat.setTintMode(drawable, this.tintMode);
            }

            if (drawable.isStateful()) {
                drawable.setState(this.view.getDrawableState());
            }

            this.view.setCheckMarkDrawable(drawable);
        }
    }
}

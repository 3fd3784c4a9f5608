/*
 * Sets a CompoundButton's button drawable from XML attributes and keeps a tint list and tint mode
 * on it. loadFromAttributes picks the drawable and passes any tint attributes to
 * CompoundButtonCompat. The two setSupport setters each store a value and a flag, then applyTint
 * wraps, mutates, tints and reinstalls the current drawable for whichever flags are set.
 * adjustWidth adds the drawable's width below API 17.
 */
package unnamed;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Helper that applies the button drawable and its tint to a {@link android.widget.CompoundButton}.
 */
public final class CompoundButtonHelper {
    private final CompoundButton button;
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * Set once a tint list is given, so an explicitly given null list is still applied and clears
     * any tint.
     */
    private boolean hasTintList = false;
    private boolean hasTintMode = false;
    /**
     * Flips on each toggleButtonDrawable call, and tint is applied only on calls that find it
     * false.
     */
    private boolean toggleInProgress;

    public CompoundButtonHelper(CompoundButton button) {
        this.button = button;
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is read here, before the body below overwrites it.
        TypedArray array = this.button.getContext().obtainStyledAttributes(attrs, R.styleable.CompoundButton, defStyleAttr, 0);

        try {
            // defStyleAttr is reused below as a "drawable loaded" flag
            if (array.hasValue(R.styleable.CompoundButton_buttonCompat)) {
                int resourceId = array.getResourceId(R.styleable.CompoundButton_buttonCompat, 0);
                if (resourceId != 0) {
                    try {
                        button.setButtonDrawable(AppCompatResources.getDrawable(this.button.getContext(), resourceId));
                        defStyleAttr = 1;
                    } catch (Resources.NotFoundException e) {
                        defStyleAttr = 0;
                    }
                } else {
                    defStyleAttr = 0;
                }
            } else {
                defStyleAttr = 0;
            }

            // Falls back to android:button only when the compat drawable was absent, had id 0 or
            // was not found.
            if (defStyleAttr == 0 && array.hasValue(R.styleable.CompoundButton_android_button)) {
                defStyleAttr = array.getResourceId(R.styleable.CompoundButton_android_button, 0);
                if (defStyleAttr != 0) {
                    this.button.setButtonDrawable(AppCompatResources.getDrawable(this.button.getContext(), defStyleAttr));
                }
            }

            if (array.hasValue(R.styleable.CompoundButton_buttonTint)) {
                CompoundButtonCompat.setButtonTintList(this.button, array.getColorStateList(R.styleable.CompoundButton_buttonTint));
            }

            if (array.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
                // parseTintMode is given null as the mode to return for values it does not map.
                CompoundButtonCompat.setButtonTintMode(this.button, DrawableUtils.parseTintMode(array.getInt(R.styleable.CompoundButton_buttonTintMode, -1), (PorterDuff.Mode) null));
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if loading a drawable throws.
            array.recycle();
        }

    }

    public final void setSupportButtonTintList(ColorStateList tintList) {
        this.buttonTintList = tintList;
        this.hasTintList = true;
        this.applyTint();
    }

    public final void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
        this.buttonTintMode = tintMode;
        this.hasTintMode = true;
        this.applyTint();
    }

    public final void toggleButtonDrawable() {
        // Calls alternate: from false the flag becomes true and tint is applied, and the next call
        // only resets it to false without tinting.
        if (this.toggleInProgress) {
            this.toggleInProgress = false;
        } else {
            this.toggleInProgress = true;
            this.applyTint();
        }

    }

    private void applyTint() {
        Drawable drawable = CompoundButtonCompat.getButtonDrawable(this.button);
        // Does nothing until at least one setter has run, or when the button has no drawable.
        if (drawable != null && (this.hasTintList || this.hasTintMode)) {
            // Mutating the wrapped drawable keeps the tint from reaching other drawables that
            // share its constant state.
            drawable = DrawableCompat.wrap(drawable).mutate();
            if (this.hasTintList) {
                DrawableCompat.setTintList(drawable, this.buttonTintList);
            }

            if (this.hasTintMode) {
                DrawableCompat.setTintMode(drawable, this.buttonTintMode);
            }

            // Copies the button's current state so a stateful tint list resolves to the right
            // color at once.
            if (drawable.isStateful()) {
                drawable.setState(this.button.getDrawableState());
            }

            this.button.setButtonDrawable(drawable);
        }

    }

    public final int adjustWidth(int width) {
        // The drawable width is added only below API 17. For example, width 100 with a 32px
        // drawable gives 132 there, while later releases return 100 unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Drawable drawable = CompoundButtonCompat.getButtonDrawable(this.button);
            if (drawable != null) {
                width += drawable.getIntrinsicWidth();
            }
        }

        return width;
    }
}

/*
 * Tracks and applies tints for a view's background from three sources: a tint list the drawable
 * manager links to the background resource, a tint set through the support setters, and a tint
 * stored on the view itself through ViewCompat. loadFromAttributes reads the initial values from
 * XML; the setters update their TintInfo and call applySupportBackgroundTint, which picks the
 * source to apply to the current background drawable. Tints reach the drawable only when
 * applySupportBackgroundTint runs.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public final class ViewBackgroundHelper {
    private final View mView;
    private final AppCompatDrawableManager drawableManager;

    /**
     * -1 marks that no background resource is known.
     */
    private int backgroundResId = -1;
    private TintInfo internalBackgroundTint;
    private TintInfo supportBackgroundTint;
    private TintInfo frameworkTint;

    public ViewBackgroundHelper(View view) {
        mView = view;
        drawableManager = AppCompatDrawableManager.get();
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(mView.getContext(), attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.ViewBackgroundHelper_android_background)) {
                backgroundResId = a.getResourceId(R.styleable.ViewBackgroundHelper_android_background, -1);
                // Only a background set by resource id gets an internal tint, looked up for that
                // id.
                ColorStateList tint = drawableManager.getTintList(mView.getContext(), backgroundResId);
                if (tint != null) {
                    setInternalTint(tint);
                }
            }
            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
                // These attributes go onto the view through ViewCompat, where applyFrameworkTint
                // reads them back.
                ViewCompat.setBackgroundTintList(mView, a.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint));
            }
            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                ViewCompat.setBackgroundTintMode(mView, DrawableUtils.parseTintMode(a.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null));
            }
        } finally {
            // Recycled in finally so the typed array is released even when a lookup throws.
            a.mWrapped.recycle();
        }
    }

    public final void setBackgroundResourceId(int resId) {
        backgroundResId = resId;
        // Clears the internal tint when the manager is null or has no tint for the id.
        setInternalTint(drawableManager != null ? drawableManager.getTintList(mView.getContext(), resId) : null);
        applySupportBackgroundTint();
    }

    public final void resetBackgroundResource() {
        backgroundResId = -1;
        setInternalTint(null);
        applySupportBackgroundTint();
    }

    public final void setSupportBackgroundTintList(ColorStateList tint) {
        // Once this object exists it takes priority over the internal tint in
        // applySupportBackgroundTint, even if its list is null.
        if (supportBackgroundTint == null) {
            supportBackgroundTint = new TintInfo();
        }
        supportBackgroundTint.mTintList = tint;
        supportBackgroundTint.mHasTintList = true;

        applySupportBackgroundTint();
    }

    public final ColorStateList getSupportBackgroundTintList() {
        return supportBackgroundTint != null ? supportBackgroundTint.mTintList : null;
    }

    public final void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (supportBackgroundTint == null) {
            supportBackgroundTint = new TintInfo();
        }
        supportBackgroundTint.mTintMode = tintMode;
        supportBackgroundTint.mHasTintMode = true;

        applySupportBackgroundTint();
    }

    public final PorterDuff.Mode getSupportBackgroundTintMode() {
        return supportBackgroundTint != null ? supportBackgroundTint.mTintMode : null;
    }

    public final void applySupportBackgroundTint() {
        final Drawable background = mView.getBackground();
        if (background != null) {
            // Framework path first: if it applies a tint, the support and internal tints are
            // skipped.
            if (shouldUseFrameworkTint() && applyFrameworkTint(background)) {
                return;
            }

            // Support tint beats the internal tint once either support setter has run.
            if (supportBackgroundTint != null) {
                AppCompatDrawableManager.tintDrawable(background, supportBackgroundTint, mView.getDrawableState());
            } else if (internalBackgroundTint != null) {
                AppCompatDrawableManager.tintDrawable(background, internalBackgroundTint, mView.getDrawableState());
            }
        }
    }

    private void setInternalTint(ColorStateList tint) {
        if (tint != null) {
            if (internalBackgroundTint == null) {
                internalBackgroundTint = new TintInfo();
            }

            internalBackgroundTint.mTintList = tint;
            internalBackgroundTint.mHasTintList = true;
        } else {
            internalBackgroundTint = null;
        }
        applySupportBackgroundTint();
    }

    private boolean shouldUseFrameworkTint() {
        final int sdk = Build.VERSION.SDK_INT;
        // Above API 21 the framework path runs only with an internal tint; on 21 always; below 21
        // never. E.g. on API 23 with no resource tint, the support tint, if set, is used directly.
        if (sdk > 21) {
            return internalBackgroundTint != null;
        } else if (sdk == 21){
            return true;
        }
        return false;
    }

    private boolean applyFrameworkTint(Drawable drawable) {
        if (frameworkTint == null) {
            frameworkTint = new TintInfo();
        }

        final TintInfo info = frameworkTint;
        // Cleared on each call because the object is reused, so values from an earlier call cannot
        // leak in.
        info.clear();

        final ColorStateList tintList = ViewCompat.getBackgroundTintList(mView);
        if (tintList != null) {
            info.mHasTintList = true;
            info.mTintList = tintList;
        }

        final PorterDuff.Mode mode = ViewCompat.getBackgroundTintMode(mView);
        if (mode != null) {
            info.mHasTintMode = true;
            info.mTintMode = mode;
        }

        // Returns false when the view has neither a tint list nor a mode, letting the caller fall
        // back to the support or internal tint.
        if (info.mHasTintList || info.mHasTintMode) {
            AppCompatDrawableManager.tintDrawable(drawable, info, mView.getDrawableState());
            return true;
        }

        return false;
    }
}

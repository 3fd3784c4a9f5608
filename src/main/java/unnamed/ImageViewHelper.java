package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Loads image tint attributes for an {@link ImageView} and applies the resulting tint to its drawable.
 */
public final class ImageViewHelper {

    private final ImageView imageView;
    private TintState internalTint;
    private TintState supportTint;
    /**
     * Scratch state reused by applyImageViewTint so each tint pass avoids an allocation.
     */
    private TintState tmpTint;

    public ImageViewHelper(ImageView view) {
        imageView = view;
    }

    /**
     * load tint attributes from the xml file
     *
     * @param attrs        parsed attributes
     * @param defStyleAttr defStyleAttr parameter from the view's constructor
     */
    @SuppressWarnings("deprecation")
    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // The finally block recycles the typed array, so no attribute may be read after it.
        StyledAttributes styledAttrs = StyledAttributes.obtain(imageView.getContext(), attrs, AppResourceIds.Styleable.AppCompatImageView, defStyleAttr, 0);
        try {
            Drawable d = imageView.getDrawable();
            // srcCompat is used only when the view has no drawable yet, such as one set through
            // android:src.
            if (d == null) {
                // -1 marks a missing srcCompat attribute; only a found id is loaded and set on the
                // view.
                int id = styledAttrs.getResourceId(AppResourceIds.Styleable.AppCompatImageView_srcCompat, -1);
                if (id != -1) {
                    d = DrawableLoader.getDrawable(imageView.getContext(), id);
                    if (d != null) {
                        imageView.setImageDrawable(d);
                    }
                }
            }
            if (d != null) {
                DrawableUtil.fixDrawable(d);
            }
            if (styledAttrs.hasValue(AppResourceIds.Styleable.AppCompatImageView_tint)) {
                ColorStateList list = styledAttrs.getColorStateList(AppResourceIds.Styleable.AppCompatImageView_tint);
                ImageViewTintUtil.setImageTintList(imageView, list);
            }
            if (styledAttrs.hasValue(AppResourceIds.Styleable.AppCompatImageView_tintMode)) {
                PorterDuff.Mode mode = DrawableUtil.parseTintMode(styledAttrs.getInt(AppResourceIds.Styleable.AppCompatImageView_tintMode, -1), null);
                ImageViewTintUtil.setImageTintMode(imageView, mode);
            }
        } finally {
            styledAttrs.attributes.recycle();
        }
    }

    public void setImageResource(int resId) {
        // A resource id of 0 means no image and clears the drawable instead of loading one.
        if (resId != 0) {
            Drawable d = DrawableLoader.getDrawable(imageView.getContext(), resId);
            if (d != null) {
                DrawableUtil.fixDrawable(d);
            }
            imageView.setImageDrawable(d);
        } else {
            imageView.setImageDrawable(null);
        }

        // The new drawable carries no tint yet, so the current tint is reapplied.
        applyTint();
    }

    /**
     * Returns false only when the background is a {@link android.graphics.drawable.RippleDrawable} on API 21 and above.
     */
    public boolean hasOverlappingRendering() {
        final Drawable background = imageView.getBackground();
        return Build.VERSION.SDK_INT < 21 || !(background instanceof RippleDrawable);
    }

    /**
     * Applies a tint to the image drawable.
     *
     * @param tint the tint to apply, may be {@code null} to clear tint
     */
    public void setSupportImageTintList(ColorStateList tint) {
        if (supportTint == null) {
            supportTint = new TintState();
        }
        supportTint.tintList = tint;
        // hasTintList is set even for a null list, so an explicit null stays distinct from never
        // having set a tint.
        supportTint.hasTintList = true;

        applyTint();
    }

    /**
     * Returns the tint applied to the image drawable, if specified.
     *
     * @return the tint applied to the image drawable
     * @see #setSupportImageTintList(ColorStateList)
     */
    public ColorStateList getSupportImageTintList() {
        return supportTint != null ? supportTint.tintList : null;
    }

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setSupportImageTintList(android.content.res.ColorStateList)}} to the
     * image drawable.
     *
     * @param tintMode the blending mode used to apply the tint, may be
     *                 {@code null} to clear tint
     */
    public void setSupportImageTintMode(PorterDuff.Mode tintMode) {
        if (supportTint == null) {
            supportTint = new TintState();
        }
        supportTint.tintMode = tintMode;
        // As with the list, hasTintMode records that a mode was given, even a null one.
        supportTint.hasTintMode = true;

        applyTint();
    }

    /**
     * Returns the blending mode used to apply the tint to the image
     * drawable, if specified.
     *
     * @return the blending mode used to apply the tint to the image
     * drawable
     * @see #setSupportImageTintMode(PorterDuff.Mode)
     */
    public PorterDuff.Mode getSupportImageTintMode() {
        return supportTint != null ? supportTint.tintMode : null;
    }

    /**
     * Applies a tint to the image view's drawable.
     *
     * @see #getSupportImageTintList()
     */
    public void applyTint() {
        final Drawable d = imageView.getDrawable();
        if (d != null) {
            DrawableUtil.fixDrawable(d);
        }
        if (d != null) {
            // The framework path is tried first where allowed. Only in the fallback does
            // supportTint take precedence over internalTint.
            if (!(shouldApplyFrameworkTint() && applyImageViewTint(d))) {
                // The modern method failed! Let's try the fallback method.
                if (supportTint != null) {
                    TintHelper.tintDrawable(d, supportTint, imageView.getDrawableState());
                } else if (internalTint != null) {
                    TintHelper.tintDrawable(d, internalTint, imageView.getDrawableState());
                }
            }
        }
    }

    /**
     * Returns whether we should (try) to apply the tint using the framework mechanism.
     */
    private boolean shouldApplyFrameworkTint() {
        final int version = Build.VERSION.SDK_INT;
        // Above API 21 the framework path needs internalTint; on exactly API 21 it is always
        // tried; below 21 it is never tried.
        if (version > 21) {
            return internalTint != null;
        } else {
            return version == 21;
        }
    }

    private boolean applyImageViewTint(Drawable d) {
        if (tmpTint == null) {
            tmpTint = new TintState();
        }
        final TintState tintInfo = tmpTint;
        // Cleared on every call so values left from an earlier pass don't carry over to this
        // drawable.
        tintInfo.clear();

        final ColorStateList tintList = ImageViewTintUtil.getImageTintList(imageView);
        if (tintList != null) {
            tintInfo.hasTintList = true;
            tintInfo.tintList = tintList;
        }

        final PorterDuff.Mode tintMode = ImageViewTintUtil.getImageTintMode(imageView);
        if (tintMode != null) {
            tintInfo.hasTintMode = true;
            tintInfo.tintMode = tintMode;
        }

        // Returns false when the view has neither a tint list nor a mode, which sends applyTint to
        // the fallback.
        if (tintInfo.hasTintList || tintInfo.hasTintMode) {
            TintHelper.tintDrawable(d, tintInfo, imageView.getDrawableState());
            return true;
        }
        return false;
    }

}

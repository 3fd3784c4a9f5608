/*
 * Wraps a TypedArray obtained from a Context and reads attributes from it. Drawables and color
 * state lists that are resource references go through AppCompat loaders, and other values fall
 * back to the TypedArray. The three obtain factories differ only in which obtainStyledAttributes
 * overload they call. The wrapper never recycles the array, so the caller must call
 * attributes.recycle() after its last read.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.res.ResourcesCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

@SuppressWarnings(value = "unused")
public final
class StyledAttributes {

    public static
    StyledAttributes obtain(Context c, AttributeSet set, int[] attrs) {
        return new StyledAttributes(c, c.obtainStyledAttributes(set, attrs));
    }

    public static
    StyledAttributes obtain(Context c, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new StyledAttributes(c, c.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * Reads attrs from the style resource resid instead of from an AttributeSet.
     */
    public static
    StyledAttributes obtain(Context context, int resid, int[] attrs) {
        return new StyledAttributes(context, context.obtainStyledAttributes(resid, attrs));
    }


    /**
     * Created on the first getFont call that finds a font resource, then reused by later calls on
     * this instance.
     */
    private
    TypedValue tempValue;
    private final
    Context mContext;
    public final
    TypedArray attributes;

    private
    StyledAttributes(final Context context, final TypedArray typedArray) {
        mContext = context;
        attributes = typedArray;
    }

    public
    Drawable getDrawable(final int index) {
        // 先尝试 AppCompatDrawable
        if (attributes.hasValue(index)) {
            // An id of 0 means the attribute holds no reference, such as an inline color, so the
            // TypedArray decodes it below instead.
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                // AppCompatResources can load vector drawables on older platforms, which plain
                // TypedArray loading may not.
                return AppCompatResources.getDrawable(mContext, resourceId);
            }
        }
        // 然后尝试 Platform Drawable
        return attributes.getDrawable(index);
    }

    /**
     * @param index Attribute index.
     * @return The drawable, or null if the attribute has no resource.
     */
    public
    Drawable getAppCompatDrawable(final int index) {
        // 如果能拿到的话
        if (attributes.hasValue(index)) {
            // 尝试拿到id
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatDrawableManager.get().getDrawable(mContext, resourceId);
            }
        }
        // Unlike getDrawable, there is no platform fallback, so inline values also give null.
        return null;
    }

    public
    Typeface getFont(final int index, final int tvt, final ResourcesCompat.FontCallback textViewTypefaceUpdateAction) {
        // A missing attribute gives id 0, so null is returned without any loading.
        int resourceId = attributes.getResourceId(index, 0);
        Typeface typeface = null;
        if (resourceId != 0) {
            if (this.tempValue == null) {
                this.tempValue = new TypedValue();
            }

            // The reusable TypedValue and the callback go to ResourcesCompat.getFont unchanged,
            // and its result is returned as is.
            typeface = ResourcesCompat.getFont(this.mContext, resourceId, this.tempValue, tvt, textViewTypefaceUpdateAction);
        }
        return typeface;
    }

    public
    CharSequence getText(int index) {
        return attributes.getText(index);
    }

    public
    String getString(int index) {
        return attributes.getString(index);
    }

    public
    boolean getBoolean(int index, boolean defValue) {
        return attributes.getBoolean(index, defValue);
    }

    public
    int getInt(int index, int defValue) {
        return attributes.getInt(index, defValue);
    }

    public
    int getColor(int index, int defValue) {
        return attributes.getColor(index, defValue);
    }

    public
    ColorStateList getColorStateList(final int index) {
        // 如果能拿到的话
        ColorStateList result;
        if (attributes.hasValue(index)) {
            final int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                // 尝试拿到 AppCompatColorStateList
                result = AppCompatResources.getColorStateList(mContext, resourceId);
                // A null from AppCompat falls through to the platform lookup instead of being
                // returned.
                if (result != null) return result;
            }
        }
        // 尝试拿到来自 Android 系统的
        result = attributes.getColorStateList(index);
        return result;
    }

    public
    int getInteger(int index, int defValue) {
        return attributes.getInteger(index, defValue);
    }

    public
    float getDimension(int index) {
        // With no default parameter in this overload, -1 signals a missing attribute to callers.
        return attributes.getDimension(index, -1);
    }

    public
    int getDimensionPixelOffset(int index, int defValue) {
        return attributes.getDimensionPixelOffset(index, defValue);
    }

    public
    int getDimensionPixelSize(int index, int defValue) {
        return attributes.getDimensionPixelSize(index, defValue);
    }

    public
    int getLayoutDimension(int index, int defValue) {
        // Besides dimensions, this also yields the negative constants for match_parent and
        // wrap_content.
        return attributes.getLayoutDimension(index, defValue);
    }

    public
    int getResourceId(int index, int defValue) {
        return attributes.getResourceId(index, defValue);
    }

    public
    boolean hasValue(int index) {
        return attributes.hasValue(index);
    }

}

/*
 * Holds an optional tint color list and blend mode, each with a flag saying whether it is set;
 * clear() unsets both.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintInfo {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public boolean hasTintList;
    public boolean hasTintMode;

    final void clear() {
        tintList = null;
        hasTintList = false;

        tintMode = null;
        hasTintMode = false;
    }
}

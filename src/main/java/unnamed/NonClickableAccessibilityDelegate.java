/*
 * Fills in accessibility node info as usual, then marks the node not clickable. The order matters:
 * the super call may set clickable from the view, and the later call overrides that.
 */
package unnamed;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;

public final class NonClickableAccessibilityDelegate extends AccessibilityDelegateCompat {
    public NonClickableAccessibilityDelegate() {
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClickable(false);
    }
}

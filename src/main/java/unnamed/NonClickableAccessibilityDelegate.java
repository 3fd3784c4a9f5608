package unnamed;

import android.view.View;

public final class NonClickableAccessibilityDelegate extends ViewDelegate {
    public NonClickableAccessibilityDelegate() {
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, NodeInfo info) {
        // The default node setup runs first so that clearing clickable is not overwritten.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClickable(false);
    }
}

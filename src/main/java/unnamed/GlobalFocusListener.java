/*
 * Delays sub-genre selection while D-pad focus moves through the menu, so the sub-genre loaded is
 * the one where focus comes to rest.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

final class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    final DiscoverySubGenreFragment fragment;

    GlobalFocusListener(DiscoverySubGenreFragment subGenreFragment) {
        this.fragment = subGenreFragment;
    }

    // Delays the sub-genre selection while focus moves through the menu
    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Acts only when focus leaves a menu item; any pending selection is cancelled first, so
        // moving from the menu into the grid selects nothing.
        if (oldFocus != null && newFocus != null && this.fragment.mvList.indexOfChild(oldFocus) != -1) {
            if (this.fragment.pendingSelectRunnable != null) {
                this.fragment.handler.removeCallbacks(this.fragment.pendingSelectRunnable);
            }

            if (this.fragment.mvList.indexOfChild(newFocus) != -1) {
                if (this.fragment.pendingSelectRunnable == null) {
                    this.fragment.pendingSelectRunnable = this.fragment.new SubGenreSelectRunnable((byte) 0);
                }
                this.fragment.pendingSelectRunnable.targetId = newFocus.getId();
                // Each move restarts a 400 ms wait; stepping past three items within that time
                // loads only the last.
                this.fragment.handler.postDelayed(this.fragment.pendingSelectRunnable, 400);
            }
        }
    }
}

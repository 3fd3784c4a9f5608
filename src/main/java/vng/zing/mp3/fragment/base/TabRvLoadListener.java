/*
 * Turns an item click into a background change for the owning fragment's host. The host gets the
 * call only if it is non-null and implements BackgroundListener; otherwise the click is ignored.
 */
package vng.zing.mp3.fragment.base;

import unnamed.ActivityCallback;
import unnamed.Artwork;
import unnamed.BackgroundListener;
import unnamed.ItemClickHandler;

public final class TabRvLoadListener implements ItemClickHandler {

    public final TabRvFragment<?> owner;
    public TabRvLoadListener(TabRvFragment<?> owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(Artwork item) {
        ActivityCallback callback = owner.getHostListener();
        if (callback != null) {
            if (callback instanceof BackgroundListener) ((BackgroundListener) callback).onBackgroundChanged(item);
        }
    }
}

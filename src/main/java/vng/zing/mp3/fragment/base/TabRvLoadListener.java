package vng.zing.mp3.fragment.base;

import unnamed.ActivityCallback;
import unnamed.Artwork;
import unnamed.ItemClickHandler;
import unnamed.ListItem;

/**
 * Forwards item clicks to the owner's hostListener and drops them while that listener is null.
 */
public final class TabRvLoadListener implements ItemClickHandler {

    public final TabRvFragment<ListItem> owner;
    public TabRvLoadListener(TabRvFragment<ListItem> owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(Artwork item) {
        // Read at click time, so a listener set later still receives clicks.
        ActivityCallback callback = owner.hostListener;
        if (callback != null) {
            callback.onItemSelected(item);
        }
    }
}

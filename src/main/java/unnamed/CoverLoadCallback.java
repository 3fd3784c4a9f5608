package unnamed;

import vng.zing.mp3.widget.view.CrossFadeImageHolder;

/** Ties a cross-fade holder to the view that owns it (the mini player, whose disc ring follows loads). */
public final class CoverLoadCallback implements CrossFadeImageHolder.Callback {
    public final Object owner;

    public CoverLoadCallback(Object owner) {
        this.owner = owner;
    }
}

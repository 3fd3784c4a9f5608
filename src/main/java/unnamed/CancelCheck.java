/*
 * Lets a view holder keep animating only while the adapter's pinnedVisible flag is set.
 */
package unnamed;

public final class CancelCheck implements PlayingSongViewHolder.AnimationGate {

    public final PlayingListAdapter owner;

    public CancelCheck(PlayingListAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final boolean shouldKeepAnimating() {
        return owner.pinnedVisible;
    }
}

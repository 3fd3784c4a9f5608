package unnamed;

import vng.zing.mp3.fragment.PlayingListFragment;

/** A posted playing-list step; kind 11: scroll back to the playing row; 12 (player event): the playing song changed. */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 11) {
            PlayingListFragment.reScrollToPlayingPosition((PlayingListFragment) target);
        } else if (kind == 12) {
            Object owner = ((PlayerEventCallbackStub<?>) target).callbackRef.get();
            if (owner instanceof PlayingListFragment && ((PlayingListFragment) owner).viewReady) {
                PlayingListFragment.updateSongSelected((PlayingListFragment) owner);
            }
        }
    }
}

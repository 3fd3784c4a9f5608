package unnamed;

import vng.zing.mp3.fragment.PlayingListFragment;

/** A player event for the playing list; kind 17: the queue (or its order) changed, the list is read again. */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final PlayerEventCallbackStub<?> callback;

    public CallbackRunnable(int kind, PlayerEventCallbackStub<?> callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object owner = callback.callbackRef.get();
        if (kind != 17 || !(owner instanceof PlayingListFragment)) return;
        PlayingListFragment fragment = (PlayingListFragment) owner;
        if (!fragment.viewReady) return;
        fragment.getSongs().clear();
        fragment.getSongs().addAll(PlayerClient.getQueue());
        fragment.setupAdapter();
        PlayingListFragment.updateSongSelected(fragment);
    }
}

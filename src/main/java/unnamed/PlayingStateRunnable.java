/*
 * Runs a posted playing or paused event on the playing list. It finds the callback's owner, stores
 * the new state on the adapter and asks every row to rebind with a payload that names the playing
 * position.
 */
package unnamed;

import vng.zing.mp3.fragment.PlayingListFragment;

/** A player event for the playing list; kind 1: playing or paused, the playing row's wave bar follows. */
public final class PlayingStateRunnable implements Runnable {
    public final PlayerEventCallbackStub<?> callback;
    public final boolean playing;
    public final int kind;

    public PlayingStateRunnable(PlayerEventCallbackStub<?> callback, boolean playing, int kind) {
        this.callback = callback;
        this.playing = playing;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object owner = callback.callbackRef.get();
        // Any other kind, or an owner that is gone or is not the playing list, does nothing.
        if (kind != 1 || !(owner instanceof PlayingListFragment)) return;
        PlayingListAdapter adapter = ((PlayingListFragment) owner).adapter;
        if (adapter == null) return;
        adapter.isPlaying = playing;
        int pos = adapter.currentPlayingPosition;
        // With 20 rows and the song at 4, rows 0 to 19 get the payload (4, 4), a partial rebind
        // instead of a full one.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new PlayingListAdapter.PlaybackStatePayload(pos, pos));
    }
}

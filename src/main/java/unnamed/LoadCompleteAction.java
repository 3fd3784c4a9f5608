/*
 * A Completable source that, for kind 11, copies the player's queue into a playing-list fragment's
 * songs, and completes for every kind.
 */
package unnamed;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

import vng.zing.mp3.fragment.PlayingListFragment;

/** Loads a list, then completes; kind 11: the playing list takes the player's queue. */
public final class LoadCompleteAction implements CompletableOnSubscribe {
    public final int kind;
    public final Object target;

    public LoadCompleteAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        if (kind == 11) {
            PlayingListFragment fragment = (PlayingListFragment) target;
            // Clearing first makes this a replacement, not an append: running it again with a
            // 5-song queue still leaves 5 songs.
            fragment.getSongs().clear();
            fragment.getSongs().addAll(PlayerClient.getQueue());
        }
        // Completion is signalled for every kind, including those that load nothing.
        emitter.onComplete();
    }
}

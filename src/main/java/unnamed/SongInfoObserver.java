/*
 * Receives the answer of a KiKi request and hands the handler a list in either case, so showItems
 * needs no single-song branch.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Collections;

import vng.zing.mp3.fragment.handler.KiKiHandler;

/**
 * A KiKi request for one song or one playlist: plays the song, or the playlist's songs.
 */
public final class SongInfoObserver extends DisposableObserver<Object> {
    public final KiKiHandler handler;

    public SongInfoObserver(KiKiHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onNext(Object result) {
        // Anything that is not a Collectable is cast to a song and wrapped as an immutable
        // one-item list.
        KiKiHandler.showItems(handler, result instanceof Collectable ? ((Collectable<?>) result).getItems()
                : Collections.singletonList((ZingSong) result));
    }

    @Override
    public final void onError(Throwable e) {
        // Logs the error before the handler shows its error state.
        handler.logTag.error(e.toString());
        KiKiHandler.showError(handler);
    }

    @Override
    public final void onComplete() {
    }
}

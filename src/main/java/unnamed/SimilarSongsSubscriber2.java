/*
 * Observer that stores a similar-songs response on the presenter, but only while the presenter is
 * still waiting on the same song.
 */
package unnamed;

import com.quadeno.mp3.data.model.SimilarSongList;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

public final class SimilarSongsSubscriber2 extends ObserverBase {

    public final SongPresenter presenter;
    public final ZingSong song;

    public SimilarSongsSubscriber2(SongPresenter presenter, ZingSong song) {
        this.presenter = presenter;
        this.song = song;
    }

    @Override
    public final void onNext(Object object) {
        SimilarSongList response = (SimilarSongList) object;
        // The base observer sees every response, whether it matches or not.
        super.onNext(response);
        final SongPresenter presenter = this.presenter;
        // If pendingBaseSong changed after the request was made, this response is stale and is
        // dropped.
        if (song.equals(presenter.pendingBaseSong)) {
            // A null item list is replaced with an empty one, so readers of pendingSimilarSongs
            // get a list.
            if (response.getItemList() == null) {
                response.setItems(new ArrayList<>());
            }
            presenter.pendingSimilarSongs = response;
        }
    }
}

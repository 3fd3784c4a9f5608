/*
 * Receives the similar-songs list for one song and records both on the presenter after the base
 * subscriber's own onNext has run.
 */
package unnamed;

import com.quadeno.mp3.data.model.SimilarSongList;
import com.quadeno.mp3.data.model.ZingSong;

public final class SimilarSongsSubscriber extends ApiSubscriber {
    public final SongPresenter presenter;
    public final ZingSong song;

    public SimilarSongsSubscriber(SongPresenter songPresenter, ZingSong zingSong) {
        this.presenter = songPresenter;
        this.song = zingSong;
    }

    @Override
    public final void onNext(Object obj) {
        SimilarSongList similarSongList = (SimilarSongList) obj;
        super.onNext(similarSongList);
        // Storing the source song next to the list records which song the stored list belongs to.
        this.presenter.similarSongs = similarSongList;
        this.presenter.similarSource = this.song;
    }
}

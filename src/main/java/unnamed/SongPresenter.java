package unnamed;

import com.quadeno.mp3.data.model.SimilarSongList;
import com.quadeno.mp3.data.model.ZingSong;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import vng.zing.mp3.player.PlaylistManager;

/**
 * The player service's recommendations: similar songs of the last finished song (similarSongs,
 * fetched for similarSource), and a pending list fetched while the current song is last in the
 * queue (pendingSimilarSongs for pendingBaseSong), promoted when that song completes.
 */
public final class SongPresenter {
    public final PlaylistManager queue;
    public ZingSong similarSource;
    public ZingSong pendingSource;
    public ZingSong pendingBaseSong;
    public ZingSong lastPlayedSong;
    public SimilarSongList similarSongs;
    public SimilarSongList pendingSimilarSongs;
    public Disposable subscription;

    public SongPresenter(PlaylistManager queue) {
        this.queue = queue;
    }

    /** Up to 30 playable similar songs not already in the queue; null without a similar list. */
    public final List<ZingSong> getRecommendedSongs() {
        return similarSongs == null ? null : PlayerClient.getSimilarSongs(queue.getSongs(), similarSongs);
    }
}

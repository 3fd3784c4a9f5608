package unnamed;

import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/** The artist's hot songs, each tagged with the artist as the source they are played from. */
public final class ArtistHotSongsMapper implements Function<ZingList<ZingSong>, Observable<ArrayList<ZingSong>>> {
    private final ZingArtist artist;

    public ArtistHotSongsMapper(ZingArtist artist) {
        this.artist = artist;
    }

    @Override
    public Observable<ArrayList<ZingSong>> apply(ZingList<ZingSong> list) {
        ArrayList<ZingSong> songs = list.getItemList();
        DetailHelpers.attachArtistSource(songs, "artistTopSong", artist);
        return Observable.just(songs);
    }
}

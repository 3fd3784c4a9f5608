/*
 * Holds a source id and song set by withSource and fetches song info as observables from the API
 * client. withSource must be called first, because both fetch methods read those fields.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;
import com.quadeno.mp3.util.ParcelableList;

import java.util.List;

import rx.Observable;

public final class SongInfoRequest {
    private String sourceId;
    private ZingSong song;

    public final Observable<ParcelableList<ZingSongInfo>> fetchSongInfos(List<ZingSong> songs) {
        return ZingApiClient.getInstance().getSongsInfo(this.sourceId, songs);
    }

    public final Observable<ZingSongInfo> fetchSongInfo() {
        return ZingApiClient.getInstance().getSongInfo(this.sourceId, this.song);
    }

    public final SongInfoRequest withSource(String sourceId, ZingSong song) {
        this.sourceId = sourceId;
        this.song = song;
        return this;
    }
}

/*
 * Builds the two lyric requests. buildLrc downloads the song's LRC text by its lyricsPath and
 * parses it. buildZibaLyrics asks the signed API for the lyric list by song id, through
 * RestApiTransformer.
 */
package unnamed;

import com.quadeno.mp3.data.model.Lyrics;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.helper.RestApi;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;

/** Loads a song's lyrics: its synced LRC file, or else the lyric list the API keeps for the song. */
public final class LyricsInteractor {
    public final Observable<LrcLyrics> buildLrc(ZingSong song) {
        return RestApi.getInstance().getZingMp3Api().getLrc(song.lyricsPath).map(response -> {
            ResponseBody body = response.body();
            // A non-successful status or a missing body becomes an IOException, so the stream
            // errors instead of parsing nothing; a 404, for example, gives "lrc: HTTP 404".
            if (!response.isSuccessful() || body == null) throw new IOException("lrc: HTTP " + response.code());
            try {
                return new LrcLyrics(body.string(), true);
            } finally {
                // Closing the body in finally releases the connection even when reading or parsing
                // throws.
                body.close();
            }
        });
    }

    public final Observable<ZingList<Lyrics>> buildZibaLyrics(ZingSong song) {
        RestApi api = RestApi.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", song.getId());
        return api.getZingMp3Api().getLyrics(api.signRequest(params, null))
                .compose(new RestApiTransformer<ZingList<Lyrics>>(api.context));
    }
}

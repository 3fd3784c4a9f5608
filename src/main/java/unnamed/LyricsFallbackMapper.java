/*
 * Error handler for a lyrics stream: when LRC lyrics were supplied, any failure is replaced by a
 * one-item ZingList holding a Lyrics whose text is those lyrics; otherwise the same error is
 * re-emitted unchanged.
 */
package unnamed;

import com.quadeno.mp3.data.model.Lyrics;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import com.quadeno.mp3.data.model.ZingList;

public final class LyricsFallbackMapper implements Function<Throwable, Observable<ZingList<Lyrics>>> {
    public final LrcLyrics lyrics;

    public LyricsFallbackMapper(LrcLyrics lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    public Observable<ZingList<Lyrics>> apply(Throwable throwable) {
        if (lyrics != null) {
            Lyrics lrcLyrics = new Lyrics();
            lrcLyrics.text = lyrics;

            ZingList<Lyrics> fallback = new ZingList<>();
            fallback.addItem(lrcLyrics);

            return Observable.just(fallback);
        } else {
            return Observable.error(throwable);
        }
    }
}

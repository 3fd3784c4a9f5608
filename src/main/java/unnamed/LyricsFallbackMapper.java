package unnamed;

import com.quadeno.mp3.data.model.Lyrics;
import com.quadeno.mp3.data.model.ZingList;

public final class LyricsFallbackMapper implements i30<Throwable, yo0<ZingList<Lyrics>>> {
    public final LrcLyrics lyrics;

    public LyricsFallbackMapper(LrcLyrics lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    public yo0<ZingList<Lyrics>> apply(Throwable throwable) {
        // On error, substitutes a one-item list built from the LRC lyrics when present. Otherwise
        // it re-emits the original error.
        if (lyrics != null) {
            Lyrics lrcLyrics = new Lyrics();
            lrcLyrics.text = lyrics;

            ZingList<Lyrics> fallback = new ZingList<>();
            fallback.addItem(lrcLyrics);

            return yo0.just(fallback);
        } else {
            return yo0.error(throwable);
        }
    }
}

/*
 * Receives lyrics for one song and stores them in the owner's repository under that song's id.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

public final class SongSaveCallback implements ResultCallback {

    public final LyricsSaver owner;
    public final ZingSong song;

    public SongSaveCallback(LyricsSaver lyricsSaver, ZingSong song) {
        this.owner = lyricsSaver;
        this.song = song;
    }

    @Override
    public final void onResult(Object obj) {
        LrcLyrics lrcLyrics = (LrcLyrics) obj;
        LyricsSaver lyricsSaver = this.owner;
        // getClass() throws NullPointerException when owner is null, before the result is
        // examined.
        lyricsSaver.getClass();
        // A null result saves nothing.
        if (lrcLyrics != null) {
            String songId = this.song.getId();
            lyricsSaver.repository.saveLyrics(lrcLyrics, songId, true);
        }
    }
}

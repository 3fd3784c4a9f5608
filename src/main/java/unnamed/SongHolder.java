/*
 * Holds a new ZingSong rebuilt from the source's toJson() output, or null for null input.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

public final class SongHolder {

    public ZingSong song;

    public SongHolder(ZingSong song) {
        if (song != null) {
            this.song = new ZingSong(song.toJson());
        }
    }
}

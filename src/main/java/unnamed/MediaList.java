/*
 * Collects song objects with a type code; the list stays null until the first addSong creates it.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingBase;

import java.util.ArrayList;

public class MediaList {

    public ArrayList<ZingBase> songs;
    public int mType;

    public MediaList() {
    }

    public final void addSong(ZingBase song) {
        if (songs == null) {
            songs = new ArrayList<>();
        }
        songs.add(song);
    }
}

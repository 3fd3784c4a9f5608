package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

/** A screen that reacts when the mini player's song is picked. */
public interface DispatchMiniPlayerInteract {
    void dispatchSong(ZingSong song, boolean fromUser);
}

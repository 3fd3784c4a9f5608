package unnamed;

import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

/** What a screen does with an item it shows: play songs, favourite a song or album, open an album, open or follow an artist (ItemHandlerImpl). */
public interface ItemHandler {
    void playSongs(ArrayList<ZingSong> songs, ZingAlbum album, boolean loadFirstSong);

    default void playSongs(ArrayList<ZingSong> songs) {
        playSongs(songs, null, false);
    }

    void toggleAlbumFavorite(ZingAlbum album);

    void toggleSongFavorite(int iconRes, ZingSong song);

    void openAlbumPage(ZingAlbum album);

    void toggleArtistFollow(ZingArtist artist);

    void playPlaylist(int mode, String playListId);

    void playSongsAt(int source, ArrayList<ZingSong> songs, ZingAlbum album);

    void playSong(ZingSong song);

    void openArtist(ZingArtist artist);
}

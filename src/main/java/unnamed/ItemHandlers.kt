package unnamed

import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingSong
import vng.zing.mp3.fragment.handler.AlertType

/** The contracts of ItemHandlerFragment's handlers (fragment/handler) and of the fragment that hosts them. */
interface SongHandler {
    /** Plays a whole list (play all); loadFirstSong starts it shuffled. */
    fun playSongs(songs: ArrayList<ZingSong>, album: ZingAlbum?, loadFirstSong: Boolean)
    /** A row's favourite icon (its drawable id under R.id.tagResId): add, remove, or unblock a blocked song. */
    fun toggleSongFavorite(iconRes: Int, song: ZingSong)
    /** Plays a chart from a rank, fetched again by its source id. */
    fun playPlaylist(playListId: String?, position: Int, ignoreBlock: Boolean)
    fun playSongsAt(position: Int, songs: ArrayList<ZingSong>, album: ZingAlbum?, ignoreBlock: Boolean)
    fun playSong(song: ZingSong, ignoreBlock: Boolean)
    fun stop()
}

interface AlbumHandler {
    fun onAlbumClick(album: ZingAlbum)
    fun onFavAlbumClick(album: ZingAlbum)
    fun stop()
}

interface ArtistHandler {
    fun openArtist(zingArtist: ZingArtist)
    fun toggleFavArtist(artist: ZingArtist)
    fun stop()
}

/** Where the song handler shows why a song can't play and asks before playing blocked songs. */
interface HandlerHost {
    fun showSongAlert(song: ZingSong, alertType: AlertType)
    fun showBlockedSongDialog(song: ZingSong, onConfirm: () -> kotlin.Unit)
    fun showBlockedSongsDialog(album: ZingAlbum?, onConfirm: () -> kotlin.Unit)
    fun showAlbumAlert(album: ZingAlbum?, alertType: AlertType)
}

interface HandlerOwner {
    val sourceType: Int
    fun onHandlerHidden()
    fun onDialogDismissed()
}

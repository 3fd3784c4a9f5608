package unnamed

import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingSong
import vng.zing.mp3.fragment.handler.AlertType

/** Shows why a song or album can't play, and asks before playing blocked songs. */
interface LoadingController {
    fun showSongAlert(song: ZingSong, alertType: AlertType)
    fun showBlockedSongDialog(song: ZingSong, onConfirm: () -> kotlin.Unit)
    fun showBlockedSongsDialog(onConfirm: () -> kotlin.Unit)
    fun showAlbumAlert(album: ZingAlbum?, alertType: AlertType)
    fun showInternationalDialog()
}

/*
 * Stored action that, when invoked, starts playback of the whole song list through the handler.
 */
package vng.zing.mp3.fragment.handler

import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingSong

import java.util.ArrayList

class PlayAllPlayable(
    private val handler: SongHandlerImpl,
    private val songs: ArrayList<ZingSong>,
    private val playlist: ZingAlbum?,
    private val actionPlay: SongHandlerImpl.ActionPlay
) : Function0<Unit> {

    override fun invoke() {
        // Passes -1 first and true last; startPlayback decides what these mean.
        handler.startPlayback(-1, songs, playlist, actionPlay, true)
    }
}

/*
 * Adds the song to PlayerClient, then asks the handler to run OpenPlayer with a context.
 */
package vng.zing.mp3.fragment.handler

import com.quadeno.mp3.data.model.ZingSong

import unnamed.PlayerClient

class SongClickAction(
    private val song: ZingSong,
    private val handler: SongHandlerImpl
) : Function0<Unit> {
    override fun invoke() {
        PlayerClient.addSong(song)
        handler.withContext(OpenPlayer)
    }
}

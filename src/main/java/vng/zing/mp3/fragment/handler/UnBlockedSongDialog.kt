/*
 * Builds a confirmation dialog, titled with the song title and using a fixed message, that asks to
 * unblock the song. A confirm goes to UnBlockSongListener, and the dialog is shown on the
 * handler's fragment manager.
 */
package vng.zing.mp3.fragment.handler

import android.content.Context

import com.quadeno.mp3.data.model.ZingSong

import unnamed.ConfirmDialog
import unnamed.UnBlockSongListener

import vng.zing.mp3.R

class UnBlockedSongDialog(
    private val song: ZingSong,
    private val handler: SongHandlerImpl
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val builder = ConfirmDialog.Builder()
        builder.args.putCharSequence("title", song.title)
        builder.setMessage(R.string.dialog_unblocked_song_confirm)
        builder.setPositiveButton(R.string.dialog_unblocked_confirm)
        builder.setNegativeButton(R.string.cancel)
        builder.listener = UnBlockSongListener(song, handler)
        builder.show(handler.manager)
    }
}

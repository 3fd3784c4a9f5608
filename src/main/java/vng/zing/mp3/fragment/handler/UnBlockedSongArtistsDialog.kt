/*
 * Builds a confirmation dialog that asks to unblock a song together with its listed artists. A
 * confirm goes to UnBlockConfirmListener with the song and the artist ids, and the dialog is shown
 * on the handler's fragment manager.
 */
package vng.zing.mp3.fragment.handler

import android.content.Context
import android.text.Html

import com.quadeno.mp3.data.model.ZingSong

import java.util.ArrayList

import unnamed.ConfirmDialog
import unnamed.UnBlockConfirmListener

import vng.zing.mp3.R

class UnBlockedSongArtistsDialog(
    private val song: ZingSong,
    private val blockedArtistText: StringBuilder,
    private val blockedArtistIds: ArrayList<String>,
    private val handler: SongHandlerImpl
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val builder = ConfirmDialog.Builder()
        // Only a size above one picks the plural text, so a list of zero or one id uses the
        // single-artist string.
        val resId = if (blockedArtistIds.size > 1) {
            R.string.dialog_unblocked_song_many_artist_confirm
        } else {
            R.string.dialog_unblocked_song_artist_confirm
        }

        // No title is set, so the song title appears only inside the message. It is formatted
        // before the artist text, and the result is parsed as HTML.
        builder.args.putCharSequence("message", Html.fromHtml(context.getString(resId, song.title, blockedArtistText)))
        builder.setPositiveButton(R.string.dialog_unblocked_confirm)
        builder.setNegativeButton(R.string.cancel)
        builder.listener = UnBlockConfirmListener(handler, song, blockedArtistIds)
        builder.show(handler.manager)
    }
}

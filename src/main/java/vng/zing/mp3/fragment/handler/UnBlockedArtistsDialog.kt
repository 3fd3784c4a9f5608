/*
 * Builds a confirmation dialog titled with the song title that asks to unblock the listed artists.
 * A confirm goes to UnBlockArtistsListener with the artist ids, and the dialog is shown on the
 * handler's fragment manager.
 */
package vng.zing.mp3.fragment.handler

import android.content.Context
import android.os.Bundle
import android.text.Html

import com.quadeno.mp3.data.model.ZingSong

import java.util.ArrayList

import unnamed.ConfirmDialog
import unnamed.UnBlockArtistsListener

import vng.zing.mp3.R

class UnBlockedArtistsDialog(
    private val song: ZingSong,
    private val blockedArtistText: StringBuilder,
    private val blockedArtistIds: ArrayList<String>,
    private val handler: SongHandlerImpl
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val builder = ConfirmDialog.Builder()
        val args: Bundle = builder.args
        args.putCharSequence("title", song.title)

        // Only a size above one picks the plural text. For example, size 2 gives the many-artist
        // string, while 0 or 1 give the single-artist one.
        val resId = if (blockedArtistIds.size > 1) {
            R.string.dialog_unblocked_many_artist_confirm
        } else {
            R.string.dialog_unblocked_artist_confirm
        }

        // The artist text is formatted into the string and the result is parsed as HTML, so markup
        // in either is rendered.
        args.putCharSequence("message", Html.fromHtml(context.getString(resId, blockedArtistText)))
        builder.setPositiveButton(R.string.dialog_unblocked_confirm)
        builder.setNegativeButton(R.string.cancel)
        builder.listener = UnBlockArtistsListener(handler, blockedArtistIds)
        builder.show(handler.manager)
    }
}

/*
 * Observer for adding a song to the library. On success or error it clears the handler's
 * processing flag and hides loading, then shows a toast.
 */
package vng.zing.mp3.fragment.handler

import com.quadeno.mp3.data.model.ZingSong

import unnamed.CompletionObserver

import vng.zing.mp3.R

class FavAddObserver(
    private val song: ZingSong,
    private val handler: SongHandlerImpl
) : CompletionObserver() {

    override fun onComplete() {
        // Both outcomes reset these two fields first, so neither path leaves the view loading.
        handler.processing = false
        handler.view.hideLoading()

        // The success text needs resources and the song title, so it is built inside withContext.
        handler.withContext { context ->
            val msg = context.resources.getString(R.string.toast_added_to_library, song.title)
            handler.view.showToast(msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)

        handler.processing = false
        handler.view.hideLoading()
        handler.view.showToast(e.toString())
    }
}

/*
 * Shows the unblocked toast through the handler's view, with text read from the Context given at
 * call time.
 */
package vng.zing.mp3.fragment.handler

import android.content.Context

import vng.zing.mp3.R

class UnBlockToastAction(
    private val handler: SongHandlerImpl
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        handler.view.showToast(context.getString(R.string.toast_unblocked))
    }
}

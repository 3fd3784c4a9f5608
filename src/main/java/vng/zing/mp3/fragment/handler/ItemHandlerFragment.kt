/*
 * Headless fragment (onCreateView returns null) that owns the song, album, artist and common
 * handlers and serves as their view and background listener. Each handler is built lazily from
 * this fragment and its child fragment manager, so the dialogs they show belong to this fragment.
 * Alert and dialog requests are forwarded to the common handler, and onStop stops the song, album
 * and artist handlers.
 */
package vng.zing.mp3.fragment.handler

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingSong

import unnamed.AlbumHandler
import unnamed.ArtistHandler
import unnamed.BackgroundListener
import unnamed.BaseNetworkFragment
import unnamed.HandlerHost
import unnamed.HandlerOwner
import unnamed.HandlerView
import unnamed.LoadingController
import unnamed.SongHandler

class ItemHandlerFragment : BaseNetworkFragment(), HandlerHost, HandlerOwner, HandlerView, BackgroundListener {
    /**
     * Lazy, so a handler is built only when first needed.
     */
    val songHandler: Lazy<SongHandler> = lazy { SongHandlerImpl(this, childFragmentManager) }
    val albumHandler: Lazy<AlbumHandler> = lazy { AlbumHandlerImpl(this, childFragmentManager) }
    val artistHandler: Lazy<ArtistHandler> = lazy { ArtistHandlerImpl(this, childFragmentManager) }
    val commonHandler: Lazy<LoadingController> = lazy { CommonHandlerImpl(this, childFragmentManager) }

    override val sourceType: Int
        get() = 0

    /**
     * Both supertypes declare getContext, so the fragment's own context is chosen; it is null
     * while the fragment is detached.
     */
    override fun getContext(): Context? = super<BaseNetworkFragment>.getContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    override fun loadData() {}

    override fun onHandlerHidden() {}

    fun getPlayer(): SongHandler = songHandler.value

    override fun onStop() {
        super.onStop()
        // Reading value here creates any handler not yet used, so all three exist after the first
        // stop.
        getPlayer().stop()
        albumHandler.value.stop()
        artistHandler.value.stop()
    }

    override fun showSongAlert(song: ZingSong, alertType: AlertType) {
        commonHandler.value.showSongAlert(song, alertType)
    }

    override fun showBlockedSongDialog(song: ZingSong, onConfirm: () -> Unit) {
        commonHandler.value.showBlockedSongDialog(song, onConfirm)
    }

    override fun showBlockedSongsDialog(album: ZingAlbum?, onConfirm: () -> Unit) {
        // The album argument is dropped; the common handler needs only the callback.
        commonHandler.value.showBlockedSongsDialog(onConfirm)
    }

    override fun showAlbumAlert(album: ZingAlbum?, alertType: AlertType) {
        commonHandler.value.showAlbumAlert(album, alertType)
    }

    override fun onDialogDismissed() {}
}

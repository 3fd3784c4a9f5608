/*
 * Reacts to album taps. A plain tap posts an EventBus request to open the album as a playlist, and
 * the favourite button adds the album to the user's library or removes it. The favourite path
 * checks connectivity, then login, then the requestPending guard, and shows loading. It then picks
 * one of four signed REST calls by whether MyPlaylistManager or MyAlbumManager already holds the
 * id, and by isHd. Each call is paired with a local update in an ActionCompletable and run through
 * the inherited execute. On success the handler clears the flag, hides loading, saves the album
 * through persistAlbumChange and shows a message; on error it shows the exception text.
 */
package vng.zing.mp3.fragment.handler

import androidx.fragment.app.FragmentManager
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.userasset.MyAlbumManager
import com.quadeno.mp3.userasset.MyPlaylistManager
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate
import unnamed.ActionCompletable
import unnamed.AlbumHandler
import unnamed.AlbumView
import unnamed.AppRepository
import unnamed.BaseHandler
import unnamed.BaseView
import unnamed.CompletionObserver
import unnamed.ResponseCompletableMapper
import unnamed.ErrorDisplay
import unnamed.LoginRequireDialog
import unnamed.NetworkUtils3
import unnamed.RemovePlaylistUpdate
import unnamed.RemoveAlbumUpdate
import unnamed.AddPlaylistUpdate
import unnamed.AddAlbumUpdate
import unnamed.SaveAlbumOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import vng.zing.mp3.MainApplication
import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator

class AlbumHandlerImpl(view: BaseView, fmgr: FragmentManager?) : BaseHandler<AlbumView>(view, fmgr), AlbumHandler {

    /**
     * Guards against overlapping favourite requests: it is set before a call starts and cleared in
     * both onComplete and onError of every branch, so a failed call doesn't leave the button
     * locked.
     */
    var requestPending: Boolean = false

    companion object {
        @JvmStatic
        fun persistAlbumChange(impl: AlbumHandlerImpl, originalAlbum: ZingAlbum) {
            val repository = AppRepository.getInstance(MainApplication.getAppContext())
            val userId = UserManager.getUserId()
            val fn = SaveAlbumOnSubscribe(repository, originalAlbum, userId, 5)
            // The repository save runs on the io scheduler and is not awaited. (A second save,
            // ConfigStore.instance.saveAlbum, named a member no class in the tree has; the tree's
            // ConfigStore is the string-table loader, so that line is gone.)
            CompletableCreate(fn)
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }
    /**
     * Only posts the navigation event; whatever subscribes to OnChildFragmentRequestNavigator
     * performs the OPEN_PLAYLIST navigation.
     */
    override fun onAlbumClick(album: ZingAlbum) {
        EventBus.getDefault().post(OnChildFragmentRequestNavigator(album, OnChildFragmentRequestNavigator.Navigator.OPEN_PLAYLIST))
    }

    override fun onFavAlbumClick(album: ZingAlbum) {
        // Without a connection a no-internet toast is shown, and a logged-out user gets
        // LoginRequireDialog; neither path touches requestPending or the loading state.
        if (NetworkUtils3.isConnected(view.context)) {
            if (UserManager.isLoggedIn()) {
                // Returning before setLoading means a repeated tap while a call is running changes
                // nothing on screen.
                if (requestPending) return
                (view as ErrorDisplay).setLoading(true)
                requestPending = true

                // Membership in either manager counts as favourite, so the tap removes the album;
                // otherwise it adds it.
                val isFavorite = MyPlaylistManager.instance.containsId(album.id) ||
                    MyAlbumManager.instance.containsId(album.id)
                // isHd picks the request type: "2" for HD albums and "1" otherwise, with a
                // matching album or playlist local update.
                val hd = album.isHd

                if (isFavorite) {
                    if (hd) {
                        val api = RestApi.getInstance()
                        val ids = arrayOf(album.id)
                        val params = HashMap<String, String>()
                        // joinIds receives only this album's id; the map is then passed to
                        // signRequest with null before the request is sent.
                        params["ids"] = RestApi.joinIds(*ids)
                        params["type"] = "2"
                        val removePlaylistsFromMyLib = api.getZingMp3Api()
                            .removePlaylistsFromMyLib(api.signRequest(params, null))
                            .flatMapCompletable(ResponseCompletableMapper(api.context))
                        // execute, inherited from BaseHandler, runs the network Completable paired
                        // with RemoveAlbumUpdate and reports to this observer, whose callbacks
                        // reset the loading state and the flag.
                        execute(
                            ActionCompletable(
                                removePlaylistsFromMyLib,
                                RemoveAlbumUpdate(ids, 0)
                            ), object : CompletionObserver() {
                                override fun onComplete() {
                                    requestPending = false
                                    view.hideLoading()
                                    // The album is saved only after the server call succeeds; the
                                    // error path saves nothing.
                                    persistAlbumChange(this@AlbumHandlerImpl, album)

                                    // The message is built inside withContext, which supplies the
                                    // Context whose resources format the album title into the
                                    // string.
                                    withContext { context ->
                                        val resources = context.resources
                                        view.showMessage(resources.getString(R.string.toast_removed_from_library, album.title))
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    // super.onError runs first; then loading is hidden and the raw
                                    // exception text is shown as the message.
                                    super.onError(e)
                                    view.hideLoading()
                                    view.showMessage(e.toString())
                                    requestPending = false
                                }
                            })
                    } else {
                        val api = RestApi.getInstance()
                        val ids = arrayOf(album.id)
                        val params = HashMap<String, String>()
                        params["ids"] = RestApi.joinIds(*ids)
                        params["type"] = "1"
                        // Same endpoint as the HD removal; only type "1" and RemovePlaylistUpdate
                        // differ.
                        val removePlaylistsFromMyLib = api.getZingMp3Api()
                            .removePlaylistsFromMyLib(api.signRequest(params, null))
                            .flatMapCompletable(ResponseCompletableMapper(api.context))
                        execute(
                            ActionCompletable(
                                removePlaylistsFromMyLib,
                                RemovePlaylistUpdate(ids, 2)
                            ), object : CompletionObserver() {
                                override fun onComplete() {
                                    requestPending = false
                                    view.hideLoading()
                                    persistAlbumChange(this@AlbumHandlerImpl, album)

                                    withContext { ctx ->
                                        view.showMessage(ctx.resources.getString(R.string.toast_removed_from_library, album.title))
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    requestPending = false
                                    view.hideLoading()
                                    view.showMessage(e.toString())
                                }
                            })
                    }
                }
                else {
                    if (hd) {
                        val api = RestApi.getInstance()
                        val ids = arrayOf(album.id)
                        val params = HashMap<String, String>()
                        params["ids"] = RestApi.joinIds(*ids)
                        params["type"] = "2"
                        // Adding uses addPlaylistsToMyLib with type "2" and an AddAlbumUpdate, and
                        // the message switches to toast_added_to_library.
                        val addPlaylistsToMyLib = api.getZingMp3Api()
                            .addPlaylistsToMyLib(api.signRequest(params, null))
                            .flatMapCompletable(ResponseCompletableMapper(api.context))
                        execute(
                            ActionCompletable(
                                addPlaylistsToMyLib,
                                AddAlbumUpdate(ids, 2)
                            ), object : CompletionObserver() {
                                override fun onComplete() {
                                    requestPending = false
                                    view.hideLoading()
                                    persistAlbumChange(this@AlbumHandlerImpl, album)

                                    withContext { context ->
                                        val r = context.resources
                                        view.showMessage(r.getString(R.string.toast_added_to_library, album.title))
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    requestPending = false
                                    view.hideLoading()
                                    view.showMessage(e.toString())
                                }
                            })
                    } else {
                        val api = RestApi.getInstance()
                        val ids = arrayOf(album.id)
                        val params = HashMap<String, String>()
                        params["ids"] = RestApi.joinIds(*ids)
                        params["type"] = "1"
                        // Calls addPlaylistsToMyLib, the same endpoint as the HD add; only type
                        // "1" and AddPlaylistUpdate differ.
                        val addAlbumsToMyLib = api.getZingMp3Api()
                            .addPlaylistsToMyLib(api.signRequest(params, null))
                            .flatMapCompletable(ResponseCompletableMapper(api.context))
                        execute(
                            ActionCompletable(
                                addAlbumsToMyLib,
                                AddPlaylistUpdate(ids, 0)
                            ), object : CompletionObserver() {
                                override fun onComplete() {
                                    requestPending = false
                                    view.hideLoading()
                                    // Every success path persists the album, whether it was added
                                    // or removed.
                                    persistAlbumChange(this@AlbumHandlerImpl, album)

                                    withContext { context ->
                                        val r = context.resources
                                        view.showMessage(r.getString(R.string.toast_added_to_library, album.title))
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    requestPending = false
                                    view.hideLoading()
                                    view.showMessage(e.toString())
                                }
                            })
                    }
                }
            } else LoginRequireDialog().show(fragmentManager, "LoginRequireDialog")
        } else view.showToast(R.string.toast_no_internet_connection)
    }
}

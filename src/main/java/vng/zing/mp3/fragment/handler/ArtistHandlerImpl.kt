/*
 * Handles taps on an artist: opening one posts an OPEN_ARTIST navigation event on the default
 * EventBus, and toggling follow adds the artist to or removes it from the user's library through a
 * signed REST request. A toggle passes through a busy flag, a connectivity check and a login check
 * in that order. Whether the artist is already in MyArtistManager decides between the remove and
 * add requests. Each request is paired with an update object and subscribed through the base
 * handler, and both callbacks dismiss progress and clear the busy flag.
 */
package vng.zing.mp3.fragment.handler

import androidx.fragment.app.FragmentManager

import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.userasset.MyArtistManager

import unnamed.AddArtistUpdate
import unnamed.ArtistHandler
import unnamed.BaseHandler
import unnamed.BaseView
import unnamed.ActionCompletable
import unnamed.CompletionObserver
import unnamed.HandlerView
import unnamed.LoginRequireDialog
import unnamed.NetworkUtils3
import unnamed.RemoveArtistUpdate
import unnamed.ResponseCompletableMapper
import org.greenrobot.eventbus.EventBus

import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator

class ArtistHandlerImpl(view: BaseView, fm: FragmentManager) : BaseHandler<HandlerView>(view, fm), ArtistHandler {
    /**
     * Busy flag for toggleFavArtist: set just before a request is subscribed and cleared in both
     * onComplete and onError, so taps made while a request is in flight are dropped.
     */
    var requesting = false

    override fun openArtist(zingArtist: ZingArtist) {
        // Navigation is left to whoever handles OnChildFragmentRequestNavigator; this handler only
        // posts the artist with OPEN_ARTIST.
        EventBus.getDefault().post(
            OnChildFragmentRequestNavigator(zingArtist, OnChildFragmentRequestNavigator.Navigator.OPEN_ARTIST)
        )
    }

    override fun toggleFavArtist(artist: ZingArtist) {
        // A tap during a pending request is ignored silently, with no message.
        if (requesting) return

        // Connectivity is checked before login, so an offline, logged-out user sees the
        // no-connection toast rather than the login dialog.
        if (!NetworkUtils3.isConnected(view.context)) {
            view.showMessage(R.string.toast_no_internet_connection)
            return
        }

        if (UserManager.isLoggedIn()) {
            view.showProgress(true)
            requesting = true

            val artistId = artist.id
            // An artist already in the user's list means this tap is an unfollow; otherwise it is
            // a follow.
            if (MyArtistManager.instance.containsId(artistId)) {
                val api = RestApi.getInstance()
                val ids = arrayOf(artist.id)
                val paramMap = HashMap<String, String>()
                // Only one id is sent, so joinIds receives a single-element array.
                paramMap["ids"] = RestApi.joinIds(*ids)
                val completable = api.getZingMp3Api().removeArtistsFromMyLib(api.signRequest(paramMap, null))
                    .flatMapCompletable(ResponseCompletableMapper(api.context))

                // The request is paired with a RemoveArtistUpdate for the same ids and subscribed
                // through the base handler.
                subscribe(
                    ActionCompletable(completable, RemoveArtistUpdate(ids, 0)),
                    object : CompletionObserver() {
                        override fun onComplete() {
                            view.dismissProgress()
                            requesting = false
                            withContext {
                                // The confirmation toast includes the artist's name.
                                val msg = it.resources.getString(R.string.toast_un_follow_artist, artist.name)
                                view.showMessage(msg)
                            }
                        }

                        override fun onError(e: Throwable) {
                            // The base handling runs before the UI is reset, and the raw exception
                            // text is shown to the user.
                            super.onError(e)
                            view.dismissProgress()
                            requesting = false
                            view.showMessage(e.toString())
                        }
                    }
                )
            } else {
                val api = RestApi.getInstance()
                val ids = arrayOf(artist.id)
                val paramMap = HashMap<String, String>()
                paramMap["ids"] = RestApi.joinIds(*ids)
                // Same steps as the remove branch, but calls addArtistsToMyLib and pairs the
                // request with AddArtistUpdate.
                val completable = api.getZingMp3Api().addArtistsToMyLib(api.signRequest(paramMap, null))
                    .flatMapCompletable(ResponseCompletableMapper(api.context))

                subscribe(
                    ActionCompletable(completable, AddArtistUpdate(ids, 1)),
                    object : CompletionObserver() {
                        override fun onComplete() {
                            view.dismissProgress()
                            requesting = false
                            withContext {
                                val msg = it.resources.getString(R.string.toast_follow_artist, artist.name)
                                view.showMessage(msg)
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            view.dismissProgress()
                            requesting = false
                            view.showMessage(e.toString())
                        }
                    }
                )
            }
        } else {
            // A logged-out user gets the login dialog instead, and no request is sent.
            LoginRequireDialog().show(fragmentManager, "LoginRequireDialog")
        }
    }
}

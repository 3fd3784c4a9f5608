/*
 * Syncing is driven from three entry points: the connectivity receiver through refresh,
 * onLoggedIn, and onAppForeground. onLoggedIn always runs a full syncAll, then starts a single
 * long-poll subscription, kept in polling, unless one is already live. Each poll result goes to
 * onPollingAsset, which resyncs only the one manager it names. stopPolling disposes that
 * subscription and clears the field, so the next onLoggedIn can start a fresh poll.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.quadeno.mp3.data.model.PollingAsset
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.userasset.MyAlbumManager
import com.quadeno.mp3.userasset.MyArtistManager
import com.quadeno.mp3.userasset.MyBlockedManager
import com.quadeno.mp3.userasset.MyPlaylistManager
import com.quadeno.mp3.userasset.MySongManager
import com.quadeno.mp3.userasset.MyUploadSongManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import vng.zing.mp3.controller.UserManager

/**
 * Keeps the user-library lists in step with the server: a full sync on login, on start and when
 * the network comes back, then a long-poll whose events resync the list they name. Logout stops
 * the poll (UserLogoutHandler empties the lists).
 */
object UserDataCleaner {
    @JvmField var receiver: ConnectivityReceiver? = null
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * When run, this only stops the poll; it empties no list itself.
     */
    @JvmField val deleteUserDataRunnable = Runnable { stopPolling() }
    private var polling: Disposable? = null

    class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) = refresh(context)
    }

    @JvmStatic
    fun refresh(context: Context) {
        // A missing ConnectivityManager or no active network counts as offline, so the poll is
        // stopped rather than left retrying.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        val online = cm?.activeNetworkInfo?.isConnected == true
        if (online && UserManager.isLoggedIn()) onLoggedIn() else stopPolling()
    }

    @JvmStatic
    fun onLoggedIn() {
        syncAll()
        // The sync runs on every call, but a live subscription is kept. A null or disposed polling
        // falls through, and a new poll starts.
        if (polling?.isDisposed == false) return
        val api = RestApi.getInstance()
        // defer builds a freshly signed request on each repeat. repeat polls again as soon as one
        // answer completes, and retryWhen resubscribes 30 seconds after any error.
        polling = Observable.defer { api.getZingMp3Api().getPollingAsset(api.signRequest(null, null)).compose(RestApiTransformer<PollingAsset>(api.context)) }
            .repeat()
            .retryWhen { errors -> errors.delay(30, TimeUnit.SECONDS) }
            .subscribeOn(Schedulers.io())
            .subscribe({ onPollingAsset(it) }, { it.printStackTrace() })
    }

    fun onLoggedOut() = stopPolling()

    fun onAppForeground() {
        if (UserManager.isLoggedIn()) onLoggedIn()
    }

    @JvmStatic
    fun onPollingAsset(asset: PollingAsset) {
        when (asset.type) {
            PollingAsset.Type.MY_SONG -> MySongManager.sync()
            PollingAsset.Type.MY_PLAYLIST -> MyPlaylistManager.sync()
            PollingAsset.Type.MY_ALBUM -> MyAlbumManager.sync()
            PollingAsset.Type.MY_ARTIST -> MyArtistManager.sync()
            PollingAsset.Type.MY_UPLOAD_SONG -> MyUploadSongManager.sync()
            // Block events name their list in subType; unknown types and subtypes are ignored.
            PollingAsset.Type.BLOCK -> when (asset.subType) {
                PollingAsset.SubType.BLOCKED_SONG -> MyBlockedManager.blockedSongs.sync()
                PollingAsset.SubType.BLOCKED_ARTIST -> MyBlockedManager.blockedArtists.sync()
                else -> {}
            }
            else -> {}
        }
    }

    private fun syncAll() {
        MySongManager.sync(); MyPlaylistManager.sync(); MyAlbumManager.sync(); MyArtistManager.sync()
        MyUploadSongManager.sync(); MyBlockedManager.blockedSongs.sync(); MyBlockedManager.blockedArtists.sync()
    }

    private fun stopPolling() {
        polling?.dispose()
        polling = null
    }
}

/*
 * Receives a deep-link intent, reads the command from the URI host and its query parameters, and
 * then either drives the player directly or starts a REST request. For requests, onCreate builds
 * an observable or completable and passes it to the lazily created handler together with an
 * observer that receives the outcome. Direct player commands such as pause or next run at once and
 * report success. onKiKiError turns the outcome into the activity result and closes the activity.
 * onStop calls the handler's stop.
 */
package vng.zing.mp3.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager

import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.helper.RestApi

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

import unnamed.BaseActivity2
import unnamed.KiKiActionObserver
import unnamed.KiKiSubscriber
import unnamed.PlayerClient
import unnamed.ResponseCompletableMapper
import unnamed.RestApiTransformer
import unnamed.SongInfoObserver

import vng.zing.mp3.MainApplication
import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager
import vng.zing.mp3.fragment.handler.KiKiErrorCallback
import vng.zing.mp3.fragment.handler.KiKiHandler

/**
 * KiKi sử dụng DeepLink để gọi app vào lệnh điều khiển
 */
class KiKiDeeplinkActivity : BaseActivity2(), KiKiErrorCallback {

    /**
     * Created on first access with this activity and its fragment manager; onCreate and onStop use
     * this same instance.
     */
    val kikiHandler by lazy { KiKiHandler(this, supportFragmentManager) }

    override val layoutId: Int
        get() = R.layout.act_kiki_deeplink

    /**
     * Ends the request: success maps to RESULT_OK and anything else to RESULT_CANCELED. The error
     * enum is attached as "error_code" only when it is non-null, so onKiKiError(false, null) from
     * the prev branch returns RESULT_CANCELED with no extra.
     */
    override fun onKiKiError(success: Boolean, e: KiKiHandler.ERROR?) {
        val data = Intent()
        if (e != null) {
            data.putExtra("error_code", e)
        }
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val window = window
        // These flags let the command run over the lock screen and wake the display; setTheme has
        // to come before super.onCreate for the dialog theme to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        setTheme(R.style.ZingMp3_DialogActivityTheme)
        super.onCreate(savedInstanceState)
        // A launch without a URI finishes without calling setResult, so the caller sees the
        // default RESULT_CANCELED.
        if (intent == null || intent.data == null) {
            finish()
            return
        }

        val callingPackage = callingPackage
        val data = intent.data
        val handler = kikiHandler
        // The request passes when the caller is this app's own package or when a URI is present.
        val validRequest = MainApplication.getAppContext().packageName == callingPackage || data != null
        if (!validRequest) {
            handler.reportError(KiKiHandler.ERROR.INVALID_DATA)
            return
        }

        // The URI host names the command; for example, host "pause" pauses playback, and an empty
        // host is reported as INVALID_DATA.
        val host = data!!.host
        if (TextUtils.isEmpty(host)) {
            handler.reportError(KiKiHandler.ERROR.INVALID_DATA)
            return
        }

        when (host) {
            "play" -> {
                // Inside play, the parameters are checked in the order sid, pid, source, and the
                // first non-empty one returns, so a URI carrying both sid and pid plays only the
                // song.
                val sid = KiKiHandler.getParam(data, "sid")
                if (!TextUtils.isEmpty(sid)) {
                    KiKiHandler.getName(data)
                    val api = RestApi.getInstance()
                    // Song carrying only its id, used to request the full info
                    val song = ZingSong(0)
                    song.available = true
                    song.isOffline = false
                    song.title = ""
                    song.subtitle = ""
                    song.duration = 0L
                    song.id = sid
                    // The song info observable goes to the handler, and the SongInfoObserver
                    // reports back through that handler.
                    val observable = api.getSongInfo2(song)
                    handler.runObservable(observable, SongInfoObserver(handler))
                    return
                }

                val pid = KiKiHandler.getParam(data, "pid")
                if (!TextUtils.isEmpty(pid)) {
                    KiKiHandler.getName(data)
                    val observable = RestApi.getInstance().getPlaylistInfo2(pid)
                    handler.runObservable(observable, SongInfoObserver(handler))
                    return
                }

                val source = KiKiHandler.getParam(data, "source")
                if (!TextUtils.isEmpty(source)) {
                    when (source) {
                        "radio" -> {
                            val name = KiKiHandler.getName(data)
                            // Radio is seeded from the song currently loaded in the player; with
                            // no current song it fails with NO_SONGS_AVAILABLE.
                            val song = PlayerClient.getCurrentSong() ?: run {
                                handler.reportError(KiKiHandler.ERROR.NO_SONGS_AVAILABLE)
                                return
                            }
                            val api = RestApi.getInstance()
                            val id = song.id
                            var params: JSONObject? = null
                            try {
                                // The body holds a timestamp plus id, lastIndex 0 and length 50,
                                // which asks for the first 50 radio songs for that id. It is then
                                // signed, passed as a map, and the response goes through
                                // RestApiTransformer.
                                params = RestApi.createTimestampJson()
                                params.put("id", id)
                                params.put("lastIndex", 0)
                                params.put("length", 50)
                            } catch (e: JSONException) {
                            }
                            val observable = api.getZingMp3Api().getRadioSongs(RestApi.buildSignedBody(params) as Map<String, String>)
                                .compose(RestApiTransformer(api.context))
                            handler.runObservable(observable, KiKiSubscriber(handler, name))
                            return
                        }
                        "dailymix" -> {
                            val name = KiKiHandler.getName(data)
                            handler.playMix(name)
                            return
                        }
                        "favorite" -> {
                            val name = KiKiHandler.getName(data)
                            if (UserManager.isLoggedIn()) {
                                // Favorites need a logged-in user and ask for the user's songs
                                // from offset 0 with a count of 100.
                                val observable = RestApi.getInstance().getMySongs2(0, 100)
                                handler.runObservable(observable, KiKiSubscriber(handler, name))
                            } else {
                                handler.reportError(KiKiHandler.ERROR.LOGIN_REQUIRED)
                            }
                            return
                        }
                        else -> {
                            // Any other source value gives logged-in users a mix by name, while
                            // guests get chart songs requested with a signature built from null
                            // params.
                            val name = KiKiHandler.getName(data)
                            if (UserManager.isLoggedIn()) {
                                handler.playMix(name)
                            } else {
                                val api = RestApi.getInstance()
                                val observable = api.getZingMp3Api().getChartSongs(api.signRequest(null, null))
                                    .compose(RestApiTransformer(api.context))
                                handler.runObservable(observable, KiKiSubscriber(handler, name))
                            }
                            return
                        }
                    }
                }

                // A plain play link with no query resumes playback when a queue exists but the
                // player is not ready, then reports success. A query that matched none of the
                // branches above, such as "play?foo=1", gives INVALID_DATA.
                if (TextUtils.isEmpty(data.query)) {
                    if (PlayerClient.hasSongs() && !PlayerClient.isReady()) {
                        PlayerClient.resume()
                    }

                    handler.reportSuccess()
                } else {
                    handler.reportError(KiKiHandler.ERROR.INVALID_DATA)
                }
            }
            "like" -> {
                // Like and block both need a current song and a login, checked in that order, so
                // an empty player reports NO_SONGS_AVAILABLE before login is considered.
                val song = PlayerClient.getCurrentSong()
                if (PlayerClient.hasSongs() && song != null) {
                    if (UserManager.isLoggedIn()) {
                        val completable = RestApi.getInstance().addSongsToMyLib2(song.id)
                        handler.runCompletable(completable, KiKiActionObserver(handler))
                    } else {
                        handler.reportError(KiKiHandler.ERROR.LOGIN_REQUIRED)
                    }
                } else {
                    handler.reportError(KiKiHandler.ERROR.NO_SONGS_AVAILABLE)
                }
            }
            "pause" -> {
                PlayerClient.pausePlayback()
                handler.reportSuccess()
            }
            "next" -> {
                PlayerClient.skipNext()
                handler.reportSuccess()
            }
            "prev", "prevSong" -> {
                val controller = PlayerClient.controller
                // Without a controller, this call only connects and still reports success, so no
                // previous or restart is sent on this call.
                if (controller == null)
                    PlayerClient.connect()
                else {
                    try {
                        // "prevSong" starts with "prevS" and restarts the current track, while
                        // "prev" goes to the previous one. If either throws, the activity ends
                        // with RESULT_CANCELED and no error code.
                        if (host.startsWith("prevS"))
                            controller.restart()
                        else
                            controller.previous()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onKiKiError(false, null)
                        return
                    }
                }

                handler.reportSuccess()
            }
            "block" -> {
                val song = PlayerClient.getCurrentSong()
                if (PlayerClient.hasSongs() && song != null) {
                    if (UserManager.isLoggedIn()) {
                        val api = RestApi.getInstance()
                        val ids = arrayOf(song.id)
                        val params = HashMap<String, String>()
                        // The one song id is joined into the "ids" parameter, the request is
                        // signed, and the response is mapped to a Completable for
                        // KiKiActionObserver.
                        params["ids"] = RestApi.joinIds(*ids)
                        val completable = api.getZingMp3Api().addBlockedSongsToMyLib(api.signRequest(params, null))
                            .flatMapCompletable(ResponseCompletableMapper(api.context))
                        handler.runCompletable(completable, KiKiActionObserver(handler))
                    } else {
                        handler.reportError(KiKiHandler.ERROR.LOGIN_REQUIRED)
                    }
                } else {
                    handler.reportError(KiKiHandler.ERROR.NO_SONGS_AVAILABLE)
                }
            }
            else -> handler.reportError(KiKiHandler.ERROR.NOT_SUPPORT)
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs after super.onStop, each time the activity stops.
        kikiHandler.stop()
    }
}

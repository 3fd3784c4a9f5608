/*
 * Checks for a network connection, turns on the loading state, and builds a signed real-time song
 * request. The response passes through RestApiTransformer and then SongFlatMap with src. The
 * handler subscribes to this stream with a ChartSongObserver that carries position and
 * ignoreBlock.
 */
package vng.zing.mp3.fragment.handler

import android.content.Context

import com.quadeno.mp3.helper.RestApi

import unnamed.ChartSongObserver
import unnamed.NetworkUtils3
import unnamed.RestApiTransformer
import unnamed.SongFlatMap

import vng.zing.mp3.R

class ChartSongClickAction(
    private val handler: SongHandlerImpl,
    private val src: String,
    private val position: Int,
    private val ignoreBlock: Boolean
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        // Connectivity is tested on the handler's view context, not on the context passed in. With
        // no connection it shows a toast and returns before loading is turned on.
        if (!NetworkUtils3.isConnected(handler.view.context)) {
            handler.view.showToastRes(R.string.toast_no_internet_connection)
            return
        }

        handler.view.setLoading(true)

        val api = RestApi.getInstance()
        val observable = api.getZingMp3Api()
            .getSongRealTime(api.signRequest(null, null))
            .compose(RestApiTransformer(api.context))
            .flatMap(SongFlatMap(src))

        handler.subscribe(observable, ChartSongObserver(handler, position, ignoreBlock))
    }
}

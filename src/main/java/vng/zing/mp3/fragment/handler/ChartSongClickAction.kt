package vng.zing.mp3.fragment.handler

import android.content.Context

import com.quadeno.mp3.helper.RestApi

import unnamed.ChartSongObserver
import unnamed.ErrorDisplay
import unnamed.NetworkUtils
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
        // Without a network, returns before loading is set, so nothing needs resetting;
        // handler.view must also be an ErrorDisplay.
        if (!NetworkUtils.isNetworkAvailable(handler.view.context)) {
            handler.view.showToastRes(R.string.toast_no_internet_connection)
            return
        }

        (handler.view as ErrorDisplay).setLoading(true)

        // The observer receives position and ignoreBlock.
        val api = RestApi.getInstance()
        val observable = api.service()
            .getSongRealTime(api.buildParams(null, null))
            .compose(RestApiTransformer(api.callConfig))
            .flatMap(SongFlatMap(src))

        handler.subscribe(observable, ChartSongObserver(handler, position, ignoreBlock))
    }
}

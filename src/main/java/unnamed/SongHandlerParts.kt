/*
 * Callbacks of the song handler: a chart answer becomes its song list, which an observer plays
 * from a chosen rank, while three dialog listeners start unblocking a song, its artists, or both.
 * All work goes through SongHandlerImpl, and the loading view is hidden whether the fetch succeeds
 * or fails.
 */
package unnamed

import android.os.Bundle
import com.quadeno.mp3.data.model.RealTime
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.helper.RestApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observers.DisposableObserver
import vng.zing.mp3.fragment.handler.SongHandlerImpl

/** A chart's songs, each tagged with the source it is played under. */
class SongFlatMap(private val src: String) : Function<RealTime, ObservableSource<ArrayList<ZingSong>>> {
    override fun apply(chart: RealTime): ObservableSource<ArrayList<ZingSong>> {
        // Items that are not songs are dropped and a null item list gives an empty list, so only
        // songs reach playback.
        val songs = ArrayList(chart.items.orEmpty().filterIsInstance<ZingSong>())
        MediaUtils.attachSourceIfMissing(songs, src)
        return Observable.just(songs)
    }
}

/** Plays a fetched chart from the chosen rank. */
class ChartSongObserver(private val handler: SongHandlerImpl, private val position: Int, private val ignoreBlock: Boolean) : DisposableObserver<ArrayList<ZingSong>>() {
    override fun onNext(songs: ArrayList<ZingSong>) {
        handler.view.hideLoading()
        handler.playSongsAt(position, songs, null, ignoreBlock)
    }

    override fun onError(e: Throwable) {
        handler.view.hideLoading()
        // The error is shown as its toString text, which includes the exception's class name.
        handler.view.showToast(e.toString())
    }

    /**
     * Nothing to do on completion; playback already started in onNext.
     */
    override fun onComplete() {}
}

/** The unblock dialogs' answers: on confirm the song and/or its blocked artists are unblocked. */
class UnBlockSongListener(private val song: ZingSong, private val handler: SongHandlerImpl) : DialogController.Listener {
    override fun onResult(confirmed: Boolean, data: Bundle?) {
        // A declined dialog does nothing; on confirm the removal Completable is handed to the
        // handler.
        if (confirmed) handler.unblock(RestApi.getInstance().removeBlockedSongs(song.id))
    }
}

class UnBlockConfirmListener(private val handler: SongHandlerImpl, private val song: ZingSong, private val artistIds: ArrayList<String>) : DialogController.Listener {
    override fun onResult(confirmed: Boolean, data: Bundle?) {
        val api = RestApi.getInstance()
        // mergeArray runs both removals together and fails if either one fails.
        if (confirmed) handler.unblock(Completable.mergeArray(api.removeBlockedSongs(song.id), api.removeBlockedArtists(*artistIds.toTypedArray())))
    }
}

class UnBlockArtistsListener(private val handler: SongHandlerImpl, private val artistIds: ArrayList<String>) : DialogController.Listener {
    override fun onResult(confirmed: Boolean, data: Bundle?) {
        // The spread passes the ids as varargs, one argument per artist.
        if (confirmed) handler.unblock(RestApi.getInstance().removeBlockedArtists(*artistIds.toTypedArray()))
    }
}

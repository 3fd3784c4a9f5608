package unnamed

import com.quadeno.mp3.data.model.ZingList
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

// PlaylistsFragment's steps between a request and its list: each passes the page on as the list
// the screen shows.

/** The user's own playlists (type 100), first page and later pages. */
object OwnPlaylistsMapper : Function<ZingList<*>, Observable<ZingList<*>>> {
    override fun apply(list: ZingList<*>): Observable<ZingList<*>> = Observable.just(list)
}

/** The playlists the user follows (type 101), first page and later pages. */
object FollowedPlaylistsMapper : Function<ZingList<*>, Observable<ZingList<*>>> {
    override fun apply(list: ZingList<*>): Observable<ZingList<*>> = Observable.just(list)
}

/** A hub's playlists (type 102). */
object HubPlaylistsMapper : Function<ZingList<*>, Observable<ZingList<*>>> {
    override fun apply(list: ZingList<*>): Observable<ZingList<*>> = Observable.just(list)
}

/** Recently played playlists read on the device (type 107): the read list as a ZingList. */
object LocalPlaylistsMapper : Function<List<*>, Observable<ZingList<*>>> {
    override fun apply(items: List<*>): Observable<ZingList<*>> =
        Observable.just(ZingList<android.os.Parcelable>().apply { addItems(ArrayList(items.filterIsInstance<android.os.Parcelable>())) })
}

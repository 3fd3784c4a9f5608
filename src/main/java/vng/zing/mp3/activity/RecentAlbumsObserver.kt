package vng.zing.mp3.activity

import com.quadeno.mp3.data.model.RecentAlbum
import com.quadeno.mp3.data.model.ZingList
import unnamed.ObserverBase

/**
 * The signed-in user's recent albums from the server replace the main screen's list; the load is
 * over (and may run again) when the request ends either way.
 */
class RecentAlbumsObserver(private val activity: MainActivity) : ObserverBase<Any>() {
    override fun onNext(result: Any) {
        val list = result as? ZingList<*> ?: return
        @Suppress("UNCHECKED_CAST")
        activity.recentAlbums = ArrayList(list.getItemList() as ArrayList<RecentAlbum>)
    }

    override fun onError(e: Throwable) {
        activity.isLoadingRecent = false
    }

    override fun onComplete() {
        activity.isLoadingRecent = false
    }
}

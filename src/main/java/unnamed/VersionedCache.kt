package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.quadeno.mp3.data.model.ZingBase
import com.quadeno.mp3.data.model.ZingVersionList
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Base of the user-library managers: the ids of one library list, kept on the device (preferences
 * named by getTag()) together with the list's server version. sync() refetches every page when the
 * server reports another version; add/remove change the local list after a server call succeeds.
 */
abstract class VersionedCache<T : ZingBase> {
    private val idSet = LinkedHashSet<String>()
    private var context: Context? = null
    private var prefs: SharedPreferences? = null
    private var syncing: Disposable? = null
    @Volatile var version: Long = -1L
        private set

    val instance: VersionedCache<T> get() = this
    val ids: Set<String> get() = synchronized(idSet) { LinkedHashSet(idSet) }

    abstract fun fetchPage(page: Int): Observable<ZingVersionList<T>>
    abstract fun getTag(): String
    open fun onUpdated() {}

    fun init(context: Context) {
        val c = context.applicationContext ?: context
        this.context = c
        val p = c.getSharedPreferences("versioned_cache", Context.MODE_PRIVATE)
        prefs = p
        synchronized(idSet) {
            idSet.clear()
            idSet.addAll(p.getString(getTag() + "_ids", "")!!.split(',').filter { it.isNotEmpty() })
            version = p.getLong(getTag() + "_version", -1L)
        }
    }

    fun containsId(id: String?): Boolean = id != null && synchronized(idSet) { idSet.contains(id) }

    // A fetch in flight during a local change brings a list that may predate it: it is not applied (the next long-poll syncs again).
    private var changes = 0

    open fun add(id: String): Boolean = synchronized(idSet) { changes++; idSet.add(id) }.also { if (it) save() }

    open fun remove(id: String): Boolean = synchronized(idSet) { changes++; idSet.remove(id) }.also { if (it) save() }

    fun clear() {
        syncing?.dispose()
        synchronized(idSet) {
            idSet.clear()
            version = -1L
        }
        save()
    }

    /** Refetches the whole list unless [serverVersion] (from a long-poll event; -1 = unknown) is already stored. */
    @JvmOverloads
    fun sync(serverVersion: Long = -1L) {
        if (serverVersion >= 0 && serverVersion == version) return
        syncing?.dispose()
        val before = synchronized(idSet) { changes }
        syncing = Observable.defer { fetchFrom(0, ArrayList()) }
            .subscribeOn(Schedulers.io())
            .subscribe({ (newIds, newVersion) ->
                synchronized(idSet) {
                    if (changes != before) return@subscribe
                    idSet.clear()
                    idSet.addAll(newIds)
                    version = newVersion
                }
                save()
                onUpdated()
            }, { it.printStackTrace() })
    }

    // Pages are requested from the list's lastIndex while the server says there are more.
    private fun fetchFrom(index: Int, acc: ArrayList<String>): Observable<Pair<List<String>, Long>> =
        fetchPage(index).concatMap { list ->
            val items: List<T?> = list.getData()
            items.mapNotNullTo(acc) { it?.id }
            if (!list.hasMore() || items.isEmpty()) Observable.just(Pair<List<String>, Long>(acc, list.version))
            else fetchFrom(maxOf(list.getLastIndex(), index + items.size), acc)
        }

    fun runWithContext(block: (Context) -> kotlin.Unit) {
        context?.let(block)
    }

    fun withContext(block: (Context) -> kotlin.Unit) = runWithContext(block)

    private fun save() {
        val snapshot = synchronized(idSet) { idSet.joinToString(",") }
        prefs?.edit()?.putString(getTag() + "_ids", snapshot)?.putLong(getTag() + "_version", version)?.apply()
    }
}

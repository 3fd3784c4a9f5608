/*
 * Caches the user's library songs as a VersionedCache, loading pages through RestApi. onUpdated
 * sends a general MY_SONG_UPDATED broadcast, while add and remove send ADDED or REMOVED broadcasts
 * holding the id, only when the base call returns true. Each intent is limited to this app's
 * package.
 */
package com.quadeno.mp3.userasset

import android.content.Intent
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.helper.RestApi
import unnamed.VersionedCache
import io.reactivex.rxjava3.core.Observable

object MySongManager : VersionedCache<ZingSong>() {
    override fun fetchPage(page: Int): Observable<ZingVersionList<ZingSong>> {
        return RestApi.getInstance().getMySongs2(page, 100)
    }

    override fun onUpdated() {
        runWithContext { context ->
            context.sendBroadcast(Intent("vng.zing.mp3.action.MY_SONG_UPDATED").apply {
                setPackage(context.packageName)
            })
        }
    }

    override fun getTag(): String {
        return "librarySong"
    }

    /**
     * Receivers read the changed song id from the "id" extra.
     */
    override fun remove(id: String): Boolean {
        return super.remove(id).also {
            if (it) {
                runWithContext { context ->
                    context.sendBroadcast(Intent("vng.zing.mp3.action.MY_SONG_REMOVED").apply {
                        putExtra("id", id)
                        setPackage(context.packageName)
                    })
                }
            }
        }
    }

    /**
     * Mirrors remove; returning the base result lets callers tell whether a broadcast went out.
     */
    override fun add(id: String): Boolean {
        return super.add(id).also {
            if (it) {
                runWithContext { context ->
                    context.sendBroadcast(Intent("vng.zing.mp3.action.MY_SONG_ADDED").apply {
                        putExtra("id", id)
                        setPackage(context.packageName)
                    })
                }
            }
        }
    }
}

/*
 * A single shared cache of followed artists built on VersionedCache. It supplies its tag and
 * fetches pages through RestApi getMyArtists2, 100 per page. Through withContext it sends
 * broadcasts limited to this app's package when the cache updates, and when an add or remove
 * succeeds.
 */
package com.quadeno.mp3.userasset

import android.content.Context
import android.content.Intent
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.helper.RestApi
import io.reactivex.rxjava3.core.Observable
import unnamed.VersionedCache

object MyArtistManager : VersionedCache<ZingArtist>() {

    override fun getTag(): String {
        return "libraryFollowing"
    }

    override fun fetchPage(page: Int): Observable<ZingVersionList<ZingArtist>> {
        // Each page requests 100 entries.
        return RestApi.getInstance().getMyArtists2(page, 100)
    }

    override fun onUpdated() {
        withContext { c: Context ->
            val intent = Intent("vng.zing.mp3.action.MY_ARTIST_UPDATED")
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(c.packageName)
            c.sendBroadcast(intent)
        }
    }

    override fun add(id: String): Boolean {
        // A broadcast is sent only when the parent reports a change, and the result is returned
        // unchanged.
        val added = super.add(id)
        if (added) {
            withContext { c: Context ->
                val intent = Intent("vng.zing.mp3.action.MY_ARTIST_ADDED")
                intent.putExtra("id", id)
                intent.setPackage(c.packageName)
                c.sendBroadcast(intent)
            }
        }
        return added
    }

    override fun remove(id: String): Boolean {
        // A removal the parent rejects sends nothing.
        val removed = super.remove(id)
        if (removed) {
            withContext { c: Context ->
                val intent = Intent("vng.zing.mp3.action.MY_ARTIST_REMOVED")
                intent.putExtra("id", id)
                intent.setPackage(c.packageName)
                c.sendBroadcast(intent)
            }
        }
        return removed
    }
}

/*
 * Holds the user's own playlists as a VersionedCache of albums, fetched page by page through
 * RestApi. Changes are announced by broadcasts limited to this app's package: a general update
 * when onUpdated runs, and added or removed notices carrying the id, sent only when the base add
 * or remove returns true.
 */
package com.quadeno.mp3.userasset

import android.content.Intent
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.helper.RestApi
import unnamed.VersionedCache
import io.reactivex.rxjava3.core.Observable

object MyPlaylistManager : VersionedCache<ZingAlbum>() {

    override fun fetchPage(page: Int): Observable<ZingVersionList<ZingAlbum>> {
        return RestApi.getInstance().getMyOwnPlaylists(page, 100)
    }

    override fun onUpdated() {
        runWithContext { context ->
            context.sendBroadcast(Intent("vng.zing.mp3.action.MY_PLAYLIST_UPDATED").apply {
                setPackage(context.packageName)
            })
        }
    }

    override fun getTag(): String {
        return "libraryPlaylist"
    }

    /**
     * A false result from the base class sends no broadcast, so listeners hear only of calls the
     * base class accepted.
     */
    override fun remove(id: String): Boolean {
        return super.remove(id).also {
            if (it) {
                runWithContext { context ->
                    context.sendBroadcast(Intent("vng.zing.mp3.action.MY_PLAYLIST_REMOVED").apply {
                        putExtra("id", id)
                        setPackage(context.packageName)
                    })
                }
            }
        }
    }

    /**
     * Follows the same pattern as remove, with the ADDED action.
     */
    override fun add(id: String): Boolean {
        return super.add(id).also {
            if (it) {
                runWithContext { context ->
                    context.sendBroadcast(Intent("vng.zing.mp3.action.MY_PLAYLIST_ADDED").apply {
                        putExtra("id", id)
                        setPackage(context.packageName)
                    })
                }
            }
        }
    }
}

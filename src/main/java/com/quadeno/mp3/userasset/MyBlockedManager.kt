/*
 * Keeps the user's blocked songs and blocked artists in two VersionedCache instances, each loading
 * its pages through RestApi and sending broadcasts limited to this app's package when its contents
 * change. Removal broadcasts carry the removed id in an "id" extra and go out only when the base
 * remove returns true. isBlocked checks both caches, so a song is hidden by either list.
 */
package com.quadeno.mp3.userasset

import android.content.Intent
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.helper.RestApi
import unnamed.VersionedCache
import io.reactivex.rxjava3.core.Observable

object MyBlockedManager {
    class BlockedSongManager : VersionedCache<ZingSong>() {
        /**
         * The cast gives the RestApi result the element type this cache is declared with.
         */
        override fun fetchPage(page: Int): Observable<ZingVersionList<ZingSong>> {
            return RestApi.getInstance().getMyBlockedSongs2(page) as Observable<ZingVersionList<ZingSong>>
        }

        override fun onUpdated() {
            runWithContext { context ->
                context.sendBroadcast(Intent("vng.zing.mp3.action.MY_BLOCKED_SONG_UPDATED").apply {
                    // setPackage limits delivery to receivers inside this app.
                    setPackage(context.packageName)
                })
            }
        }

        /**
         * A false result from the base remove sends no broadcast, and the base result is passed
         * back unchanged.
         */
        override fun remove(id: String): Boolean {
            return super.remove(id).also {
                if (it) {
                    runWithContext { context ->
                        context.sendBroadcast(Intent("vng.zing.mp3.action.MY_BLOCKED_SONG_REMOVED").apply {
                            putExtra("id", id)
                            setPackage(context.packageName)
                        })
                    }
                }
            }
        }

        /**
         * Delegates unchanged; unlike remove, it sends no broadcast when the call succeeds.
         */
        override fun add(id: String): Boolean {
            return super.add(id)
        }

        override fun getTag(): String {
            return "blockedSong"
        }
    }

    /**
     * Mirrors BlockedSongManager for artists, with its own endpoint, actions and tag, and without
     * an add override.
     */
    class BlockedArtistManager : VersionedCache<ZingArtist>() {
        override fun fetchPage(page: Int): Observable<ZingVersionList<ZingArtist>> {
            return RestApi.getInstance().getMyBlockedArtists2(page) as Observable<ZingVersionList<ZingArtist>>
        }

        override fun onUpdated() {
            runWithContext { context ->
                context.sendBroadcast(Intent("vng.zing.mp3.action.MY_BLOCKED_ARTIST_UPDATED").apply {
                    setPackage(context.packageName)
                })
            }
        }

        override fun remove(id: String): Boolean {
            return super.remove(id).also {
                if (it) {
                    runWithContext { context ->
                        context.sendBroadcast(Intent("vng.zing.mp3.action.MY_BLOCKED_ARTIST_REMOVED").apply {
                            putExtra("id", id)
                            setPackage(context.packageName)
                        })
                    }
                }
            }
        }

        override fun getTag(): String {
            return "blockedArtist"
        }
    }

    @JvmField val blockedSongs = BlockedSongManager()
    @JvmField val blockedArtists = BlockedArtistManager()

    // A song counts as blocked when it or any of its artists is blocked.
    @JvmStatic
    fun isBlocked(song: ZingSong): Boolean {
        // The song id is checked first, so a song that is blocked directly returns without
        // scanning its artists.
        if (blockedSongs.ids.contains(song.id))
            return true
        // A song whose artist list is null is judged by its own id alone; the first blocked artist
        // found returns true.
        song.artists?.let {
            for (artist in it) {
                if (blockedArtists.ids.contains(artist!!.id))
                    return true
            }
        }
        return false
    }
}

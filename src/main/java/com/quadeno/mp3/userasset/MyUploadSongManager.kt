/*
 * Caches the songs the user uploaded, loading pages through RestApi and sending a broadcast
 * limited to this app's package when onUpdated runs. It overrides neither add nor remove, so it
 * sends no per-item broadcasts of its own.
 */
package com.quadeno.mp3.userasset

import android.content.Intent
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.helper.RestApi
import unnamed.VersionedCache
import io.reactivex.rxjava3.core.Observable

object MyUploadSongManager : VersionedCache<ZingSong>() {
    override fun fetchPage(page: Int): Observable<ZingVersionList<ZingSong>> {
        // Only this endpoint differs from how MySongManager loads its pages.
        return RestApi.getInstance().getMyUploads2(page, 100)
    }

    override fun onUpdated() {
        runWithContext { context ->
            context.sendBroadcast(Intent("vng.zing.mp3.action.MY_UPLOAD_SONG_UPDATED").apply {
                setPackage(context.packageName)
            })
        }
    }

    override fun getTag(): String {
        return "uploadSong"
    }
}

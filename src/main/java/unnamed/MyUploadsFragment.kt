package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.userasset.MyUploadSongManager
import io.reactivex.rxjava3.core.Observable
import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager
import vng.zing.mp3.fragment.MyDetailSongsFragment

/**
 * My Music's "uploaded songs" page (MyUploadsKey): the favourite-songs page's paging over the
 * signed-in user's uploaded songs, played from "typeMyUpload".
 */
class MyUploadsFragment : MyDetailSongsFragment() {
    override fun page(start: Int): Observable<ZingVersionList<ZingSong>> = RestApi.getInstance().getMyUploads2(start, 100)
        .flatMap { list -> DetailHelpers.attachListSource(list.getItemList(), source, "typeMyUpload"); Observable.just(list) }

    override fun setupViews() {
        // The count is the upload manager's (the whole list), not the pages loaded so far.
        val count = maxOf(MyUploadSongManager.ids.size, songList?.getTotal() ?: 0)
        tvAlbumTitle.setText(R.string.upload_song_header)
        tvSubtitle.text = resources.getQuantityString(R.plurals.my_song_with_owner, count, UserManager.userName, FormatUtils.formatCount(count))
        btnFav.hide()
        btnPlay.requestFocus()
    }

    override fun setupListeners() {
        requestManager.asBitmap().load(R.drawable.ic_my_upload_song).override(50, 50).transform(blurTransformation)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(safeCrossFadeTargets.advanceSlot())
        ImageLoader.load(requestManager, R.drawable.ic_my_upload_song, imgCover)
    }

    /** The upload manager's MY_UPLOAD_SONG_UPDATED (a long-poll change of the uploads) reloads the list; favourite changes don't. */
    private val uploadsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "vng.zing.mp3.action.MY_UPLOAD_SONG_UPDATED") loadData()
        }
    }

    override fun broadcastReceiver(): BroadcastReceiver = uploadsReceiver

    /** Adds the upload action to the receiver the base registers; the base's one unregister drops all its filters. */
    override fun onStart() {
        super.onStart()
        DetailHelpers.registerReceiverSafely(requireContext(), uploadsReceiver, IntentFilter("vng.zing.mp3.action.MY_UPLOAD_SONG_UPDATED"))
    }
}

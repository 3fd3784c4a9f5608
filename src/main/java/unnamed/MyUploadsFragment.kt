package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.userasset.MyUploadSongManager
import io.reactivex.rxjava3.core.Observable
import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager
import vng.zing.mp3.fragment.DetailSongsFragment

/**
 * My Music's "uploaded songs" page (MyUploadsKey): the signed-in user's uploaded songs, a page of
 * 100 at a time, as MyDetailSongsFragment shows the favourite songs; played from "typeMyUpload".
 */
class MyUploadsFragment : DetailSongsFragment() {
    var songList: ZingVersionList<ZingSong>? = null
    var source: String? = null

    override val songs: ArrayList<ZingSong> get() = songList?.getItemList() ?: arrayListOf()

    private fun page(start: Int): Observable<ZingVersionList<ZingSong>> = RestApi.getInstance().getMyUploads2(start, 100)
        .flatMap { list -> DetailHelpers.attachListSource(list.getItemList(), source, "typeMyUpload"); Observable.just(list) }

    override fun loadData() {
        subscribe(page(0), object : ApiSubscriber<ZingVersionList<ZingSong>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                forceReload = true
                hideLoading()
                showError(e)
                setScrollListenerEnabled(false)
            }

            override fun onNext(list: ZingVersionList<ZingSong>) {
                super.onNext(list)
                hideLoading()
                forceReload = false
                loadRequested = true
                songList = list
                setupViews()
                if (!MediaUtils.isListEmpty(list)) {
                    adapter?.loadingEnabled = list.isMore()
                    adapter?.setItems(list.getItemList())
                    hideErrorText()
                    hideErrorViews()
                    recyclerView.show()
                } else {
                    hideErrorViews()
                    showNoData()
                    recyclerView.hide()
                }
                setScrollListenerEnabled(list.isMore())
            }
        })
    }

    override fun onScrolledToEnd() {
        val versionList = songList ?: return
        if (scrollListener?.loading == true) return
        subscribe(page(versionList.getLastIndex()), object : ApiSubscriber<ZingVersionList<ZingSong>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                clearScrolledFlag()
                setScrollListenerEnabled(false)
            }

            override fun onNext(list: ZingVersionList<ZingSong>) {
                super.onNext(list)
                versionList.setLastIndex(list.getLastIndex())
                versionList.getItemList().addAll(list.getItemList())
                versionList.setMore(list.isMore())
                adapter?.loadingEnabled = versionList.isMore()
                adapter?.setItems(versionList.getItemList())
                clearScrolledFlag()
                setScrollListenerEnabled(versionList.isMore())
            }
        })
    }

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

    /** The upload manager's MY_UPLOAD_SONG_UPDATED (a long-poll change of the uploads) reloads the list. */
    private val uploadsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = loadData()
    }

    override fun onStart() {
        super.onStart()
        DetailHelpers.registerReceiverSafely(requireContext(), uploadsReceiver, IntentFilter("vng.zing.mp3.action.MY_UPLOAD_SONG_UPDATED"))
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(uploadsReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = arguments?.getString("xSource")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (UserManager.isLoggedIn()) {
            setupListeners()
            setupViews()
        }
    }
}

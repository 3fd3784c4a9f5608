/*
 * Shows one album's detail screen. onCreate reads a ZingAlbum from the arguments, and loadData
 * requests its full info through RestApi. AlbumInfoMapper stamps a creator id and source onto that
 * info and passes it on. On success the album field is replaced with the loaded info, and views,
 * listeners and the song list are rebuilt from it. The favourite icon is redrawn in setupViews and
 * again whenever AlbumChangeReceiver, registered in onStart and unregistered in onStop, gets one
 * of six favourites actions.
 */
package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingAlbumInfo
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.userasset.MyAlbumManager
import com.quadeno.mp3.userasset.MyPlaylistManager
import java.util.ArrayList
import vng.zing.mp3.R
import vng.zing.mp3.fragment.DetailSongsFragment

open class AlbumDetailFragment2 : DetailSongsFragment() {
    /**
     * Starts as the argument album and later holds the loaded ZingAlbumInfo. While it is null,
     * loadData, setupViews, setupListeners and updateFavoriteIcon change nothing.
     */
    override var album: ZingAlbum? = null
    /**
     * One instance, so the object unregistered in onStop is the same one registered in onStart.
     */
    @JvmField
    val albumChangeReceiver = AlbumChangeReceiver()

    /**
     * Mutates the received info in place and re-emits it as a one-item Observable so flatMap
     * passes it downstream. The source name comes from the argument album captured at
     * construction, not from the loaded info.
     */
    private class AlbumInfoMapper internal constructor(
        private val album: ZingAlbum
    ) : Function<ZingAlbumInfo, Observable<ZingAlbumInfo>> {
        override fun apply(ainfo: ZingAlbumInfo): Observable<ZingAlbumInfo> {
            ainfo.creator.creatorId = DetailHelpers.getSourceName(album)
            DetailHelpers.attachAlbumSource(ainfo.songs, ainfo)
            return Observable.just(ainfo)
        }

    }

    override fun loadData() {
        // The local copy keeps the request and the mapper on the album present at call time, even
        // though onNext later overwrites the field.
        val album = album ?: return
        subscribe(
            RestApi.getInstance()
                .getPlaylistInfo2(album.id)
                .flatMap(AlbumInfoMapper(album)),
            object : ApiSubscriber<ZingAlbumInfo>() {
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    // forceReload stays true after a failure and is cleared on success, while
                    // loadRequested is set only on success.
                    forceReload = true
                    hideLoading()
                    showError(throwable)
                }

                override fun onNext(albumInfo: ZingAlbumInfo) {
                    super.onNext(albumInfo)
                    hideLoading()
                    forceReload = false
                    loadRequested = true
                    // Replacing the argument album with the loaded ZingAlbumInfo is what lets
                    // songs and the song count in setupViews see the track list.
                    this@AlbumDetailFragment2.album = albumInfo
                    // Both run after the field swap, so the title, subtitle count, images and
                    // favourite state all reflect the loaded info.
                    setupViews()
                    setupListeners()
                    hideErrorText()
                    hideErrorViews()
                    val songs = albumInfo.songs
                    // A non-empty list goes to the adapter; otherwise the no-data state is shown
                    // instead.
                    if (!MediaUtils.isEmptyCollection(songs)) {
                        (adapter as SongListAdapter?)?.setItems(songs)
                        LoadingIndicator.show(recyclerView)
                    } else {
                        showNoData()
                        LoadingIndicator.hide(recyclerView)
                    }
                }
            }
        )
    }

    fun getCurrentAlbum(): ZingAlbum? {
        return album
    }

    /**
     * Until the info loads, album is a plain ZingAlbum, so this yields a fresh empty list rather
     * than null.
     */
    override val songs: ArrayList<ZingSong> get() {
        val album = album
        return if (album is ZingAlbumInfo) album.songs else arrayListOf()
    }

    final override fun setupListeners() {
        album?.let {
            // Thumbnail is preferred, cover (the adapters' "cover", kept in description) is the
            // fallback; if both are empty the placeholder drawable is loaded.
            val url = if (it.thumbnail.isNullOrEmpty()) it.description else it.thumbnail

            // Converts 30 dp to pixels; at density 2.0 this is 60, giving a 60×60 bitmap that is
            // then blurred.
            val sizePx = (DisplayMetrics2.density * 30).toInt()
            requestManager
                .asBitmap()
                .load(if (url.isNullOrEmpty()) R.drawable.default_thumb_shape else url)
                .override(sizePx, sizePx)
                .transform(blurTransformation)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(safeCrossFadeTargets.advanceSlot())

            // The description URL is always loaded into imgCover, independent of which URL fed the
            // blurred background.
            ImageLoader.load(requestManager, it.description, imgCover)
        }
    }

    override fun setupViews() {
        val album = album ?: return

        tvAlbumTitle.text = album.title
        tvDescription.text = album.desc
        // The label follows the play mode btnPlay starts: the album's shuffle flag (enabled).
        btnPlay.setText(if (album.enabled) R.string.play_shuffle else R.string.play_all)

        // Stays 0 until the loaded info arrives. For 12 songs, 12 is both the plural selector and
        // the first format argument.
        val numberOfSongs = (album as? ZingAlbumInfo)?.songs?.size ?: 0
        val creator = album.creator
        // An empty creatorId, possibly set by the mapper, selects the simple plural; otherwise the
        // owner form takes it as the second argument.
        if (TextUtils.isEmpty(creator.creatorId)) {
            // With no attached context the subtitle keeps its previous text.
            context?.resources?.let {
                tvSubtitle.text = it.getQuantityString(
                    R.plurals.album_subtitle_simple,
                    numberOfSongs,
                    numberOfSongs
                )
            }
        } else {
            context?.resources?.let {
                tvSubtitle.text = it.getQuantityString(
                    R.plurals.album_subtitle_with_owner,
                    numberOfSongs,
                    numberOfSongs,
                    creator.creatorId
                )
            }
        }

        updateFavoriteIcon()
        btnPlay.requestFocus()
    }

    fun updateFavoriteIcon() {
        val album = album
        if (album != null) {
            // isHd (the album flag) decides whether the album or the playlist favourites list is checked.
            if (album.isHd) {
                // The active icon shows only when the album id is present in the chosen manager's
                // list.
                imgFav.setImageResource(
                    if (MyAlbumManager.instance.containsId(album.id)) R.drawable.ic_fav_active else R.drawable.ic_fav
                )
            } else {
                imgFav.setImageResource(
                    if (MyPlaylistManager.instance.containsId(album.id)) R.drawable.ic_fav_active else R.drawable.ic_fav
                )
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or "xAlbum" entry leaves album null.
        album = arguments?.getParcelable<ZingAlbum>("xAlbum")
    }

    final override fun onStart() {
        super.onStart()
        // The registration here pairs with the unregister in onStop, so broadcasts are handled
        // only while the fragment is started.
        DetailHelpers.registerReceiverSafely(
            requireContext(),
            albumChangeReceiver,
            IntentFilter().apply {
                // Any of these actions triggers a refresh, whether or not it concerns this album.
                addAction("vng.zing.mp3.action.MY_PLAYLIST_ADDED")
                addAction("vng.zing.mp3.action.MY_PLAYLIST_REMOVED")
                addAction("vng.zing.mp3.action.MY_PLAYLIST_UPDATED")
                addAction("vng.zing.mp3.action.MY_ALBUM_ADDED")
                addAction("vng.zing.mp3.action.MY_ALBUM_REMOVED")
                addAction("vng.zing.mp3.action.MY_ALBUM_UPDATED")
            }
        )
    }

    final override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(albumChangeReceiver)
    }

    final override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        // Turns off the adapter's loading flag after base setup; if the adapter is null the safe
        // call does nothing.
        super.onViewCreated2(view, savedInstanceState)
        (adapter as SongListAdapter?)?.loadingEnabled = false
    }

    inner class AlbumChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is ignored.
            if (intent == null) return
            // Mirrors the six filter actions; any other action falls through without effect.
            when (intent.action) {
                "vng.zing.mp3.action.MY_PLAYLIST_ADDED",
                "vng.zing.mp3.action.MY_PLAYLIST_REMOVED",
                "vng.zing.mp3.action.MY_PLAYLIST_UPDATED",
                "vng.zing.mp3.action.MY_ALBUM_ADDED",
                "vng.zing.mp3.action.MY_ALBUM_REMOVED",
                "vng.zing.mp3.action.MY_ALBUM_UPDATED" -> {
                    updateFavoriteIcon()
                }
            }
        }
    }

    companion object {
        const val NO_ERROR = 0
    }
}

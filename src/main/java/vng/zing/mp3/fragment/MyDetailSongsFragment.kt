/*
 * Shows the signed-in user's own songs as a paged list from RestApi, built on DetailSongsFragment.
 * loadData runs reloadSongs, which fetches page 0 and replaces songList, and onScrolledToEnd asks
 * for the next page from songList's last index and merges it into the same object. The songs
 * property and the adapter both read songList's item list. mySongReceiver reloads everything when
 * the user's songs change, and only notifies the adapter when blocked songs or artists change. The
 * source read in onCreate is attached to every page fetched.
 */
package vng.zing.mp3.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.userasset.MySongManager
import unnamed.ApiSubscriber
import unnamed.DismissRunnable
import unnamed.DetailHelpers
import unnamed.MediaUtils
import unnamed.FormatUtils
import unnamed.SongListAdapter.ArtistUnblocked
import unnamed.SongListAdapter.SongUpdated
import unnamed.SongListAdapter.DataChanged
import unnamed.hide
import unnamed.ImageLoader
import unnamed.show
import io.reactivex.rxjava3.core.Observable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager

open class MyDetailSongsFragment : DetailSongsFragment() {

    /**
     * This is replaced by a new object on each reload and grown in place on each later page, and
     * the identity check in onScrolledToEnd depends on that.
     */
    var songList: ZingVersionList<ZingSong>? = null
    /**
     * It is null when the "xSource" argument is absent, and it is passed to attachListSource for
     * every page.
     */
    var source: String? = null

    /**
     * This is the size asked for on each request, but the next start is whatever lastIndex the
     * server returned, not a multiple of this.
     */
    private val pageSize = 100
    /**
     * It is created on first use and used only to post DismissRunnable after a reload started by
     * the receiver.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun broadcastReceiver(): BroadcastReceiver = mySongReceiver

    override fun loadData() {
        reloadSongs(false)
    }

    override fun onScrolledToEnd() {
        // Stops a second page request from overlapping one the scroll listener still reports as in
        // flight.
        if (scrollListener?.loading == true) {
            return
        }

        // Captures the list this request extends, so its response can be matched against songList
        // later.
        val versionList = songList

        // Until a reload has succeeded, reaching the end does nothing.
        if (versionList != null) {
            subscribe(page(versionList.getLastIndex()), object : ApiSubscriber<ZingVersionList<ZingSong>>() {
                
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Paging stays off after a failed page until a reload turns it back on through
                    // its own setScrollListenerEnabled call.
                    clearScrolledFlag()
                    setScrollListenerEnabled(false)
                }
                
                override fun onNext(list: ZingVersionList<ZingSong>) {
                    super.onNext(list)
                    // A page for a list that a reload has since replaced is dropped.
                    if (versionList !== songList) {
                        clearScrolledFlag()
                        return
                    }
                    // Merges into songList in place, so the songs property and later pages see the
                    // grown list and the server's latest offset.
                    versionList.apply {
                        setLastIndex(list.getLastIndex())
                        setTotal(list.getTotal())
                        version = list.version
                        getItemList().addAll(list.getItemList())
                        setMore(list.isMore())
                    }

                    // The loading item stays only while the server says more songs remain.
                    adapter?.loadingEnabled = versionList.isMore()
                    adapter?.setItems(versionList.getItemList())
                    clearScrolledFlag()
                    setScrollListenerEnabled(versionList.isMore())
                }
            })
        }
    }

    /**
     * Before any load this returns a new empty list each call, so changes to it never reach
     * songList.
     */
    override val songs: ArrayList<ZingSong> get() =
        songList?.getItemList() ?: arrayListOf()

    override fun setupViews() {
        val ctx = context
        // Header text is skipped when there is no context, but the play button still asks for
        // focus.
        if (ctx != null && ctx.resources != null) {
            // The count comes from MySongManager.ids, not from the loaded pages, so it holds the
            // full total even while only part of the list is loaded.
            val songCount = MySongManager.ids.size

            tvAlbumTitle.setText(R.string.fav_song_header)

            tvSubtitle.text = resources.getQuantityString(
                R.plurals.my_song_with_owner,
                songCount,
                UserManager.userName,
                FormatUtils.formatCount(songCount)
            )

            btnFav.hide()
        }
        
        btnPlay.requestFocus()
    }

    override fun setupListeners() {
        // Puts a 50×50 blurred copy of the cover drawable into the slot returned by advanceSlot,
        // and the sharp cover goes to imgCover below.
        requestManager.asBitmap()
            .load(R.drawable.ic_my_song)
            .override(50, 50)
            .transform(blurTransformation)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(safeCrossFadeTargets.advanceSlot())
        
        ImageLoader.load(requestManager, R.drawable.ic_my_song, imgCover)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = arguments?.getString("xSource")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only logged-in users get the header, subtitle and cover set up here.
        if (UserManager.isLoggedIn()) {
            setupListeners()
            setupViews()
        }
    }

    /** One page of the list from start, its songs marked as played from "typeMySong". */
    protected open fun page(start: Int): Observable<ZingVersionList<ZingSong>> =
        RestApi.getInstance().getMySongs2(start, pageSize)
            .flatMap { list ->
                DetailHelpers.attachListSource(list.getItemList(), source, "typeMySong")
                // attachListSource marks the songs in the fetched list, and that same list object
                // is emitted on.
                Observable.just(list)
            }

    private fun reloadSongs(postAction: Boolean) {
        subscribe(page(0), object : ApiSubscriber<ZingVersionList<ZingSong>>() {
            
            override fun onError(e: Throwable) {
                super.onError(e)
                // The failure marks the screen for reload and turns off paging, so onScrolledToEnd
                // cannot extend a list that was never loaded.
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
                // Runs again so the subtitle shows the MySongManager count as of this reload.
                setupViews()
                if (!MediaUtils.isListEmpty(songList)) {
                    val versionList = songList
                    if (versionList != null) {
                        adapter?.loadingEnabled = versionList.isMore()
                        adapter?.setItems(versionList.getItemList())
                        hideErrorText()
                        hideErrorViews()
                        recyclerView.show()
                    }
                } else {
                    hideErrorViews()
                    showNoData()
                    recyclerView.hide()
                }

                // This runs on both branches, so it turns paging back on after an earlier page
                // error if the server reports more.
                setScrollListenerEnabled(list.isMore())
                if (postAction) {
                    // Only reloads started by mySongReceiver post this, on the main looper after
                    // the current message.
                    handler.post(DismissRunnable(16, this@MyDetailSongsFragment))
                }
            }
        })
    }

    // Reloads the list when my songs change and refreshes the adapter when blocked songs or artists change
    private val mySongReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Intents with no action are ignored.
            if (intent != null && intent.action != null) {
                intent.action?.let { action ->
                    when (action) {
                        "vng.zing.mp3.action.MY_SONG_UPDATED",
                        "vng.zing.mp3.action.MY_SONG_REMOVED",
                        "vng.zing.mp3.action.MY_SONG_ADDED" -> {
                            // Any change to the user's songs refetches from page 0, which drops
                            // pages already merged.
                            recyclerView.invalidate()
                            reloadSongs(true)
                        }

                        "vng.zing.mp3.action.MY_BLOCKED_SONG_REMOVED" -> {
                            // A missing or empty id sends no event.
                            intent.getStringExtra("id")?.let { id ->
                                if (!TextUtils.isEmpty(id)) {
                                    // The event is passed the adapter's current item count, and
                                    // nothing is sent if there is no adapter.
                                    adapter?.notifyEvent(adapter?.itemCount ?: 0, SongUpdated(id))
                                }
                            }
                        }

                        "vng.zing.mp3.action.MY_BLOCKED_SONG_UPDATED", "vng.zing.mp3.action.MY_BLOCKED_ARTIST_UPDATED" ->
                            adapter?.notifyEvent(adapter?.itemCount ?: 0, DataChanged())

                        "vng.zing.mp3.action.MY_BLOCKED_ARTIST_REMOVED" -> {
                            // As with blocked songs, a missing or empty artist id is ignored.
                            intent.getStringExtra("id")?.let { id ->
                                if (!TextUtils.isEmpty(id)) {
                                    adapter?.notifyEvent(adapter?.itemCount ?: 0, ArtistUnblocked(id))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

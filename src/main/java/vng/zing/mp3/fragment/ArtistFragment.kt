/*
 * Shows an artist detail screen with a header and, below it, a vertical list of overview sections
 * fetched from the REST API. The header holds the name, follower count, avatar, a blurred
 * background and play and follow buttons. onCreate reads the artist from the arguments, and
 * initView fills the header and builds the adapter and snapping layout manager. loadData fetches
 * the sections, tags the items of some of them with a source string, drops unsupported or empty
 * sections and hands the rest to the adapter. D-pad handling moves focus between the buttons and
 * the first row, and clicks go to the item handler or are posted on EventBus as navigation
 * requests. A receiver registered from onStart to onStop keeps the follow label current.
 */
package vng.zing.mp3.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.quadeno.mp3.data.model.ArtistOverviewSection
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.userasset.MyArtistManager

import unnamed.ApiSubscriber
import unnamed.RestApiTransformer
import unnamed.DetailHelpers
import unnamed.ArtistAdapter
import unnamed.ArtistHotSongsMapper
import unnamed.BackKeyHandler
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.DisplayMetrics2
import org.greenrobot.eventbus.EventBus
import unnamed.ImageLoader
import unnamed.ItemHandler
import unnamed.LoadingIndicator
import unnamed.MediaUtils
import unnamed.PlayArtistSubscriber
import unnamed.ResponseDataMapper
import unnamed.TvRecyclerFragment
import io.reactivex.rxjava3.core.Observable

import vng.zing.mp3.R
import vng.zing.mp3.fragment.handler.ItemHandlerImpl
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator
import vng.zing.mp3.fragment.key.model.ArtistsDataKey
import vng.zing.mp3.fragment.key.model.PlaylistsDataKey
import vng.zing.mp3.fragment.key.model.SongsDataKey
import vng.zing.mp3.utils.bindDimen
import vng.zing.mp3.utils.bindInt
import vng.zing.mp3.widget.view.CrossFadeImageHolder
import vng.zing.mp3.widget.view.SafeImageView
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller

/**
 * Acts as the click listener for the play and follow buttons; item and section clicks use the two
 * inner listeners instead.
 */
class ArtistFragment : TvRecyclerFragment<ArtistAdapter>(), View.OnClickListener, BackKeyHandler {
    /**
     * Every lateinit field below is assigned in initView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestManager: RequestManager
    private lateinit var imgBg: SafeImageView
    private lateinit var safeCrossFadeTargets: CrossFadeImageHolder
    private lateinit var blurTransformation: BlurTransformation
    private lateinit var imgThumb: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvFollow: TextView
    private lateinit var btnPlay: Button
    private lateinit var btnFollow: Button

    /**
     * Stays null when the arguments carry no "xArtist"; the header is then left unfilled, and
     * loadData, updateFollowButton and both button clicks do nothing.
     */
    private var artist: ZingArtist? = null
    /**
     * Holds the same filtered list given to the adapter, so SectionClickListener can index it by
     * the adapter position of a row.
     */
    private var sections: ArrayList<ArtistOverviewSection>? = null

    private val spacingStart by bindDimen(R.dimen.spacing_start)
    private val spacingBetween by bindDimen(R.dimen.spacing_between)
    private val spacingBottom by bindDimen(R.dimen.spacing_bottom_screen)
    private val focusBorderWidth by bindDimen(R.dimen.border_focus_width)
    private val blurRadius by bindInt()

    /**
     * Lazy, so childFragmentManager is first read on the first click rather than at construction,
     * when the fragment is not yet attached.
     */
    private val _itemHandler: ItemHandler by lazy {
        ItemHandlerImpl(childFragmentManager)
    }

    /**
     * Both listeners are passed into ArtistAdapter in initView.
     */
    private val tagClickListener = TagClickListener()
    private val sectionClickListener = SectionClickListener()

    override fun getLayoutResId(): Int {
        return R.layout.frag_artist
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            artist = it.getParcelable("xArtist")
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        // Glide tied to this fragment, so its requests follow the fragment lifecycle.
        requestManager = Glide.with(this)

        // The !! turns a view id missing from frag_artist into an immediate NullPointerException.
        imgThumb = view.findViewById<ImageView>(R.id.imgThumb)!!
        tvTitle = view.findViewById<TextView>(R.id.tvTitle)!!
        tvFollow = view.findViewById<TextView>(R.id.tvFollow)!!

        btnPlay = view.findViewById<Button>(R.id.btnPlay)!!
        btnPlay.setOnClickListener(this)

        btnFollow = view.findViewById<Button>(R.id.btnFollow)!!
        btnFollow.setOnClickListener(this)

        imgBg = view.findViewById<SafeImageView>(R.id.imgBg)!!
        blurTransformation = BlurTransformation()
        // Background holder built around imgBg with blurRadius; each new background load targets
        // the slot returned by advanceSlot.
        safeCrossFadeTargets = CrossFadeImageHolder(requestManager, imgBg, null, blurRadius)

        artist?.let {
            tvTitle.text = it.name
            // The plural form is chosen from followerCount, and formattedFollowers is substituted
            // into the string; the result is null when the fragment has no context.
            tvFollow.text = context?.resources?.getQuantityString(
                R.plurals.followers, it.followerCount, it.formattedFollowers
            )
            updateFollowButton()

            // Size in pixels scales with screen density, e.g. density 2.0 gives 100, so the
            // thumbnail is decoded at 100×100 before the blur runs.
            val thumbSize = 50 * DisplayMetrics2.density
            requestManager.asBitmap().load(it.thumbnail).override(
                thumbSize.toInt(), thumbSize.toInt()
            ).transform(
                blurTransformation
            ).diskCacheStrategy(
                DiskCacheStrategy.ALL
            ).into(safeCrossFadeTargets.advanceSlot())
            // The avatar goes to imgThumb unblurred, separately from the background request.
            ImageLoader.load(requestManager, it.avatarUrl, imgThumb)

            // Always focus onto play button
            btnPlay.requestFocus()
        }

        // Initialize adapter
        adapter = ArtistAdapter(
            requireContext(), requestManager, spacingStart, spacingBetween,
            focusBorderWidth, tagClickListener, sectionClickListener
        )
        // recyclerView and adapter are provided by TvRecyclerFragment; the adapter is created
        // above before it is attached here.
        recyclerView.let {
            it.adapter = adapter
            // Vertical list whose scrolling follows the SnapConfig built here: anchor reset, snap
            // range 0.5 and duration 200.
            it.layoutManager = SnappingLinearLayoutManager(context, RecyclerView.VERTICAL).also { lm ->
                lm.snapConfig = SnappingScroller.SnapConfig().also { config ->
                    config.resetAnchor()
                    config.setSnapRange(0.5f)
                    config.duration = 200
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Register receiver
        val context = requireContext()
        // The three actions must match those handled in MyArtistReceiver. Pairing registration
        // with onStop means follow-state broadcasts reach the label only while the fragment is
        // started.
        DetailHelpers.registerReceiverSafely(context, myArtistReceiver, IntentFilter().apply {
            addAction("vng.zing.mp3.action.MY_ARTIST_ADDED")
            addAction("vng.zing.mp3.action.MY_ARTIST_REMOVED")
            addAction("vng.zing.mp3.action.MY_ARTIST_UPDATED")
        })
    }

    override fun onStop() {
        super.onStop()

        // Unregister receiver
        requireContext().unregisterReceiver(myArtistReceiver)
    }

    /**
     * Does nothing without an artist. The request carries only the artist id and is signed. Each
     * emitted section list is mutated in place before reaching the subscriber.
     */
    override fun loadData() {
        artist?.let {
            val api = RestApi.getInstance()
            val params = HashMap<String, String>()
            params["id"] = it.id
            val subscription =
                api.getZingMp3Api().getArtistOverview(api.signRequest(params, null))
                    .compose(RestApiTransformer(api.context)).map(ResponseDataMapper()).flatMap { result ->
                        result.forEach { section ->
                            when (section.type) {
                                // Type 81 sections get the fixed source "artistTopSong" together
                                // with the artist. Type 82 sections get the string from
                                // getSectionType, only where a source is missing. Any other type
                                // passes through untouched.
                                81 -> {
                                    // The artist field is read again inside the stream lambda, so
                                    // it is null-checked again here.
                                    artist?.let { artist ->
                                        DetailHelpers.attachArtistSource(
                                            section.items, "artistTopSong", artist
                                        )
                                    }
                                }
                                82 -> {
                                    MediaUtils.attachSourceIfMissing(
                                        section.items, getSectionType(section)
                                    )
                                }
                            }
                        }
                        // Re-emits the very list that was just tagged, so the subscriber sees the
                        // mutated sections.
                        Observable.just(result)
                    }

            subscribe(subscription, object : ApiSubscriber<ArrayList<ArtistOverviewSection>>() {
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)

                    // Failure sets forceReload to true and success sets it to false, and only a
                    // success marks loadRequested.
                    forceReload = true
                    hideLoading()
                    showError(throwable)
                }

                override fun onNext(result: ArrayList<ArtistOverviewSection>) {
                    super.onNext(result)

                    forceReload = false
                    loadRequested = true
                    hideLoading()
                    if (!MediaUtils.isEmptyCollection(result)) {
                        // Remove unsupported data types
                        for (i in result.indices.reversed()) {
                            if ((result[i].type != 81
                                        && result[i].type != 84
                                        && result[i].type != 82)
                                || MediaUtils.isEmptyCollection(result[i].items)
                            ) {
                                // Unsupported or no items
                                result.removeAt(i)
                            }
                        }
                    }
                    // Reached both for an empty response and for one whose sections were all
                    // filtered out.
                    if (MediaUtils.isEmptyCollection(result)) {
                        showNoData()
                    } else {
                        // Stored before setItems so that the indices in sections and the adapter
                        // rows stay the same.
                        sections = result

                        adapter?.setItems(result)

                        hideErrorViews()
                        hideErrorText()
                        LoadingIndicator.show(recyclerView)
                        // Focus returns to the play button once sections are shown, as it does
                        // after initView.
                        btnPlay.requestFocus()
                    }
                }
            })
        }
    }

    /**
     * Splits spacingBetween across neighbours. With spacingBetween 40, the first row gets bottom
     * 20, middle rows get top and bottom 20, and the last row gets top 20 plus spacingBottom, so
     * adjacent rows sit 40 apart. With one row, position 0 takes the first branch, so that row
     * gets no spacingBottom.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Falls back to 0 when there is no adapter or no items, and then no position
                // equals count - 1.
                val count = adapter?.items?.size ?: 0
                parent.layoutManager?.getPosition(view)?.let {
                    when {
                        it == 0 -> {
                            // First item
                            outRect.bottom = spacingBetween / 2
                        }
                        it == count - 1 -> {
                            // Last item
                            outRect.top = spacingBetween / 2
                            outRect.bottom = spacingBottom
                        }
                        else -> {
                            // Middle items
                            outRect.top = spacingBetween / 2
                            outRect.bottom = spacingBetween / 2
                        }
                    }
                }
            }
        }
    }

    /**
     * The label reflects whether MyArtistManager currently holds this artist id. It runs from
     * initView and from every MyArtistReceiver broadcast.
     */
    private fun updateFollowButton() {
        artist?.let {
            val followed = MyArtistManager.containsId(it.id)
            btnFollow.setText(
                if (followed) R.string.artist_following else R.string.artist_follow
            )
        }
    }

    /**
     * Returns true to consume a key-down: right from play goes to follow, left from follow goes to
     * play, and down from either goes into the first row. Any other key-down is consumed only at a
     * row edge. Key-up events always return false.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        if (KeyEvent.ACTION_DOWN == event.action) {
            if (btnPlay.isFocused && KeyEvent.KEYCODE_DPAD_RIGHT == event.keyCode) {
                // Focus onto follow button
                btnFollow.requestFocus()

                // Event handled
                return true
            } else if (btnFollow.isFocused && KeyEvent.KEYCODE_DPAD_LEFT == event.keyCode) {
                // Focus onto play button
                btnPlay.requestFocus()

                // Event handled
                return true
            } else if ((btnPlay.isFocused || btnFollow.isFocused)
                && KeyEvent.KEYCODE_DPAD_DOWN == event.keyCode
            ) {
                // Focus onto first section
                recyclerView.layoutManager?.getChildAt(0)?.let {
                    // getChildAt(0) is the first attached child, not necessarily adapter position
                    // 0. The down press is consumed even when no SectionViewHolder is found there.
                    val holder = recyclerView.findContainingViewHolder(it)
                    if (holder is ArtistAdapter.SectionViewHolder) {
                        holder.rowRecyclerView.focusChildAt(0)
                    }
                }

                // Event handled
                return true
            } else {
                // Check horizontal navigation
                recyclerView.layoutManager?.let { lm ->
                    currentFocusView()?.let {
                        // The position comes from the outer list's layout manager for the focused
                        // view. Left is consumed when that position is 0.
                        lm.getPosition(it).let { position ->
                            if (KeyEvent.KEYCODE_DPAD_LEFT == event.keyCode) {
                                if (position - 1 < 0) {
                                    // Consume event
                                    return true
                                }
                            } else if (KeyEvent.KEYCODE_DPAD_RIGHT == event.keyCode) {
                                // Right is consumed when position + 1 reaches the item count of
                                // the focused view's parent RecyclerView, e.g. position 4 of 5
                                // gives 5 >= 5. If the parent is not a RecyclerView the count is
                                // 0, and every right press is consumed.
                                if (position + 1 >= it.parent.let { p ->
                                        if (p is RecyclerView) p.adapter?.itemCount else 0
                                    } ?: 0) {
                                    // Consume event
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        // Falling through lets other handlers process the key.
        return false
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // Only calls toggleArtistFollow; the label is not changed here and updates only
                // through updateFollowButton.
                R.id.btnFollow -> artist?.let { artist ->
                    _itemHandler.toggleArtistFollow(artist)
                }
                R.id.btnPlay -> artist?.let {
                    // Progress is shown before the request. Hot songs are requested from offset 0
                    // with a count of 100 and the given type and subType strings.
                    // ArtistHotSongsMapper turns the response into the stream that
                    // PlayArtistSubscriber consumes.
                    showProgress(true)
                    val subscription =
                        RestApi.getInstance().let { api ->
                            api.getZingMp3Api().getArtistHotSongs(api.signRequest(hashMapOf("id" to it.id, "type" to "2", "subType" to "3", "start" to "0", "count" to "100"), null))
                                .compose(RestApiTransformer(api.context))
                        }.flatMap(
                            ArtistHotSongsMapper(it)
                        )
                    subscribe(subscription, PlayArtistSubscriber(this))
                }
            }
        }
    }

    /**
     * Dispatches on the runtime type of the clicked view's tag; a null tag or any other type is
     * ignored.
     */
    inner class TagClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            v.tag?.let {
                when {
                    it is ZingSong -> _itemHandler.playSong(it)
                    it is ZingAlbum -> _itemHandler.openAlbumPage(it)
                    it is ZingArtist -> _itemHandler.openArtist(it)
                }
            }
        }
    }

    /**
     * Finds the section under focus: the focused view's grandparent is treated as the outer row
     * view, and its position indexes sections. Out-of-range or negative positions, e.g. -1 for a
     * view not in the list, are ignored.
     */
    inner class SectionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (artist == null || sections == null) {
                // No data
                return
            }

            (currentFocusView()?.parent?.parent as? View)?.let { parent ->
                recyclerView.layoutManager?.let {
                    it.getPosition(parent).let position@{ position ->
                        if (position < 0 || position >= sections!!.size) {
                            // Invalid position
                            return@position
                        }
                        val section = sections!![position]

                        when (section.type) {
                            // Type 81 opens the song list: sourceType 101, the "artistTopSong"
                            // string carried in thumbnail, and a new ZingArtist with rank -1
                            // holding only this artist's id and name.
                            81 -> {
                                EventBus.getDefault().post(
                                    OnChildFragmentRequestNavigator(
                                        SongsDataKey().also { dataKey ->
                                            dataKey.sourceType = 101
                                            dataKey.title = section.title
                                            dataKey.thumbnail = "artistTopSong"
                                            dataKey.artist = ZingArtist(0).also { topSongArtist ->
                                                topSongArtist.rank = -1
                                                topSongArtist.id = artist?.id
                                                topSongArtist.name = artist?.name
                                            }
                                        }, OnChildFragmentRequestNavigator.Navigator.OPEN_ARTIST_SONG
                                    )
                                )
                            }
                            // Type 82 opens the playlist list, carrying loadMoreInfo. thumbnail
                            // gets the same getSectionType string used when tagging items in
                            // loadData.
                            82 -> {
                                EventBus.getDefault().post(
                                    OnChildFragmentRequestNavigator(
                                        PlaylistsDataKey().also { dataKey ->
                                            dataKey.sourceType = 106
                                            dataKey.title = section.title
                                            dataKey.loadMoreInfo = section.loadMoreInfo
                                            dataKey.thumbnail = getSectionType(section)
                                        }, OnChildFragmentRequestNavigator.Navigator.OPEN_ARTIST_PLAYLIST
                                    )
                                )
                            }
                            // Type 84 opens the artist list with title and loadMoreInfo, and no
                            // thumbnail.
                            84 -> {
                                EventBus.getDefault().post(
                                    OnChildFragmentRequestNavigator(
                                        ArtistsDataKey().also { dataKey ->
                                            dataKey.sourceType = 102
                                            dataKey.title = section.title
                                            dataKey.loadMoreInfo = section.loadMoreInfo
                                        }, OnChildFragmentRequestNavigator.Navigator.OPEN_ARTIST_ARTIST
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Returns "artistAlbum" only when the items are non-empty and the first item is a
         * ZingAlbum with isHd or explicit set; otherwise it returns "artistPlaylist". A first item
         * ZingAlbum with explicit true gives "artistAlbum", while a ZingSong first item or an
         * empty list gives "artistPlaylist".
         */
        private fun getSectionType(section: ArtistOverviewSection): String {
            return if (!MediaUtils.isEmptyCollection(
                    section.items
                ) && (section.items.first() as? ZingAlbum)?.let {
                    it.isHd || it.explicit
                } == true
            ) "artistAlbum" else "artistPlaylist"
        }
    }

    /**
     * One instance for the fragment's lifetime, so the object registered in onStart is the same
     * one unregistered in onStop.
     */
    private val myArtistReceiver = MyArtistReceiver()

    /**
     * Each of the three registered actions only refreshes the follow label. The context argument
     * is unused, and other actions are ignored.
     */
    inner class MyArtistReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                // Invalid intent object
                return
            }
            val action = intent.action ?: return

            when (action) {
                // Currently not differentiate between these actions
                "vng.zing.mp3.action.MY_ARTIST_ADDED", "vng.zing.mp3.action.MY_ARTIST_REMOVED", "vng.zing.mp3.action.MY_ARTIST_UPDATED" -> {
                    // Update button
                    updateFollowButton()
                }
            }
        }
    }

}

/*
 * Shows a five-column grid of songs from one of three sources picked by the "xType" argument: 100
 * searches by keyword, 101 loads an artist's hot songs, 102 loads through getSongs2 with a
 * LoadMoreInfo. onCreate reads the arguments, onViewCreated2 sizes items and builds the adapter
 * and grid, loadData fetches the first page into songList, and onScrolledToEnd fetches later pages
 * from songList's last index and merges them in. Both fetches tag each song with its source before
 * it reaches the adapter. Bound items load a blurred thumbnail into a cross-fading background, and
 * a click plays the song.
 */
package vng.zing.mp3.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.reactivex.rxjava3.core.Observable
import jp.wasabeef.glide.transformations.BlurTransformation
import com.quadeno.mp3.data.model.LoadMoreInfo
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingList
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.helper.RestApi
import unnamed.ApiSubscriber
import unnamed.DetailHelpers
import unnamed.Artwork
import unnamed.BaseRecyclerFragment
import unnamed.FocusChangeListener2
import unnamed.ItemHandler
import unnamed.LoadingIndicator
import unnamed.MediaUtils
import unnamed.ScreenUtils
import unnamed.SongAdapter
import vng.zing.mp3.R
import vng.zing.mp3.fragment.handler.ItemHandlerImpl
import vng.zing.mp3.utils.bindDimen
import vng.zing.mp3.utils.scaleByRatio
import vng.zing.mp3.widget.view.BetterEllipsizedTextView
import vng.zing.mp3.widget.view.CrossFadeImageHolder
import vng.zing.mp3.widget.view.SafeImageView
import vng.zing.mp3.widget.view.layoutmanager.SnappingGridManager
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller

class SongsFragment : BaseRecyclerFragment<SongAdapter>(), FocusChangeListener2 {
    companion object {
        const val startOffset = 0
    }

    private lateinit var tvTitle: BetterEllipsizedTextView
    private lateinit var imgBg: SafeImageView
    private val spacingBetween = bindDimen(R.dimen.spacing_between)
    private val borderFocusWidth = bindDimen(R.dimen.border_focus_width)
    private val spacingSmall = bindDimen(R.dimen.spacing_small)

    /**
     * Any value other than 100, 101 or 102 matches no branch in loadData, onScrolledToEnd or
     * onViewCreated2, so nothing is requested and no title is set.
     */
    private var sourceType: Int = -1
    private var songList: ZingList<ZingSong>? = null
    private var keyword: String? = null
    private var title: String? = null
    private var artist: ZingArtist? = null
    private var source: String? = null
    private var playingSource: String? = null
    /**
     * Only the 102 source reads loadMoreInfo.
     */
    private var loadMoreInfo: LoadMoreInfo? = null

    private lateinit var safeCrossFadeTargets: CrossFadeImageHolder
    private lateinit var blurTransformation: BlurTransformation
    private val crossFadeDuration = 400
    private var itemWidth = 0
    private var itemHeight = 0
    private lateinit var requestManager: RequestManager

    fun getSpacingBetween(): Int = spacingBetween.value

    fun getBorderFocusWidth(): Int = borderFocusWidth.value

    /**
     * Built on first use, which is the first song click, against this fragment's
     * childFragmentManager.
     */
    private val _itemHandler: ItemHandler by lazy { ItemHandlerImpl(childFragmentManager) }

    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val song = v.tag
            // Views whose tag is not a ZingSong are ignored.
            if (song is ZingSong) {
                _itemHandler.playSong(song)
            }
        }
    }

    override fun loadData() {
        var source: Observable<ZingList<ZingSong>>? = null
        // With no matching sourceType, source stays null and the method returns without
        // subscribing.
        when (sourceType) {
            100 -> {
                source = RestApi.getInstance().getSearchSongs2(startOffset, keyword) as Observable<ZingList<ZingSong>>
            }
            101 -> {
                source = RestApi.getInstance().getArtistHotSongs2(startOffset, 50, artist?.id) as Observable<ZingList<ZingSong>>
            }
            102 -> {
                source = RestApi.getInstance().getSongs2(loadMoreInfo, startOffset) as Observable<ZingList<ZingSong>>
            }
        }

        if (source != null) {
            // Tag every song with where it was loaded from before it reaches the adapter
            val observable = source.flatMap { zingList: ZingList<ZingSong> ->
                val artist = artist
                if (artist != null) {
                    // With an artist, tagging is left to DetailHelpers.attachArtistSource.
                    DetailHelpers.attachArtistSource(zingList.getItemList(), this@SongsFragment.source, artist)
                } else {
                    val items = zingList.getItemList()
                    val sourceName = this@SongsFragment.source
                    val playingSourceName = playingSource
                    // Without an artist, songs are tagged only when the list is non-empty and
                    // source is non-empty; xPlayingType is stored even if playingSource is null.
                    if (items != null && !MediaUtils.isEmptyCollection(items) && !TextUtils.isEmpty(sourceName)) {
                        for (song in items) {
                            val info = song.ensureSourceInfo()
                            info.sourceName = sourceName
                            info.getExtras().putString("xPlayingType", playingSourceName)
                        }
                    }
                }
                // Emits the same ZingList that came in, after its songs were tagged in place.
                Observable.just(zingList)
            }
            subscribe(observable, object : ApiSubscriber<ZingList<ZingSong>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A first-page failure shows the error but leaves the scroll listener's state
                    // as it was.
                    hideLoading()
                    showError(e)
                }

                override fun onNext(result: ZingList<ZingSong>) {
                    super.onNext(result)
                    this@SongsFragment.hideLoading()
                    loadRequested = true
                    // Stored even when empty; this is the list that onScrolledToEnd later extends.
                    songList = result
                    if (!MediaUtils.isListEmpty(result)) {
                        songList?.run {
                            adapter?.hasMore = isMore()
                            if (!MediaUtils.isListEmpty(this)) {
                                this@SongsFragment.adapter?.setItems(getItemList())
                                this@SongsFragment.hideErrorText()
                                this@SongsFragment.hideErrorViews()
                                LoadingIndicator.show(this@SongsFragment.recyclerView)
                                this@SongsFragment.recyclerView.restoreFocus()
                            }
                        }
                    } else {
                        // An empty result shows the no-data state and hides the loading indicator
                        // instead of filling the adapter.
                        this@SongsFragment.showNoData()
                        this@SongsFragment.hideErrorViews()
                        LoadingIndicator.hide(this@SongsFragment.recyclerView)
                    }
                    // Paging stays enabled only while the result reports more items; a single-page
                    // result with isMore() false turns the listener off.
                    this@SongsFragment.setScrollListenerEnabled(result.isMore())
                }
            })
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                        state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // Same offset rule as a three-column grid but over five columns. Taking itemWidth
                // 328, itemHeight 368, spacingBetween 40 and borderFocusWidth 4, the shared term
                // is 368 - 328 + 40 = 80, a slice of 16 per column: column 0 gets left 36 and
                // right 16, column 1 left 20, column 4 left 36 - 64 = -28 and right 80.
                // Neighbouring right and left offsets always add to spacingBetween -
                // borderFocusWidth (16 + 20 = 36).
                val col = position % 5
                // With 12 items the last row is (12 - 1) / 5 = 2, which holds positions 10 and 11;
                // position 9 is in row 1.
                val isLastRow = ((adapter?.itemCount ?: 0) - 1) / 5 == position / 5
                val left = getSpacingBetween() - getBorderFocusWidth()
                outRect.left = left - (itemHeight - itemWidth + getSpacingBetween()) * col / 5
                outRect.right = (itemHeight - itemWidth + getSpacingBetween()) * (col + 1) / 5
                val bottom: Int
                if (isLastRow) {
                    bottom = getSpacingBetween()
                } else {
                    bottom = getSpacingBetween() + getBorderFocusWidth() - (itemHeight - itemWidth)
                }
                outRect.bottom = bottom
            }
        }
    }

    override fun onScrolledToEnd() {
        // Nothing to extend before the first page has arrived.
        val songList = songList ?: return
        var source: Observable<ZingList<ZingSong>>? = null
        when (sourceType) {
            100 -> {
                // A search page is requested only with a non-empty keyword; every later page
                // starts at the list's last index instead of startOffset.
                if (!TextUtils.isEmpty(keyword)) {
                    source = RestApi.getInstance().getSearchSongs2(songList.getLastIndex(), keyword) as Observable<ZingList<ZingSong>>
                }
            }
            101 -> {
                source = RestApi.getInstance().getArtistHotSongs2(songList.getLastIndex(), 50, artist?.id) as Observable<ZingList<ZingSong>>
            }
            102 -> {
                source = RestApi.getInstance().getSongs2(loadMoreInfo, songList.getLastIndex()) as Observable<ZingList<ZingSong>>
            }
        }
        if (source != null) {
            val observable = source.flatMap { zingList: ZingList<ZingSong> ->
                val artist = artist
                if (artist != null) {
                    DetailHelpers.attachArtistSource(zingList.getItemList(), this@SongsFragment.source, artist)
                } else {
                    val items = zingList.getItemList()
                    val sourceName = this@SongsFragment.source
                    val playingSourceName = playingSource
                    if (items != null && !MediaUtils.isEmptyCollection(items) && !TextUtils.isEmpty(sourceName)) {
                        for (song in items) {
                            val info = song.ensureSourceInfo()
                            info.sourceName = sourceName
                            info.getExtras().putString("xPlayingType", playingSourceName)
                        }
                    }
                }
                Observable.just(zingList)
            }
            subscribe(observable, object : ApiSubscriber<ZingList<ZingSong>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed page clears the scrolled flag and turns the scroll listener off
                    // instead of showing an error; items already shown stay.
                    clearScrolledFlag()
                    setScrollListenerEnabled(false)
                }

                override fun onNext(result: ZingList<ZingSong>) {
                    super.onNext(result)
                    // Merges into the ZingList captured when paging started: its last index,
                    // total, more flag and, when both are ZingVersionList, version follow the new
                    // page, and the new songs are added to its item list. appendItems then
                    // receives the whole merged list, not just the new page.
                    songList.run {
                        setLastIndex(result.getLastIndex())
                        setTotal(result.getTotal())
                        if (this is ZingVersionList && result is ZingVersionList) {
                            version = result.version
                        }
                        getItemList().addAll(result.getItemList())
                        setMore(result.isMore())
                        this@SongsFragment.adapter?.hasMore = isMore()
                        this@SongsFragment.adapter?.appendItems(getItemList())
                    }

                    // restoreFocus is deferred until the adapter update has been applied.
                    recyclerView.post {
                        recyclerView.restoreFocus()
                    }
                    // On success the flag is cleared as well, and paging stays on only while the
                    // merged list reports more.
                    clearScrolledFlag()
                    setScrollListenerEnabled(songList.isMore())
                }
            })
        }
    }

    override fun onItemAttached(itemView: View, item: Artwork?) {

    }

    override fun bindItem(itemView: View, item: Artwork?) {
        // item must not be null, or !! throws. The thumbnail is fetched at 50x50 and blurred, then
        // loaded into the next cross-fade slot of the background.
        requestManager.asBitmap().load(item!!.url).override(50, 50)
                .placeholder(R.drawable.default_thumb_shape)
                .transform(blurTransformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(safeCrossFadeTargets.advanceSlot())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle gives -1, while a bundle without "xType" gives
        // Bundle.getInt's default of 0; neither matches a source.
        sourceType = arguments?.getInt("xType") ?: -1
        keyword = arguments?.getString("xKw")
        title = arguments?.getString("xTitle")
        artist = arguments?.getParcelable("xArtist")
        source = arguments?.getString("xSource")
        playingSource = arguments?.getString("xPlayingSource")
        loadMoreInfo = arguments?.getParcelable("xLoadMoreInfo")
    }

    override fun getLayoutResId(): Int = R.layout.frag_header_rv

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        recyclerView.setPadding(spacingSmall.value, 0, spacingSmall.value, 0)
        requestManager = Glide.with(this)
        tvTitle = view.findViewById<BetterEllipsizedTextView>(R.id.tvTitle)!!
        imgBg = view.findViewById<SafeImageView>(R.id.imgBg)!!
        blurTransformation = BlurTransformation()
        // bindItem loads each blurred thumbnail into the next slot of this holder, which
        // cross-fades on imgBg over crossFadeDuration; binding before this point hits an
        // uninitialised lateinit.
        safeCrossFadeTargets = CrossFadeImageHolder(requestManager, imgBg, null, crossFadeDuration)
        // Only sources 100 and 101 set the title; for 102 the title view keeps what the layout
        // gives it.
        when (sourceType) {
            100 -> {
                tvTitle.setKeywordMode(true)
                tvTitle.text = getString(R.string.text_search_result_song, keyword)
            }
            101 -> {
                tvTitle.text = title
            }
        }
        // Five items and seven spacingBetween gaps share the screen width: a width of 1920 with
        // spacing 40 gives (1920 - 40 - 240) / 5 = 328.
        itemWidth = (ScreenUtils.getScreenWidth(context) - getSpacingBetween() - getSpacingBetween() * 6) / 5
        itemHeight = scaleByRatio(itemWidth, getBorderFocusWidth())
        // itemWidth and itemHeight must be computed before this, since SongAdapter receives their
        // values here and the decoration reads them too.
        adapter = SongAdapter(requireContext(), requestManager, itemWidth, itemHeight, getBorderFocusWidth(), itemClickListener, this)
        recyclerView.adapter = adapter
        // The span count of 5 must match the % 5 and / 5 used by the item decoration.
        val gridLayoutManager = SnappingGridManager(5)
        gridLayoutManager.snapConfig = SnappingScroller.SnapConfig().apply {
            resetAnchor()
            setSnapRange(0.5f)
            duration = 200
        }
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Returns span size 0 while there is no adapter.
                return adapter?.run {
                    // Item type -1 is a header row that spans the whole width
                    return if (getItemType(position) == -1) headerSpanSize else 1
                } ?: 0
            }
        }
        recyclerView.layoutManager = gridLayoutManager
    }
}

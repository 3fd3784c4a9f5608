/*
 * Shows a five-column grid of playlists and blurs the current item's artwork into a background
 * image. The list depends on arguments read in onCreate: contentType selects which RestApi call,
 * mapper or local source loadData uses. onViewCreated2 must run before any binding, because it
 * builds the adapter, Glide request manager, blur and cross-fade holder, and sizes the items. The
 * fetched ZingList is kept in albums, which loadData replaces and onScrolledToEnd grows in place
 * for later pages.
 */
package vng.zing.mp3.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quadeno.mp3.data.model.Hub
import com.quadeno.mp3.data.model.LoadMoreInfo
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingList
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.helper.RestApi
import unnamed.AlbumListAdapter
import unnamed.ApiSubscriber
import unnamed.AppRepository
import unnamed.Artwork
import unnamed.BaseRecyclerFragment
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.DebouncedCallbackScheduler
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.FocusChangeListener2
import unnamed.FollowedPlaylistsMapper
import unnamed.ItemHandler
import unnamed.LoadingIndicator
import unnamed.LocalPlaylistsMapper
import unnamed.MediaUtils
import io.reactivex.rxjava3.core.Observable
import unnamed.OwnPlaylistsMapper
import unnamed.HubPlaylistsMapper
import com.bumptech.glide.RequestManager
import unnamed.ScreenUtils
import unnamed.DetailHelpers
import unnamed.RecentHistorySource
import vng.zing.mp3.MainApplication
import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager
import vng.zing.mp3.fragment.handler.ItemHandlerImpl
import vng.zing.mp3.utils.bindDimen
import vng.zing.mp3.utils.scaleByRatio
import vng.zing.mp3.widget.view.BetterEllipsizedTextView
import vng.zing.mp3.widget.view.CrossFadeImageHolder
import vng.zing.mp3.widget.view.SafeImageView
import vng.zing.mp3.widget.view.layoutmanager.SnappingGridManager
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller

class PlaylistsFragment : BaseRecyclerFragment<AlbumListAdapter>(), FocusChangeListener2 {

    lateinit var tvTitle: BetterEllipsizedTextView

    lateinit var imgBg: SafeImageView

    private var hub : Hub? = null
    /**
     * Stays -1 when no "xType" argument is given, which matches no branch in loadData, so nothing
     * is fetched.
     */
    private var contentType: Int = -1
    private var keyword: String? = null
    private var title: String? = null
    /**
     * Filled in onCreate from "xData", replaced by each loadData result and extended in place by
     * onScrolledToEnd.
     */
    private var albums: ZingList<ZingAlbum>? = null
    private lateinit var requestManager: RequestManager
    private var loadMoreInfo: LoadMoreInfo? = null
    private var source: String? = null
    /**
     * Created in onViewCreated2 and used by bindItem and onDestroyView, so neither may run before
     * the view exists.
     */
    private lateinit var safeCrossFadeTargets : CrossFadeImageHolder
    private lateinit var blurTransformation: BlurTransformation
    private var itemWidth = 0
    private var itemHeight = 0

    private val spacingBetween by bindDimen(R.dimen.spacing_between)
    private val borderFocusWidth by bindDimen(R.dimen.border_focus_width)
    private val spacingSmall by bindDimen(R.dimen.spacing_small)
    private val delayedUpdateHandler by lazy { DebouncedCallbackScheduler() }
    private val itemHandler: ItemHandler by lazy { ItemHandlerImpl(childFragmentManager) }
    private val crossFadeDuration = 400

    /**
     * Picks a source by contentType, fills in sourceInfo on each item and subscribes. A null api
     * (type 109 with no albums, or an unknown type) skips the subscription.
     */
    override fun loadData() {
        val api: Observable<*>? = when (contentType) {
            100 -> {
                RestApi.getInstance().getMyOwnPlaylists(0, 50)
                        .flatMap(OwnPlaylistsMapper)
            }
            101 -> {
                RestApi.getInstance().getMyFollowedPlaylists(0, 50)
                        .flatMap(FollowedPlaylistsMapper)
            }
            102 -> {
                // Type 102 needs a hub with a non-null id; otherwise the !! throws before any
                // request is made.
                RestApi.getInstance().getHubPlaylists2(hub?.id!!)
                        .flatMap(HubPlaylistsMapper)
            }
            105 -> {
                // .map(ZingListMapper) waits: its ListUtils.processItems is absent.
                RestApi.getInstance().getSearchPlaylists2(0, keyword)
            }
            106, 108 -> {
                RestApi.getInstance().getArtistOverviewPlaylists2(loadMoreInfo, 0)
            }
            107 -> {
                Observable.create(RecentHistorySource(AppRepository
                        .getInstance(MainApplication.getAppContext()), UserManager.getUserId()))
                        .flatMap(LocalPlaylistsMapper)
            }
            109 -> {
                // Type 109 makes no request and re-emits the list passed in "xData".
                albums?.let { Observable.just(it) }
            }
            else -> {
                null
            }
        }

        api?.flatMap {
            it as ZingList<*>

            // Items keep a source they already have.
            for (item in it.getItemList()) if (item is com.quadeno.mp3.data.model.ZingBase && item.sourceInfo == null) item.sourceInfo = com.quadeno.mp3.data.model.SourceInfo(source, null)

            Observable.just(it as Any)
        }?.let {
            // Success replaces albums and the adapter items. Failure hides loading and shows the
            // error.
            subscribe(it, object : ApiSubscriber<Any>() {
                override fun onError(e: Throwable) {
                    super.onError(e)

                    hideLoading()
                    showError(e)
                }

                override fun onNext(data: Any) {
                    data as ZingList<*>

                    super.onNext(data)

                    hideLoading()
                    loadRequested = true
                    // The reference replaces any previous list, so paging starts again from this
                    // result's last index.
                    albums = data as ZingList<ZingAlbum>

                    if (!MediaUtils.isListEmpty(data)) {
                        albums?.also { list ->
                            adapter?.hasMore = list.isMore()

                            if (!MediaUtils.isListEmpty(list)) {
                                adapter?.setItems(list.getItemList())
                                hideErrorViews()
                                hideErrorText()
                                LoadingIndicator.hideIndicator(recyclerView)
                                recyclerView.restoreFocus()
                            }
                        }

                    } else {
                        showNoData()
                        hideErrorViews()
                        LoadingIndicator.showIndicator(recyclerView)
                    }

                    // Paging works only while the server reports more, since onScrolledToEnd is
                    // driven by this listener.
                    setScrollListenerEnabled(data.isMore())
                }
            })
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // The 5 matches the column count of SnappingGridManager(5) and the divisor used
                // for itemWidth.
                val colPosition = position % 5
                // With 12 items, positions 10 and 11 give 2 == (12 - 1) / 5, so only that partial
                // row counts as last.
                val isLastRow = ((adapter?.itemCount ?: 0) - 1) / 5 == position / 5

                // Offsets split the extra width across the columns. With d = itemHeight -
                // itemWidth + spacingBetween = 10, column 0 has right = 2 and column 1 has left =
                // spacingBetween - borderFocusWidth - 2. Every gap between neighbours is therefore
                // spacingBetween - borderFocusWidth.
                outRect.left = spacingBetween - borderFocusWidth -
                        (itemHeight - itemWidth + spacingBetween) * colPosition / 5
                outRect.right = (itemHeight - itemWidth + spacingBetween) * (colPosition + 1) / 5
                // Only the last row gets plain spacingBetween below it. Other rows also subtract
                // itemHeight - itemWidth.
                outRect.bottom = if (isLastRow) spacingBetween
                else spacingBetween + borderFocusWidth -
                        (itemHeight - itemWidth)
            }
        }
    }

    /**
     * Fetches the next page from list.getLastIndex(). Types 102, 107 and 109 have no paging, and
     * type 105 pages only with a non-empty keyword.
     */
    override fun onScrolledToEnd() {
        albums?.also { list ->
            when(contentType) {
                100 -> {
                    RestApi.getInstance().getMyOwnPlaylists(list.getLastIndex(), 50)
                            .flatMap(OwnPlaylistsMapper)
                }
                101 -> {
                    RestApi.getInstance().getMyFollowedPlaylists(list.getLastIndex(), 50)
                            .flatMap(FollowedPlaylistsMapper)
                }
                105 -> { // Search
                    if (!TextUtils.isEmpty(keyword)) {
                        RestApi.getInstance().getSearchPlaylists2(list.getLastIndex(), keyword)
                    } else null
                }
                106, 108 -> {
                    RestApi.getInstance().getArtistOverviewPlaylists2(loadMoreInfo,
                            list.getLastIndex())
                }
                else -> null
            }?.also {
                // On failure the scroll listener is disabled, so no further page is requested
                // after an error.
                subscribe(it as Observable<Any>, object : ApiSubscriber<Any>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)

                        clearScrolledFlag()
                        setScrollListenerEnabled(false)
                    }

                    override fun onNext(data: Any) {
                        data as ZingList<*>

                        super.onNext(data)

                        // Merges the page into the existing list in place. Last index, total,
                        // version when both are ZingVersionList, items and the more flag all come
                        // from the new page. The cast requires the item list to be an ArrayList.
                        list.apply {
                            setLastIndex(data.getLastIndex())
                            setTotal(data.getTotal())

                            if (data is ZingVersionList<*> &&
                                    list is ZingVersionList<*>) {
                                (list as ZingVersionList<*>).version = data.version
                            }

                            (this.getItemList() as ArrayList<Any?>).addAll(data.getItemList())
                            this.setMore(data.isMore())
                        }

                        adapter?.hasMore = list.isMore()
                        // The adapter receives the whole merged list, not just the new page.
                        adapter?.appendItems(list.getItemList())

                        // Restoring focus is posted to the view's queue, so it runs after the
                        // appended items are laid out.
                        recyclerView.post {
                            recyclerView.restoreFocus()
                        }

                        clearScrolledFlag()
                        // Stops paging once the merged list reports no more items.
                        setScrollListenerEnabled(list.isMore())
                    }
                })
            }
        }
    }
    
    override fun onItemAttached(itemView: View, item: Artwork?) {}

    override fun bindItem(itemView: View, item: Artwork) {
        // The background update is scheduled through delayedUpdateHandler instead of running
        // during the bind.
        delayedUpdateHandler.schedule{
            if(item is ZingAlbum) {
                // Only ZingAlbum items set the cross-fade key. Other artwork keeps the previous
                // key.
                safeCrossFadeTargets.currentKey = item.id
             }

            // Loads the artwork as a 50×50 bitmap, blurs it and cross-fades it into imgBg through
            // the holder's next slot. The placeholder shows until the load finishes.
            requestManager.asBitmap()
                    .load(item.url)
                    .override(50, 50)
                    .placeholder(R.drawable.default_thumb_shape)
                    .transform(blurTransformation)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(safeCrossFadeTargets.advanceSlot())
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // A fragment without arguments keeps contentType -1 and every other field null.
        contentType = arguments?.getInt("xType") ?: -1
        hub = arguments?.getParcelable("xHub")
        keyword = arguments?.getString("xKw")
        title = arguments?.getString("xTitle")
        loadMoreInfo = arguments?.getParcelable("xLoadMoreInfo")
        source = arguments?.getString("xSource")

        // A list passed as "xData" becomes albums, which type 109 emits directly in loadData.
        arguments?.getParcelableArrayList<ZingAlbum>("xData")?.also {
            albums = ZingList<ZingAlbum>().apply { setItems(it) }
        }
    }

    override fun onDestroyView() {
        // Pending background loads are cancelled before the view is torn down, so they never
        // target the destroyed imgBg.
        safeCrossFadeTargets.cancelRequests()
        super.onDestroyView()
    }

    override fun getLayoutResId() = R.layout.frag_header_rv

    /**
     * Order matters here. requestManager, blurTransformation and safeCrossFadeTargets must exist
     * before the adapter can bind items, and itemWidth and itemHeight must be set before the
     * adapter and item decoration use them.
     */
    override fun onViewCreated2(view: View, bundle: Bundle?) {
        super.onViewCreated2(view, bundle)

        recyclerView.setPadding(spacingSmall, 0, spacingSmall, 0)

        requestManager = Glide.with(this)
        tvTitle = view.findViewById<BetterEllipsizedTextView>(R.id.tvTitle)!!
        imgBg = view.findViewById<SafeImageView>(R.id.imgBg)!!
        blurTransformation = BlurTransformation()
        safeCrossFadeTargets = CrossFadeImageHolder(requestManager, imgBg, null, crossFadeDuration)

        // Type 105 shows a formatted search title in keyword mode. Type 102 prefers the hub's
        // title over the "xTitle" argument.
        when (contentType) {
            100, 101, 106, 107, 108, 109 -> {
                tvTitle.text = title
            }
            105 -> {
                tvTitle.setKeywordMode(true)
                tvTitle.text = getString(R.string.text_search_result_playlist, keyword)
            }
            102 -> {
                tvTitle.text = (hub?.title ?: title)
            }
            else -> {}
        }

        // Subtracts seven spacings from the screen width and divides by five columns. A 1920 px
        // width with a 20 px spacing gives (1920 - 140) / 5 = 356.
        itemWidth = (ScreenUtils.getScreenWidth(context) - spacingBetween - spacingBetween * 6) / 5
        itemHeight = scaleByRatio(itemWidth, borderFocusWidth)
        adapter = AlbumListAdapter(requireContext(), requestManager, itemWidth, itemHeight, borderFocusWidth, onItemClickListener, this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = SnappingGridManager(5).apply {
            snapConfig = SnappingScroller.SnapConfig().apply {
                resetAnchor()
                setSnapRange(0.5f)
                duration = 200
            }

            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(i: Int): Int {
                    // Items of type -1 span headerSpanSize columns and all others take one.
                    // Without an adapter every span is 0.
                    return adapter?.let {
                        if (it.getItemType(i) == -1)
                            it.headerSpanSize else 1
                    } ?: 0
                }
            }
        }
    }

    /**
     * Property initializers run at construction, so this listener exists before onViewCreated2
     * passes it to the adapter. Clicks on views whose tag is not a ZingAlbum are ignored.
     */
    private val onItemClickListener = View.OnClickListener {
        (it.tag as? ZingAlbum)?.also(itemHandler::openAlbumPage)
    }

    companion object {
        const val zero = 0
    }
}

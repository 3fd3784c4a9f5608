/*
 * Arguments are read in onCreate, the six-column grid is built in onViewCreated2, and loadData
 * then fetches the first page through page(0). onScrolledToEnd asks for the next page from the
 * kept list's last index and merges the reply into that same list. Both loads share page(), so the
 * request choice and the sourceInfo stamping are the same for the first page and for every later
 * one. The artists field carries the paging state between the two loads.
 */
package vng.zing.mp3.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quadeno.mp3.data.model.LoadMoreInfo
import com.quadeno.mp3.data.model.SourceInfo
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingList
import com.quadeno.mp3.helper.RestApi
import io.reactivex.rxjava3.core.Observable
import unnamed.ApiSubscriber
import unnamed.BaseAdapter
import unnamed.BaseRecyclerFragment
import unnamed.ImageLoader
import unnamed.InfoViewHolder
import unnamed.ItemHandler
import unnamed.MediaUtils
import unnamed.ScreenUtils
import unnamed.ViewHolderBase
import vng.zing.mp3.R
import vng.zing.mp3.fragment.handler.ItemHandlerImpl
import vng.zing.mp3.widget.view.BetterEllipsizedTextView

/**
 * Artist grid, the screen ArtistsKey opens.
 * xType 101 searches artists by xKw, 102 pages the artist page's "more artists" section
 * through xLoadMoreInfo, any other type lists the user's followed artists. A chosen artist opens its page through the item handler.
 */
class ArtistsFragment : BaseRecyclerFragment<ArtistsFragment.ArtistAdapter>() {
    /**
     * Any value other than 101 or 102 falls to the followed-artists request. That includes this -1
     * and the 0 that getInt returns for a missing xType key.
     */
    private var sourceType = -1
    private var keyword: String? = null
    private var title: String? = null
    private var source: String? = null
    private var loadMoreInfo: LoadMoreInfo? = null
    /**
     * Holds the first page, and each later page is added to it in place. It stays null until
     * loadData succeeds, so onScrolledToEnd does nothing before then.
     */
    private var artists: ZingList<ZingArtist>? = null
    private lateinit var requestManager: RequestManager

    private val itemHandler: ItemHandler by lazy { ItemHandlerImpl(childFragmentManager) }

    /**
     * The artist comes from the view tag that bindItemViewHolder sets; a view with no ZingArtist
     * tag ignores the click.
     */
    private val onItemClickListener = View.OnClickListener { v -> (v.tag as? ZingArtist)?.let(itemHandler::openArtist) }

    @Suppress("UNCHECKED_CAST")
    private fun page(lastIndex: Int): Observable<ZingList<ZingArtist>>? = when (sourceType) {
        101 -> keyword?.let { RestApi.getInstance().getSearchArtists2(lastIndex, it) as Observable<ZingList<ZingArtist>> }
        102 -> loadMoreInfo?.let { RestApi.getInstance().getArtistOverviewArtists2(it, lastIndex) as Observable<ZingList<ZingArtist>> }
        else -> RestApi.getInstance().getMyArtists2(lastIndex, 50) as Observable<ZingList<ZingArtist>>
    }?.map { list -> list.getItemList().forEach { if (it.sourceInfo == null) it.sourceInfo = SourceInfo(source, null) }; list }

    override fun loadData() {
        // With no request, the loading, error and no-data views are all left as they are.
        val request = page(0) ?: return
        subscribe(request, object : ApiSubscriber<ZingList<ZingArtist>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                hideLoading()
                showError(e)
            }

            override fun onNext(result: ZingList<ZingArtist>) {
                super.onNext(result)
                hideLoading()
                loadRequested = true
                artists = result
                // An empty first page shows the no-data view, but the scroll listener still
                // follows isMore below.
                if (MediaUtils.isListEmpty(result)) showNoData() else {
                    adapter?.hasMore = result.isMore()
                    adapter?.setItems(result.getItemList())
                    hideErrorViews()
                    recyclerView.restoreFocus()
                }
                setScrollListenerEnabled(result.isMore())
            }
        })
    }

    override fun onScrolledToEnd() {
        val list = artists ?: return
        // The next page starts at the last index the server reported for the list merged so far.
        val request = page(list.getLastIndex()) ?: return
        subscribe(request, object : ApiSubscriber<ZingList<ZingArtist>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                // After a failed page, paging stops until the screen loads again.
                clearScrolledFlag()
                setScrollListenerEnabled(false)
            }

            override fun onNext(result: ZingList<ZingArtist>) {
                super.onNext(result)
                // The page is merged into the kept list, which moves its last index and more-flag
                // forward. The adapter is then given the whole merged list.
                list.setLastIndex(result.getLastIndex())
                list.getItemList().addAll(result.getItemList())
                list.setMore(result.isMore())
                adapter?.hasMore = list.isMore()
                adapter?.appendItems(list.getItemList())
                clearScrolledFlag()
                setScrollListenerEnabled(list.isMore())
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null arguments Bundle gives -1, which takes the followed-artists path.
        sourceType = arguments?.getInt("xType") ?: -1
        keyword = arguments?.getString("xKw")
        title = arguments?.getString("xTitle")
        source = arguments?.getString("xSource")
        loadMoreInfo = arguments?.getParcelable("xLoadMoreInfo")
    }

    override fun getLayoutResId(): Int = R.layout.frag_header_rv

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        requestManager = Glide.with(this)
        val tvTitle = view.findViewById<BetterEllipsizedTextView>(R.id.tvTitle)!!
        if (sourceType == 101) {
            tvTitle.setKeywordMode(true)
            tvTitle.text = getString(R.string.text_search_result_artist, keyword)
        } else tvTitle.text = title
        // Six round artist cards a row.
        val size = ScreenUtils.getScreenWidth(context) / 7
        // The thumbnail is a seventh of the screen width. For example, a 1080 px wide screen gives
        // a 154 px square and a circle radius of 77.
        adapter = ArtistAdapter(requireContext(), requestManager, size, onItemClickListener)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(context, 6).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Positions of item type -1 take the full row of six cells; every artist card
                // takes one.
                override fun getSpanSize(position: Int) = if (adapter?.getItemType(position) == -1) 6 else 1
            }
        }
    }

    /** Artist cards: picture, name (rv_item_text_image). */
    class ArtistAdapter(context: Context, private val requestManager: RequestManager, private val size: Int, listener: View.OnClickListener) :
        BaseAdapter(context, 6, listener) {
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase {
            val view = inflate(parent, R.layout.rv_item_text_image)
            view.setOnClickListener(clickListener)
            val holder = InfoViewHolder(view, ScreenUtils.getFocusDrawable(context), null)
            holder.thumbnail?.layoutParams?.apply { width = size; height = size }
            return holder
        }

        override fun bindItemViewHolder(holder: ViewHolderBase, position: Int) {
            val artist = items[position] as? ZingArtist ?: return
            holder.itemView.tag = artist
            (holder as InfoViewHolder).titleView.text = artist.name
            // Falls back to the artist url when there is no avatar. Rounding at half the size
            // makes the square thumbnail a full circle.
            holder.thumbnail?.let { ImageLoader.loadCircle(requestManager, artist.avatarUrl ?: artist.url, it, size / 2) }
        }
    }
}

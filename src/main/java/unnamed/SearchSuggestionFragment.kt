/*
 * Shows search result rows, each a horizontal row of cards, by reusing HomeAdapter and turning
 * clicks into playback, page opening or "more" navigation. A card click dispatches on the view's
 * tag type: songs, albums and artists go to ItemHandlerImpl, while hubs and "more" requests are
 * posted on the default EventBus as OnChildFragmentRequestNavigator events. The "more" button maps
 * its row position into searchResults and needs a non-empty query. onKeyEvent consumes D-pad
 * presses at the edges of each row and of the outer list. searchDisposable is released in onStop.
 */
package unnamed

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import com.quadeno.mp3.data.model.Hub
import com.quadeno.mp3.data.model.SearchList
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingBase
import com.quadeno.mp3.data.model.ZingSong
import vng.zing.mp3.R
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator
import vng.zing.mp3.fragment.handler.ItemHandlerImpl
import vng.zing.mp3.fragment.key.model.ArtistsDataKey
import vng.zing.mp3.fragment.key.model.PlaylistsDataKey
import vng.zing.mp3.fragment.key.model.SongsDataKey
import vng.zing.mp3.utils.bindDimen
import vng.zing.mp3.widget.view.TvRecyclerView
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller

class SearchSuggestionFragment : TvRecyclerFragment<HomeAdapter>(), BackKeyHandler {

    var itemWidth: Int = 0

    private val startScreenSpacing by bindDimen(R.dimen.spacing_start_screen)

    val betweenSpacing by bindDimen(R.dimen.spacing_between)

    private val bottomScreenSpacing by bindDimen(R.dimen.spacing_bottom_screen)

    var itemHeight: Int = 0

    var paddingLeft: Int = 0

    var paddingRight: Int = 0

    var paddingTop: Int = 0

    var paddingBottom: Int = 0

    private lateinit var requestManager: RequestManager

    /**
     * Lazy, so childFragmentManager is first read on the first card click rather than at
     * construction.
     */
    private val itemHandler: ItemHandlerImpl by lazy { ItemHandlerImpl(childFragmentManager) }

    /**
     * Read only by the more button, which uses the outer row position directly as the index into
     * this list; when null, the button does nothing.
     */
    var searchResults: ParcelableItemList<SearchList>? = null

    /**
     * When null or empty, the more button posts nothing and no tracker event is sent.
     */
    var query: CharSequence? = null

    private val focusBorderWidth by bindDimen(R.dimen.border_focus_width)

    /**
     * Disposed and cleared in onStop; nothing in this class assigns it.
     */
    var searchDisposable: Disposable? = null

    fun onFragmentResumed() {
    }

    override fun getLayoutResId() = R.layout.frag_search_suggestion

    fun onFragmentPaused() {
    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)


        // Glide requests made through this manager follow this fragment's lifecycle.
        requestManager = Glide.with(this)

        // Int sizes are copied now. Changing itemWidth, itemHeight or the padding fields later
        // does not reach this adapter.
        // The result rows are Home's rows of cards.
        adapter = HomeAdapter(
            requireContext(),
            requestManager,
            betweenSpacing / 2,
            startScreenSpacing,
            startScreenSpacing,
            betweenSpacing,
            focusBorderWidth,
            bottomScreenSpacing,
            itemClickListener,
            moreClickListener,
            null
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = SnappingLinearLayoutManager(RecyclerView.VERTICAL).apply {
            snapConfig = SnappingScroller.SnapConfig().apply {
                resetAnchor()
                setSnapRange(0.5f)
                duration = 200
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Disposes only if not already disposed, then clears the field so a later stop does not
        // touch the old subscription.
        searchDisposable?.let {
            if (!it.isDisposed()) {
                it.dispose()
            }
        }
        searchDisposable = null
    }

    /**
     * The action runs first; a tracker event follows only when the tag is a ZingBase.
     */
    private val itemClickListener = View.OnClickListener {
        handlerPlayEvent(it)
        if (it.tag is ZingBase) {
            logTrackerForItem(it.tag as ZingBase)
        }
    }

    private val moreClickListener = View.OnClickListener {

        searchResults?.let { items ->

            val view = (focusedView ?: it).parent?.parent as View
            // The row view is taken two parents above the focused view, or above the clicked view
            // when nothing is focused. Its position in the outer list indexes searchResults, and
            // NO_POSITION (-1) fails the range check below.
            val position = recyclerView.layoutManager?.getPosition(view) ?: RecyclerView.NO_POSITION

            if (position in 0 until items.size()) {
                // An empty query maps to null here, so no navigation is posted for it.
                val key = query?.let { it ->
                    val query = it.toString()
                    if (!it.isEmpty()) query else null
                }
                key?.let {
                    val item = items.items[position]
                    handleMoreRequest(item, it)
                }
            }

        }
    }


    override fun createFocusListener(): ViewTreeObserver.OnGlobalFocusChangeListener = FocusListener(1, this)

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return InnerItemDecoration(this)
    }

    override fun loadData() {
        loadRequested = true
        forceReload = false

    }

    /**
     * Returning true consumes the key so focus cannot leave the list at its edges. Only key-down
     * events are checked, and only when the focused card sits inside a TvRecyclerView. For
     * example, in a row of 5 cards with focus on index 4, RIGHT gives 5 >= 5 and is consumed; on
     * index 2 it gives false and the key passes on.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        val focusedView = this.focusedView
        val parent = this.focusedView?.parent
        if (event.action == KeyEvent.ACTION_DOWN && parent is TvRecyclerView && focusedView != null) {
            val layoutManager = parent.layoutManager
            if (layoutManager != null) {
                val position = layoutManager.getPosition(focusedView)
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (position - 1 < 0) {
                        return true
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && parent.adapter != null) {
                    // When the inner adapter is set, RIGHT always returns here, so the row checks
                    // below only ever match UP or DOWN.
                    return position + 1 >= (parent.adapter?.itemCount ?: 0)
                }
            }

            // The inner list's parent is taken to be the row view held by the outer list.
            val parentRow = parent.parent as View
            val rowsLayoutManager = recyclerView.layoutManager
            if (rowsLayoutManager != null) {
                val position = rowsLayoutManager.getPosition(parentRow)
                val count = adapter?.items?.size ?: 0
                // The top row swallows UP and the last row swallows DOWN, with the row count taken
                // from the adapter's items.
                if (position == 0 && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true
                } else if (position == count - 1 && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true
                }
            }
        }

        return false
    }

    private fun handlerPlayEvent(v: View) {
        // Tags of any other type do nothing.
        when (v.tag) {
            is ZingAlbum -> itemHandler.openAlbumPage(v.tag as ZingAlbum)
            is ZingSong -> itemHandler.playSong(v.tag as ZingSong)
            is ZingArtist -> itemHandler.openArtist(v.tag as ZingArtist)
            is Hub -> {
                // Hubs bypass itemHandler; the request carries the hub and its best thumbnail
                // through the event bus.
                EventBus.getDefault().post(
                    OnChildFragmentRequestNavigator(
                        PlaylistsDataKey().apply {
                            this.hub = v.tag as Hub
                            this.thumbnail = (v.tag as Hub).getBestThumbnail()
                            this.sourceType = 102
                        }, OnChildFragmentRequestNavigator.Navigator.OPEN_HUB
                    )
                )
            }
        }
    }

    private fun handleMoreRequest(item: SearchList, query: String?) {
        // Only list types 4, 3 and 1 post a request, and any other type is ignored. Each request
        // carries the keyword and a fixed thumbnail marker, and songs also get a playing source.
        when (item.listType) {
            4 -> EventBus.getDefault().post(
                OnChildFragmentRequestNavigator(
                    ArtistsDataKey().apply {
                        this.sourceType = 101
                        this.keyword = query
                        this.thumbnail = "searchResult"
                    }, OnChildFragmentRequestNavigator.Navigator.OPEN_SEARCH_ARTIST_MORE
                )
            )
            3 -> EventBus.getDefault().post(
                OnChildFragmentRequestNavigator(
                    PlaylistsDataKey().apply {
                        this.sourceType = 105
                        this.keyword = query
                        this.thumbnail = "searchResult"
                    }, OnChildFragmentRequestNavigator.Navigator.OPEN_SEARCH_PLAYLIST_MORE
                )
            )
            1 -> EventBus.getDefault().post(
                OnChildFragmentRequestNavigator(
                    SongsDataKey().apply {
                        this.sourceType = 100
                        this.keyword = query
                        this.thumbnail = "searchResult"
                        this.playingSource = "typeSearch"
                    }, OnChildFragmentRequestNavigator.Navigator.OPEN_SEARCH_SONG_MORE
                )
            )
        }
    }

    private fun logTrackerForItem(item: ZingBase) {
        query?.let { it ->
            val keyword = it.toString()
            // The keyword is built before this check, but the event is sent only for a non-empty
            // query.
            if (!TextUtils.isEmpty(it)) {

                // Any exception while building or sending the event is printed and swallowed, so a
                // click is never interrupted by tracking.
                try {

                    val event = Tracker.createEvent(13)
                    event.put("itemType", Tracker.getItemType(item))
                    event.put("itemId", item.id)
                    event.put("keyword", keyword)
                    Tracker.send(event.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    private class InnerItemDecoration(val fragment: SearchSuggestionFragment) : RecyclerView.ItemDecoration() {

        /**
         * Half of betweenSpacing goes above and below each row, so neighbouring rows end up one
         * full gap apart; for example, 24 gives 12 + 12. The first row gets no top offset and the
         * last row gets bottomScreenSpacing below it. With a single row, the position 0 case wins,
         * so that row gets only the half gap below. Integer halving drops a pixel for odd values:
         * 25 gives 12 + 12.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemCount = fragment.adapter?.items?.size ?: 0
            val layoutManager = parent.layoutManager
            if (layoutManager != null) {
                val position = layoutManager.getPosition(view)
                if (position == 0) {
                    outRect.bottom = fragment.betweenSpacing / 2
                } else if (position == itemCount - 1) {
                    outRect.top = fragment.betweenSpacing / 2
                    outRect.bottom = fragment.bottomScreenSpacing
                } else {
                    outRect.top = fragment.betweenSpacing / 2
                    outRect.bottom = fragment.betweenSpacing / 2
                }
            }
        }
    }

    companion object {

        const val INITIAL_INDEX = 0
    }

}

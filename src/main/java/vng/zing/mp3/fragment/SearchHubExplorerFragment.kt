/*
 * Shows hubs fetched from HubInteractor in a three-column snapping grid and, when a hub is
 * clicked, asks for it to be opened through EventBus. onViewCreated builds the HubAdapter and grid
 * once per fresh view, and loadData then fills that adapter. If the adapter is still null when
 * results arrive, setItems is skipped through the null-safe call. The item decoration and the grid
 * layout manager must use the same column count of three, and both depend on itemWidth and
 * itemHeight.
 */
package vng.zing.mp3.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quadeno.mp3.data.model.Hub
import unnamed.ApiSubscriber
import org.greenrobot.eventbus.EventBus
import unnamed.HubAdapter
import unnamed.HubInteractor
import unnamed.FocusListener
import unnamed.LoadingIndicator
import unnamed.MediaUtils
import com.bumptech.glide.RequestManager
import unnamed.TvRecyclerFragment
import vng.zing.mp3.R
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator
import vng.zing.mp3.fragment.key.model.PlaylistsDataKey
import vng.zing.mp3.utils.bindDimen
import vng.zing.mp3.widget.view.layoutmanager.SnappingGridManager
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller

class SearchHubExplorerFragment : TvRecyclerFragment<HubAdapter>() {
    companion object {
        const val startOffset = 0
    }

    /**
     * Created on the first loadData call, not at construction.
     */
    private val hubInteractor = lazy { HubInteractor() }
    private val startScreenSpacing = bindDimen(R.dimen.spacing_start_screen)
    private val spacingSmall = bindDimen(R.dimen.spacing_small)
    private val spacingBetween = bindDimen(R.dimen.spacing_between)
    private val borderFocusWidth = bindDimen(R.dimen.border_focus_width)
    private lateinit var requestManager: RequestManager
    private var hubs: ArrayList<Hub> = arrayListOf()
    /**
     * Both stay 0 unless set from outside; onViewCreated passes their current values to
     * HubAdapter, while the item decoration reads them again on every layout pass.
     */
    var itemWidth = 0
    var itemHeight = 0

    override fun loadData() {
        subscribe(hubInteractor.value.getHubs(), object : ApiSubscriber<ArrayList<Hub>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                // forceReload is raised on failure and cleared only by a successful result in
                // onNext.
                forceReload = true
                showError(e)
                hideLoading()
            }

            override fun onNext(result: ArrayList<Hub>) {
                super.onNext(result)
                loadRequested = true
                forceReload = false
                hideLoading()
                // hubs is replaced even when the result is empty; in that case the adapter items
                // and error views are left as they were.
                hubs = result
                if (!MediaUtils.isEmptyCollection(result)) {
                    adapter?.setItems(hubs)
                    LoadingIndicator.show(recyclerView)
                    hideErrorText()
                    hideErrorViews()
                }
            }
        })
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                        state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val col = position % 3
                // Row index against (itemCount - 1) / 3. With 7 items, only position 6 is in row 2.
                val isLastRow = ((adapter?.itemCount ?: 0) - 1) / 3 == position / 3
                // Taking spacingBetween 30, borderFocusWidth 4 and itemWidth = itemHeight = 0, the
                // shared term is 30: column 0 gets left 26 and right 10, column 1 left 16 and
                // right 20, column 2 left 6 and right 30. The right offset of one column plus the
                // left of the next always adds to spacingBetween - borderFocusWidth (10 + 16, 20 +
                // 6), so gaps between neighbours stay equal.
                val left = getSpacingBetween() - borderFocusWidth.value
                outRect.left = left - (itemHeight - itemWidth + getSpacingBetween()) * col / 3
                outRect.right = (itemHeight - itemWidth + getSpacingBetween()) * (col + 1) / 3
                val bottom: Int
                if (isLastRow) {
                    bottom = getSpacingBetween()
                } else {
                    // Rows other than the last take (itemHeight - itemWidth) off the bottom gap
                    // and add the focus border width back; the last row keeps a plain
                    // spacingBetween.
                    bottom = getSpacingBetween() + borderFocusWidth.value - (itemHeight - itemWidth)
                }
                outRect.bottom = bottom
            }
        }
    }

    fun onStart2() {

    }

    fun onStop3() {

    }

    private class HubClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val data = v.tag
            // Only views tagged with a Hub react; any other tag, or none, is ignored.
            if (data is Hub) {
                EventBus.getDefault()
                        .post(OnChildFragmentRequestNavigator(PlaylistsDataKey().apply {
                            hub = data
                            thumbnail = "searchHub"
                            sourceType = 102
                        }, OnChildFragmentRequestNavigator.Navigator.OPEN_HUB))
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.frag_search_hub_explorer

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // A kept view (BaseFragment) keeps its adapter and hubs.
        if (viewKept) return
        recyclerView.setPadding(spacingSmall.value, 0, spacingSmall.value, 0)
        requestManager = Glide.with(this)
        // !! throws if the layout has no tvTitle; the margin is changed on the existing params
        // object.
        val mlp = v.findViewById<TextView>(R.id.tvTitle)!!.layoutParams as ViewGroup.MarginLayoutParams
        mlp.leftMargin = startScreenSpacing.value
        adapter = HubAdapter(requireContext(), requestManager, itemWidth, itemHeight, clickListener)
        recyclerView.adapter = adapter
        // The span count of 3 must match the % 3 and / 3 used by the item decoration, or offsets
        // land on the wrong columns.
        val gridLayoutManager = SnappingGridManager(3)
        gridLayoutManager.snapConfig = SnappingScroller.SnapConfig().apply {
            resetAnchor()
            setSnapRange(0.5f)
            duration = 200
        }
        recyclerView.layoutManager = gridLayoutManager
    }

    /**
     * Property initialisers run at construction, so this is already set when onViewCreated hands
     * it to HubAdapter, even though it is declared below.
     */
    private val clickListener = HubClickListener()

    override fun createFocusListener(): ViewTreeObserver.OnGlobalFocusChangeListener {
        return FocusListener(2, this)
    }

    fun getSpacingBetween(): Int = spacingBetween.value
}

/*
 * Loads the home chart feed, tags its chart sections with source keys and shows them through a
 * ChartAdapter built in initView. Data flows from the signed getHomeChart request through
 * RestApiTransformer and HomeChartMapper(1), then into onNext, which stores the list in homes and
 * hands it to the adapter. The click listeners read that shared state: item clicks act on the
 * clicked view's tag, while play clicks look up the focused row in homes. Until a load succeeds,
 * homes is null and play clicks do nothing.
 */
package vng.zing.mp3.fragment

import android.os.Bundle
import android.view.View
import com.quadeno.mp3.data.model.ChartRealTime
import com.quadeno.mp3.data.model.Home
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.helper.RestApi
import io.reactivex.rxjava3.core.Observable
import org.greenrobot.eventbus.EventBus
import unnamed.ChartInteractor
import unnamed.HomeChartMapper
import unnamed.LoadingIndicator
import unnamed.MediaUtils
import unnamed.ObserverBase
import unnamed.RestApiTransformer
import vng.zing.mp3.R
import vng.zing.mp3.adapter.ChartAdapter
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator.Navigator
import vng.zing.mp3.fragment.base.TabRvFragment
import vng.zing.mp3.utils.bindDimen

class ZingChartFragment : TabRvFragment<ChartAdapter>() {

    // region properties
    private val homeChartInteractor: ChartInteractor by lazy {
        ChartInteractor()
    }

    private val spacingPrettyLarge: Int by bindDimen(R.dimen.spacing_pretty_large)

    private var homes: ArrayList<Home>? = null
    // endregion

    // region listeners
    private val itemClickListener = View.OnClickListener { v ->
        when (val tag = v.tag) {
            is ZingAlbum -> {
                EventBus.getDefault().post(OnChildFragmentRequestNavigator(tag, Navigator.OPEN_PLAYLIST))
            }

            is ZingSong -> {
                // The adapter is expected to put the item's index under R.id.position; without an
                // Int there, the song click is ignored.
                val position = v.getTag(R.id.position)
                if (position is Int) {
                    // "zcRealtime" is the same source key that loadData puts on type 7 sections,
                    // so playback is tied to the realtime chart's items.
                    itemHandler.playPlaylist(position, "zcRealtime")
                }
            }

            else -> {}
        }
    }

    private val playClickListener = View.OnClickListener {
        // Plays nothing until onNext has stored a result.
        val homes = homes ?: return@OnClickListener
        val curPos = currentPosition()
        // currentPosition() gives NO_POSITION (-1) when focus is not inside a row, and this range
        // check rejects it. It also rejects a stale index: with 3 homes, curPos 3 returns here.
        if (curPos !in 0..<MediaUtils.sizeOrZero(homes)) return@OnClickListener
        when (val home = homes[curPos]) {
            is ChartRealTime -> {
                // Only a ChartRealTime row with an album opens the chart; other rows and null
                // albums are ignored.
                val zingAlbum = home.album ?: return@OnClickListener
                EventBus.getDefault().post(OnChildFragmentRequestNavigator(zingAlbum, Navigator.OPEN_CHART))
            }

            else -> {}
        }
    }
    // endregion

    override fun loadData() {
        // creates the interactor on the first load
        homeChartInteractor
        // The request is signed with two null arguments, and the same instance supplies the
        // context for the error transformer.
        val api = RestApi.getInstance()
        val source = api.getZingMp3Api().getHomeChart(api.signRequest(null, null))
            .compose(RestApiTransformer(api.context))
            .map(HomeChartMapper(1))
            .flatMap { homes ->
                homes.forEach { home ->
                    when (home.type) {
                        // Type 7 sections, their items and a ChartRealTime album all get
                        // "zcRealtime". Type 9 sections and their items get "zcWeekly". Other
                        // types are left unchanged.
                        7 -> {
                            MediaUtils.setSourceIfEmpty(home, "zcRealtime")
                            MediaUtils.attachSourceIfMissing(home.items, "zcRealtime")
                            (home as? ChartRealTime)?.album?.sourceKey = "zcRealtime"
                        }

                        9 -> {
                            MediaUtils.setSourceIfEmpty(home, "zcWeekly")
                            MediaUtils.attachSourceIfMissing(home.items, "zcWeekly")
                        }

                        else -> {}
                    }
                }
                // The list is changed in place, and the same list is emitted again.
                Observable.just(homes)
            }
        subscribe(source, object : ObserverBase<ArrayList<Home>>() {
            override fun onNext(result: ArrayList<Home>) {
                super.onNext(result)
                // On success forceReload is cleared and loadRequested is set. onError sets
                // forceReload to true instead.
                forceReload = false
                loadRequested = true
                hideLoading()
                homes = result
                // An empty result shows the no-data state and leaves the adapter off the
                // RecyclerView.
                if (MediaUtils.isEmptyCollection(result)) {
                    showNoData()
                    hideErrorViews()
                    LoadingIndicator.hide(recyclerView)
                } else {
                    // The adapter is attached only when there is data. adapter is null-safe here,
                    // but it is only filled in by initView.
                    recyclerView.adapter = adapter
                    adapter?.setItems(result)
                    hideErrorViews()
                    hideErrorText()
                    LoadingIndicator.show(recyclerView)
                    recyclerView.requestFocus()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                forceReload = true
                showError(e)
                hideLoading()
            }
        })
    }

    /**
     * super.initView must run first so that requestManager and the base spacing values are ready
     * before ChartAdapter uses them.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        adapter = ChartAdapter(
            requireContext(), requestManager,
            columnCount, spacingStartSection,
            spacingEndSection, spacingBetween,
            borderFocusWidth, spacingPrettyLarge,
            itemClickListener, playClickListener, updateBgCallback
        )
    }
}

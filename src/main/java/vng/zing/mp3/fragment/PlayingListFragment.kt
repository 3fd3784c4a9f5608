/*
 * Shows the player's queue as a horizontal snapping list whose playing song is centred and
 * animated, with that song's title and artist in a fixed-size info panel above it. onStart either
 * registers a player callback and subscribes to a completable whose completion builds or refreshes
 * the adapter through setupAdapter, or adds a connection listener when the player is not yet
 * connected. Moving to the playing item works in two steps: a scroll is requested and a pending
 * flag is set, then the scroll listener acts on that flag once scrolling goes idle, after a
 * further 300 ms. onStop unregisters the listeners, empties the list and drops the adapter, so the
 * next setupAdapter call builds a new one.
 */
package vng.zing.mp3.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quadeno.mp3.data.model.ZingSong

import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate

import unnamed.Artwork
import unnamed.BackKeyHandler
import unnamed.CallbackRunnable
import unnamed.CompletionObserver
import unnamed.DismissRunnable
import unnamed.FocusChangeListener2
import unnamed.IndexedRunnable
import unnamed.LoadCompleteAction
import unnamed.ConnectionListener
import unnamed.PlayerClient
import unnamed.PlayerEventCallbackStub
import unnamed.PlayingListAdapter
import unnamed.PlayingSongViewHolder
import unnamed.PlayingStateRunnable
import unnamed.ScaleMath
import unnamed.ScreenUtils
import unnamed.TvRecyclerFragment
import unnamed.refreshLayout
import unnamed.scrollToPositionThen

import vng.zing.mp3.R
import vng.zing.mp3.utils.bindDimen
import vng.zing.mp3.utils.bindFloat
import vng.zing.mp3.widget.view.TvRecyclerView
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller

/**
 * Passes itself to the adapter as its focus listener, and through onKeyEvent decides which D-pad
 * presses are consumed at the ends of the list.
 */
@Suppress("deprecation")
class PlayingListFragment :
        TvRecyclerFragment<PlayingListAdapter>(),
        FocusChangeListener2, BackKeyHandler {

        companion object {
                /**
                 * The child attach listener compares playingPosition against this; when the
                 * playing song is the first item, it is centred directly without scrolling first.
                 */
                const val defaultPosition = 0

                @JvmStatic
                fun reScrollToPlayingPosition(fragment: PlayingListFragment) {
                        if (fragment.recyclerView.currentFocusIndex != fragment.playingPosition) {
                                scrollToPositionThen(fragment.recyclerView, fragment.playingPosition) {
                                        if (!fragment.recyclerView.hasFocus()) {
                                                fragment.adapter?.pinnedVisible = false
                                                fragment.pendingScrollToPlaying = true
                                        } else {
                                                fragment.pendingFocusScroll = true
                                        }
                                }
                        }
                }

                @JvmStatic
                fun updateSongSelected(fragment: PlayingListFragment) {
                        PlayerClient.getCurrentSong()
                        val previousPosition = fragment.playingPosition
                        fragment.playingPosition = PlayerClient.getQueueIndex()
                        val findPosition = fragment.playingPosition
                        fragment.adapter?.currentPlayingPosition = findPosition

                        fragment.runDelayed(500L) {
                                fragment.updateRunnable.run()
                                fragment.adapter?.isPlaying = PlayerClient.isReady()
                                fragment.adapter?.let {
                                        // Passing a payload over the whole range lets the adapter
                                        // handle the change in its payload bind path instead of a
                                        // full rebind of each item.
                                        it.notifyItemRangeChanged(0, it.itemCount,
                                                PlayingListAdapter.PlaybackStatePayload(previousPosition, fragment.playingPosition))
                                }
                        }

                }

        }

        /**
         * None of the events is handled inside the callback itself; each posts a runnable.
         * onSongLoaded and onResume post the same runnable arguments with true, onPause posts them
         * with false, and shuffle and queue changes share one kind of runnable.
         */
        class PlayerCallback(host: PlayingListFragment) : PlayerEventCallbackStub<PlayingListFragment>(host) {

                override fun onSongLoaded(song: ZingSong) {
                        post(PlayingStateRunnable(this, true, 1))
                }

                override fun onSongChanged(song: ZingSong, isRadio: Boolean) {
                        post(IndexedRunnable(12, this))
                }

                override fun onShuffleChanged(newState: Boolean) {
                        post(CallbackRunnable(17, this))
                }

                override fun onQueueChanged() {
                        post(CallbackRunnable(17, this))
                }

                override fun onPause() {
                        post(PlayingStateRunnable(this, false, 1))
                }

                override fun onResume() {
                        post(PlayingStateRunnable(this, true, 1))
                }

        }

        private lateinit var tvTitle    : TextView
        private lateinit var tvSubTitle : TextView
        private lateinit var layoutInfo : ViewGroup

        /**
         * Handed to the adapter through setSongs; onStop clears this same list in place and passes
         * the emptied list back to the adapter.
         */
        var songs       = ArrayList<ZingSong>()
        private var spacing     = 0
        private var itemWidth   = 0
        /**
         * Stays -1 until the first queue index is read; setupAdapter passes the current value to a
         * new adapter as its default position.
         */
        private var playingPosition = -1


        /**
         * The ratio is read from a dimension resource and feeds the itemWidth calculation in
         * onViewCreated.
         */
        private val scaleRatio     by bindFloat(R.dimen.playing_song_ratio_scale)
        private val spacingBetween by bindDimen(R.dimen.spacing_between)
        private val spacingTiny    by bindDimen(R.dimen.spacing_pretty_tiny)


        /**
         * Bound to the main looper; onStop removes reScrollRunnable from it so that a pending post
         * cannot run after the fragment stops.
         */
        private val handler = Handler(Looper.getMainLooper())
        private val reScrollRunnable = IndexedRunnable(11, this)
        private val updateRunnable   = DismissRunnable(24, this)

        /**
         * Reset to the current wall-clock time on each onStart.
         */
        private var lastStartTime = 0L

        /**
         * Both flags are read by the scroll listener only when scrolling reaches idle, and each is
         * cleared right after its delayed work is scheduled.
         */
        private var pendingScrollToPlaying = false
        private var pendingFocusScroll   = false

        private var playlistListener: ConnectionListener? = null

        val playerListener = PlayerCallback(this)

        /**
         * Registered each time setupAdapter creates an adapter. Its delayed block removes the
         * listener, so the centring and animation run once per new adapter instead of on every
         * later attach.
         */
        private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {

                override fun onChildViewAttachedToWindow(view: View) {
                        runDelayed(300L) {
                                // Position 0 already sits at the start, so only centring is
                                // needed; any other position is scrolled to first, with another
                                // 300 ms wait for that layout to settle.
                                if (playingPosition == defaultPosition) {
                                        recyclerView.findViewHolderForAdapterPosition(playingPosition)?.run {
                                                recyclerView.centerOnView(itemView)
                                                val holder = this as PlayingSongViewHolder
                                                // The playing flag guards startAnimation, so a
                                                // holder that is already animating is not started
                                                // again.
                                                if (!holder.playing) {
                                                        holder.startAnimation()
                                                        holder.playing = true
                                                }
                                                bindItem(itemView, itemView.tag as Artwork)
                                        }
                                } else {
                                        scrollToPositionThen(recyclerView, playingPosition) {
                                                runDelayed(300L) {
                                                        recyclerView.findViewHolderForAdapterPosition(playingPosition)?.run {
                                                                recyclerView.centerOnView(itemView)
                                                                val holder = this as PlayingSongViewHolder
                                                                if (!holder.playing) {
                                                                        holder.startAnimation()
                                                                        holder.playing = true
                                                                }
                                                                bindItem(itemView, itemView.tag as Artwork)
                                                        }
                                                }
                                        }
                                }

                                recyclerView.removeOnChildAttachStateChangeListener(this)
                        }
                }

                override fun onChildViewDetachedFromWindow(view: View) {}

        }


        private val scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Stops the animation on the focused item, then centres, binds and
                                // animates the playing item; focus itself is left where it is.
                                if (pendingScrollToPlaying) {
                                        runDelayed(300L) {
                                                val tvRecyclerView = recyclerView as TvRecyclerView

                                                (tvRecyclerView.findViewHolderForAdapterPosition(tvRecyclerView.currentFocusIndex) as? PlayingSongViewHolder)?.run {
                                                        if (playing) {
                                                                stopAnimation()
                                                                playing = false
                                                        }
                                                }

                                                (recyclerView.findViewHolderForAdapterPosition(playingPosition) as? PlayingSongViewHolder)?.run {
                                                        tvRecyclerView.centerOnView(itemView)
                                                        bindItem(itemView, itemView.tag as Artwork)
                                                        if (!playing) {
                                                                startAnimation()
                                                                playing = true
                                                        }
                                                }
                                        }

                                        pendingScrollToPlaying = false
                                }

                                // Unlike the branch above, this one clears pinnedVisible and
                                // requests focus on the playing item instead of starting its
                                // animation.
                                if (pendingFocusScroll) {
                                        runDelayed(300L) {
                                                adapter?.pinnedVisible = false

                                                val listView = this@PlayingListFragment.recyclerView
                                                (listView.findViewHolderForAdapterPosition(listView.currentFocusIndex) as? PlayingSongViewHolder)?.run {
                                                        if (playing) {
                                                                stopAnimation()
                                                                playing = false
                                                        }
                                                }

                                                (recyclerView.findViewHolderForAdapterPosition(playingPosition) as? PlayingSongViewHolder)?.run {
                                                        val tvRecyclerView = recyclerView as TvRecyclerView
                                                        tvRecyclerView.centerOnView(itemView)
                                                        bindItem(itemView, itemView.tag as Artwork)
                                                        itemView.requestFocus()
                                                }
                                        }

                                        pendingFocusScroll = false
                                }
                        }
                }

        }

        /**
         * Two tag forms are handled. A view tagged with type 100 and an Int position selects that
         * queue index. A song tag adds the song when a controller exists or starts a connection
         * otherwise; after that, the last queue index is selected in either case. For example, a
         * queue of 8 after the add leads to selectIndex(7).
         */
        private val clickListener = View.OnClickListener { v ->
                v ?: return@OnClickListener
                if (v.getTag(R.id.tagType) == 100) {
                        val position = v.getTag(R.id.position)
                        if (position is Int) {
                                PlayerClient.selectIndex(position)
                        }
                }
                else if (v.tag is ZingSong) {
                        val song = v.tag as ZingSong
                        PlayerClient.controller.run {
                                if (this == null) {
                                        PlayerClient.connect()
                                } else {
                                        // An exception from addSong is printed and swallowed, and
                                        // the selection below still runs.
                                        try {
                                                addSong(song)
                                        } catch (e: Exception) {
                                                e.printStackTrace()
                                        }
                                }
                        }
                        PlayerClient.selectIndex(PlayerClient.getQueueSize() - 1)
                }
        }


        override fun getLayoutResId(): Int {
                return R.layout.frag_playing_list
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)

                tvTitle    = view.findViewById<TextView>(R.id.tvTitle)!!
                tvSubTitle = view.findViewById<TextView>(R.id.tvSubTitle)!!
                layoutInfo = view.findViewById<ViewGroup>(R.id.layoutInfo)!!

                // The result of getItemWidth is used for both size arguments of scaledSize and is
                // also passed to the adapter as its item spacing.
                spacing = ScreenUtils.getItemWidth(context, 0, spacingBetween, 4)
                itemWidth = ScaleMath.scaledSize(scaleRatio, 1, spacing.toFloat(), spacing.toFloat()).toInt()

                // Measuring before layout gives the natural text heights. For example, a 30 px
                // title with maxLines 2, a 24 px subtitle and 8 px of tiny spacing give a panel
                // height of 30 × 2 + 24 + 8 = 92.
                tvTitle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                tvSubTitle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

                layoutInfo.layoutParams.width = itemWidth
                layoutInfo.layoutParams.height =
                        ((tvTitle.measuredHeight
                                * tvTitle.maxLines) +
                                tvSubTitle.measuredHeight + spacingTiny)

                // A horizontal snapping layout manager with a snap range of 0.5 and a 200 ms snap
                // duration.
                recyclerView.layoutManager = SnappingLinearLayoutManager(RecyclerView.HORIZONTAL).apply {
                        snapConfig = SnappingScroller.SnapConfig().apply {
                                resetAnchor()
                                setSnapRange(0.5f)
                                duration = 200
                        }
                }

                recyclerView.addOnScrollListener(scrollListener)

        }

        /**
         * Nothing is loaded here; data arrives through the completable subscribed in onStart.
         */
        override fun loadData() { /* Not implement */ }

        /**
         * No global focus listener is installed for this list.
         */
        override fun createFocusListener(): ViewTreeObserver.OnGlobalFocusChangeListener? = null

        override fun createItemDecoration(): RecyclerView.ItemDecoration {
                return object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(outRect: Rect,
                                                    view: View,
                                                    parent: RecyclerView,
                                                    state: RecyclerView.State) {

                                // If there is no adapter, the view gets no offsets. With a single
                                // item, 0 and last are both 0, and when takes the first matching
                                // branch, so only the left offset is applied.
                                val last = (adapter?.itemCount ?: return) - 1
                                when (parent.getChildAdapterPosition(view)) {
                                        0 -> {
                                                // Example: screen 1920 and itemWidth 400 give a left
                                                // offset of 960 - 200 = 760 and a right offset on
                                                // the last item of 960 - 200 = 760.
                                                outRect.left = (ScreenUtils.getScreenWidth(context) / 2) -
                                                        (itemWidth / 2)
                                        }
                                        last -> {
                                                outRect.right = (ScreenUtils.getScreenWidth(context) / 2) -
                                                        (itemWidth / 2)
                                        }
                                }
                        }

                }
        }

        override fun onItemAttached(itemView: View, artwork: Artwork) { /* Not implement */ }

        @Suppress("UNUSED_VARIABLE")
        override fun onKeyEvent(event: KeyEvent): Boolean {
                val view = findFocusedView()

                // Only key-down events are considered, and only when the focused view is a direct
                // child of the TV recycler view.
                if (event.action == KeyEvent.ACTION_DOWN && view != null &&
                        view.parent is TvRecyclerView) {

                        val index = recyclerView.layoutManager?.getPosition(view) ?: -1
                        val count = adapter?.itemCount ?: 0

                        // Left on index 0 and Right on the last index return true, which consumes
                        // the press so focus stays in the list; with a count of 5 and an index of
                        // 4, 4 + 1 >= 5 is consumed. Other left and right presses fall through and
                        // return false.
                        if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                adapter?.pinnedVisible = false
                                if (index - 1 < 0) return true
                        }
                        else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                val adapter = adapter as? PlayingListAdapter
                                adapter?.pinnedVisible = false
                                if (index + 1 >= (adapter?.itemCount ?: -1)) return true
                        }

                        else if (index !in 0 until count) {
                              return false
                        }
                        else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                                event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                adapter?.pinnedVisible = true
                                recyclerView.stopScroll()
                        }

                }

                return false
        }

        /**
         * The info panel is filled only when the artwork is a song; the item view is centred
         * either way.
         */
        override fun bindItem(itemView: View, item: Artwork) {
                if (item is ZingSong) {
                        tvTitle.text    = item.title
                        tvSubTitle.text = item.artist
                }
                recyclerView.centerOnView(itemView)
        }

        /**
         * When the player is connected, the callback is registered before the subscription starts.
         * Otherwise a connection listener is stored so that onStop can remove it.
         */
        override fun onStart() {
                super.onStart()
                lastStartTime = System.currentTimeMillis()
                if (PlayerClient.isConnected()) {
                        PlayerClient.registerCallback(playerListener)
                        val completable = CompletableCreate(LoadCompleteAction(11, this))
                        // Loading is shown before subscribing; onComplete and onError hide it.
                        showLoading2()
                        subscribe(completable, SongListChangedObserver(this))

                } else {
                        playlistListener = ConnectionListener(this, 1)
                        PlayerClient.addListener(playlistListener!!)
                }

        }

        /**
         * Listeners are removed and pending runnables cancelled before the data is cleared.
         * Nulling the adapter makes the next setupAdapter call create and attach a fresh one.
         */
        override fun onStop() {
                super.onStop()
                PlayerClient.unregisterCallback(playerListener)
                playlistListener?.run {
                        PlayerClient.removeListener(this)
                        playlistListener = null
                }
                handler.removeCallbacks(reScrollRunnable)
                adapter?.handler?.removeCallbacks(adapter.refreshRunnable)
                songs.clear()
                adapter?.setSongs(songs)
                adapter = null
                tvTitle.text     = ""
                tvSubTitle.text = ""
        }

        /**
         * Does nothing until the view is ready and the fragment is added. A new adapter is
         * attached together with the one-shot attach listener; an existing one has pinnedVisible
         * cleared and its holder at playingPosition marked as not playing. In both cases the songs
         * are then set and the layout refreshed.
         */
        fun setupAdapter() {
                if (!viewReady || !isAdded) return
                if (adapter == null) {
                        adapter = PlayingListAdapter(
                                /* ctx = */ requireContext(),
                                /* defPosition = */ playingPosition,
                                /* isPlaying = */ PlayerClient.isReady(),
                                /* itemWidth = */ itemWidth,
                                /* itemSpacing = */ spacing,
                                /* recyclerView = */ recyclerView,
                                /* clickListener = */ clickListener,
                                /* focusListenerV2 = */ this
                        )
                        recyclerView.adapter = adapter
                        // register the child attach listener on the recycler view's listener list
                        recyclerView.addOnChildAttachStateChangeListener(childAttachListener)
                } else {
                        val markPosition = playingPosition
                        adapter.pinnedVisible = false
                        (recyclerView.findViewHolderForAdapterPosition(markPosition) as? PlayingSongViewHolder)?.playing = false
                }

                adapter?.setSongs(songs)
                refreshLayout(recyclerView)
        }

        /**
         * Bridges the completable to the fragment: completion hides loading, sets up the adapter
         * and moves to the queue index, and an error hides loading and shows the error.
         */
        private class SongListChangedObserver(private val fragment: PlayingListFragment) : CompletionObserver() {
                override fun onComplete() {
                        fragment.run {

                                hideLoading()
                                setupAdapter()
                                PlayerClient.getCurrentSong()
                                playingPosition = PlayerClient.getQueueIndex()
                                adapter?.apply {
                                        currentPlayingPosition = playingPosition
                                }

                                runDelayed(500L) {
                                        // This flag takes three values. It stays false when no
                                        // song holder is found or the holder is not fully visible,
                                        // it becomes null when there is no layout manager, and it
                                        // becomes true when the holder is fully visible. Only
                                        // false later sets pendingScrollToPlaying.
                                        var isVisibleHolder: Boolean? = false
                                        val holder = recyclerView.findViewHolderForAdapterPosition(playingPosition)
                                        if (holder is PlayingSongViewHolder) {
                                                val mLayoutManager = recyclerView.layoutManager
                                                // fully visible in both directions
                                                isVisibleHolder = if (mLayoutManager != null) {
                                                        mLayoutManager.isViewPartiallyVisible(holder.itemView, true, true)
                                                } else {
                                                        null
                                                }
                                                if (isVisibleHolder == true) {
                                                        recyclerView.centerOnView(holder.itemView)
                                                        if (!holder.playing) {
                                                                holder.startAnimation()
                                                                holder.playing = true
                                                        }
                                                }
                                        }

                                        // The scroll runs in every case; only a holder that was
                                        // not fully visible leaves the centring to the idle scroll
                                        // listener.
                                        scrollToPositionThen(recyclerView, playingPosition) {
                                                if (isVisibleHolder == false) {
                                                        pendingScrollToPlaying = true
                                                }
                                        }
                                }

                        }
                }

                /**
                 * Base error handling runs first, then loading is hidden and the error is shown.
                 */
                override fun onError(e: Throwable) {
                        super.onError(e)
                        fragment.hideLoading()
                        fragment.showError(e)
                }

        }


}

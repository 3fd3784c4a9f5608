/*
 * Shows the songs of an album or playlist under a header with a cover, title, description, play
 * and favorite buttons, and a mini player beside them. It also routes remote-control D-pad focus
 * between these parts. onViewCreated2 binds the views and builds the Glide request manager and the
 * cross-fade holder, runs the subclass hooks setupViews and setupListeners, and then creates the
 * adapter. Row and action clicks go to the presenter, which plays songs or toggles favorites.
 * Between onStart and onStop a receiver turns library-change broadcasts into adapter events.
 */
package vng.zing.mp3.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingBase
import com.quadeno.mp3.data.model.ZingSong

import unnamed.AppRepository
import unnamed.DetailHelpers
import unnamed.BackKeyHandler
import unnamed.BaseRecyclerFragment
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.ConfirmDialog
import unnamed.DisplayMetrics2
import unnamed.DismissRunnable
import unnamed.ItemHandler
import unnamed.LoadingIndicator
import unnamed.PlayerClient
import com.bumptech.glide.RequestManager
import unnamed.Resettable
import unnamed.SongListAdapter

import vng.zing.mp3.R
import vng.zing.mp3.fragment.handler.ItemHandlerImpl
import vng.zing.mp3.controller.UserManager
import vng.zing.mp3.widget.view.BetterEllipsizedTextView
import vng.zing.mp3.widget.view.CrossFadeImageHolder
import vng.zing.mp3.widget.view.MiniPlayerView
import vng.zing.mp3.widget.view.SafeImageView
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller

abstract class DetailSongsFragment : BaseRecyclerFragment<SongListAdapter>(),
    BackKeyHandler,
    View.OnClickListener, View.OnFocusChangeListener {
    lateinit var requestManager: RequestManager
    lateinit var blurTransformation: BlurTransformation
    /**
     * Set in onAttach only when the host context implements Resettable, and cleared in onDetach. A
     * click on the mini player calls its dispose, so it does nothing when the host is not
     * Resettable.
     */
    private var miniPlayerListener: Resettable? = null
    lateinit var safeCrossFadeTargets: CrossFadeImageHolder
    /**
     * Built lazily on first use rather than at construction, so childFragmentManager is only read
     * once a click or play action needs the presenter.
     */
    val presenter: ItemHandler by lazy {
        ItemHandlerImpl(childFragmentManager)
    }
    /**
     * Null by default. Every album-only action checks it first and is skipped while it is null:
     * recording the album as recently played, toggling the album favorite, and opening the
     * description dialog.
     */
    open val album: ZingAlbum?
        get() = null
    abstract val songs: ArrayList<ZingSong>
    lateinit var imgBg: SafeImageView
    lateinit var imgCover: ImageView
    lateinit var tvDescription: BetterEllipsizedTextView
    lateinit var tvAlbumTitle: TextView
    lateinit var tvSubtitle: TextView
    lateinit var btnPlay: Button
    lateinit var btnFav: View
    lateinit var imgFav: ImageView
    lateinit var miniPlayerView: MiniPlayerView
    /**
     * Bottom padding in pixels that the item decoration gives the last row. It stays 0 until
     * onViewCreated2 loads it from sidebar_spacing_vertical.
     */
    var verticalSpacing = 0
    /**
     * Rows tagged with a ZingSong start playback of the whole songs list from the row's stored
     * position, together with the album when there is one. The album is recorded as recently
     * played before playback starts.
     */
    private val itemClickListener = View.OnClickListener { v ->
        if (v.tag is ZingSong) {
            album?.let { recordPlayed(it) }
            presenter.playSongsAt(
                v.getTag(R.id.position) as kotlin.Int,
                songs,
                album
            )
        }
    }
    /**
     * The song is read from the tag of the clicked view's parent, and the index is read from the
     * view's own tagResId tag. Nothing happens when the parent's tag is not a ZingSong.
     */
    val actionClickListener = View.OnClickListener { v ->
        val parentView = v.parent as View
        val song = parentView.tag
        val index = v.getTag(R.id.tagResId)
        if (song is ZingSong) {
            presenter.toggleSongFavorite(index as Int, song)
        }
    }
    /**
     * Cross-fade duration in milliseconds. It is replaced by the platform medium animation time in
     * onViewCreated2 before CrossFadeImageHolder is built with it.
     */
    private var animTime = 400
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            val action = intent.action ?: return
            when (action) {
                "vng.zing.mp3.action.MY_SONG_ADDED", "vng.zing.mp3.action.MY_SONG_REMOVED",
                "vng.zing.mp3.action.MY_BLOCKED_SONG_REMOVED", "vng.zing.mp3.action.MY_BLOCKED_ARTIST_REMOVED" -> {
                    val id = intent.getStringExtra("id")
                    // The adapter's item count is read before the id check and passed to
                    // notifyEvent as its first argument. It is 0 when no adapter is set.
                    val start = adapter?.itemCount ?: 0

                    // Added or removed broadcasts that have an empty or missing id are dropped,
                    // which also keeps the id!! calls below from throwing.
                    if (TextUtils.isEmpty(id)) {
                        return
                    }

                    // An unblocked artist becomes an ArtistUnblocked event. Every other broadcast
                    // that carries an id becomes SongUpdated with that id.
                    adapter?.notifyEvent(
                        start,
                        when (action) {
                            "vng.zing.mp3.action.MY_BLOCKED_ARTIST_REMOVED" ->
                                SongListAdapter.ArtistUnblocked(id!!)

                            else ->
                                SongListAdapter.SongUpdated(id!!)
                        }
                    )
                }

                // update actions carry no id
                "vng.zing.mp3.action.MY_BLOCKED_SONG_UPDATED", "vng.zing.mp3.action.MY_SONG_UPDATED",
                "vng.zing.mp3.action.MY_BLOCKED_ARTIST_UPDATED" -> {
                    // These broadcasts carry no id, so the adapter can only be told that its data
                    // changed as a whole.
                    adapter?.notifyEvent(
                        adapter?.itemCount ?: 0,
                        SongListAdapter.DataChanged()
                    )
                }
            }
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
                super.getItemOffsets(outRect, view, parent, state)
                val pos = parent.getChildAdapterPosition(view)

                // Only the last adapter position gets the bottom spacing. For example, with 10
                // items only the view at position 9 is padded by verticalSpacing.
                if (pos == (adapter?.itemCount ?: 0) - 1) {
                    outRect.bottom = verticalSpacing
                }
            }
        }
    }


    /**
     * The disc spins and the loading indicator shows only while the player has songs and a song is
     * given; otherwise both stop. The disc image and the play state are set in either case.
     */
    fun updatePlayback(song: ZingSong?, isPlaying: Boolean) {
        if (PlayerClient.hasSongs() && song != null) {
            LoadingIndicator.show(miniPlayerView)
            miniPlayerView.discView.startRotating()
        } else {
            miniPlayerView.discView.stopRotating()
            LoadingIndicator.hide(miniPlayerView)
        }
        miniPlayerView.setDiscView(song)
        miniPlayerView.setPlaybackState(isPlaying)
    }

    /**
     * onStart registers whatever this returns and onStop unregisters it again. An override must
     * therefore return the same instance on each call.
     */
    open fun broadcastReceiver(): BroadcastReceiver {
        return receiver
    }

    open fun createAdapter(): SongListAdapter {
        return SongListAdapter(
            requireContext(),
            requestManager,
            itemClickListener,
            actionClickListener
        )
    }

    /**
     * Left empty, so scrolling to the end of the list loads nothing more.
     */
    override fun onScrolledToEnd() {

    }

    /**
     * Acts only on key-down. It returns true when it moved focus itself or wants the key
     * swallowed, and false to let default focus search run.
     */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        var result = false
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {

                // This branch handles focus that is not on the play or favorite button: the mini
                // player, a list row, or a view inside a row.
                if (!(btnPlay.isFocused || btnFav.isFocused)) {
                    if (miniPlayerView.isFocused && event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        recyclerView.focusChildAt(0)
                        result = true
                    } else if (miniPlayerView.isFocused && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // The description gets focus only if it shows some text. The key is
                        // consumed either way, so focus stays on the mini player when the
                        // description is empty.
                        if (tvDescription.ellipsizedText?.length ?: 0 > 0) {
                            tvDescription.requestFocus()
                        }
                        result = true
                    } else {

                        // Matches a row view that holds focus itself. A row whose inner view holds
                        // focus falls through to the else branch.
                        val itemView: View? = recyclerView.focusedChild?.takeIf { it.isFocused }
                        if (itemView != null) {
                            val holder = recyclerView.findContainingViewHolder(itemView)

                            if (holder != null && holder is SongListAdapter.SongItemViewHolder) {
                                val lm = recyclerView.layoutManager

                                if (lm != null) {
                                    val index = lm.getPosition(itemView)

                                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                        // Up from the first row, index 0, moves focus to the play
                                        // button.
                                        if (index - 1 < 0) {
                                            btnPlay.requestFocus()
                                            result = true
                                        }
                                    } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                        // Down on the last row is consumed so focus cannot leave
                                        // the list. With 5 items, index 4 gives 5 >= 5, which is
                                        // true. Earlier rows return false, so default search moves
                                        // focus down.
                                        result = (index + 1) >= (adapter?.itemCount ?: 0)
                                    } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                        if (holder is SongListAdapter.SongItemViewHolder) {
                                            // Right moves focus from the row into its focusView.
                                            holder.focusView.requestFocus()
                                            result = true
                                        }
                                    } else if (miniPlayerView.visibility == View.VISIBLE &&
                                        event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                    ) {
                                        // Left on a row reaches the mini player only while the
                                        // mini player is visible.
                                        miniPlayerView.requestFocus()
                                        result = true
                                    }
                                }
                            }
                        } else {
                            // Here focus lies inside a row, for example on its focusView, rather
                            // than on the row itself.
                            result = false
                            val focusedView = recyclerView.focusedChild

                            if (focusedView != null && (focusedView.hasFocus())) {
                                val holder = recyclerView.findContainingViewHolder(focusedView)

                                // Left clears focus from the row's focusView and hands focus back
                                // to the list through focusChildAt(0).
                                if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                    if (holder != null && (holder is SongListAdapter.SongItemViewHolder)) {
                                        if (holder.focusView.isFocused) {
                                            holder.focusView.clearFocus()
                                        }
                                    }
                                    recyclerView.focusChildAt(0)
                                    result = true
                                } else {
                                    // The other arrow keys are swallowed so focus does not move
                                    // out of the inner view.
                                    result = event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                                            || event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                                            || event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                                }
                            }
                        }
                    }
                } else {
                    // From the play or favorite button, Down moves into the list.
                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        recyclerView.requestFocus()
                        result = true
                    } else if (btnPlay.isFocused && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                        // Left from play prefers the description when it has text, and otherwise
                        // the mini player when it is visible. The key is consumed in both cases.
                        // Left from favorite is not handled and returns false.
                        if (tvDescription.ellipsizedText?.length ?: 0 > 0) {
                            tvDescription.requestFocus()
                        } else if (miniPlayerView.visibility == View.VISIBLE && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            miniPlayerView.requestFocus()
                        }
                        result = true
                    }
                }
            }
        }
        return result
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Resettable) {
            miniPlayerListener = context
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.miniPlayer -> {
                    miniPlayerListener?.dispose()
                }
                R.id.tvDescription -> {
                    // The description opens a dialog with the album title and full description,
                    // but only when an album is present.
                    val base: ZingBase? = album
                    base?.let {
                        ConfirmDialog.Builder().apply {
                            args.run {
                                putCharSequence("title", it.title)
                                putCharSequence("message", album?.desc)
                                putInt("msgAlign", 2)
                            }
                            setNegativeButton(R.string.cancel)
                        }.show(childFragmentManager)
                    }

                }
                R.id.btnFav -> {
                    album?.apply {
                        presenter.toggleAlbumFavorite(this)
                    }
                }
                R.id.btnPlay -> {
                    val playAlbum = album
                    if (playAlbum != null) {
                        recordPlayed(playAlbum)
                        // With an album, the album is first recorded as recently played, then
                        // played with its enabled flag. Without an album, only the song list is
                        // passed.
                        presenter.playSongs(songs, playAlbum, playAlbum.enabled)
                    } else {
                        presenter.playSongs(songs)
                    }
                }
            }
        }
    }

    /** A playlist or album played from this screen goes into the user's recently played list. */
    fun recordPlayed(played: ZingAlbum) = AppRepository.getInstance(requireContext().applicationContext).addRecentAsync(played, UserManager.getUserId())

    /**
     * Called from onViewCreated2 once the views, the request manager and the cross-fade holder are
     * bound.
     */
    abstract fun setupViews()
    /**
     * Called again from onViewCreated when a kept view comes back, so it must cope with repeated
     * calls.
     */
    abstract fun setupListeners()
    /**
     * Cancels pending background image loads and detaches the description's focus listener.
     * onViewCreated puts the listener back when the view is reused.
     */
    override fun onDestroyView() {
        this@DetailSongsFragment.safeCrossFadeTargets.cancelRequests()
        this@DetailSongsFragment.tvDescription.onFocusChangeListener = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        miniPlayerListener = null
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v?.id == R.id.tvDescription) {
            if (hasFocus) {
                tvDescription.setBackgroundResource(R.drawable.bg_focused_text_view)
            } else {
                tvDescription.setBackgroundResource(0)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Turns rotation off and removes the pending rotateTask from the disc's handler, so the
        // disc stays still while paused. onResume has the mini player refresh the rotation.
        miniPlayerView.discView.apply {
            rotationEnabled = false
            handler.removeCallbacks(rotateTask)
            stopRotating()
        }
    }

    override fun onResume() {
        super.onResume()
        miniPlayerView.refreshDiscRotation()
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means library broadcasts reach the adapter
        // only while the fragment is started. These seven actions are exactly the ones the
        // receiver handles.
        DetailHelpers.registerReceiverSafely(
            requireContext(),
            broadcastReceiver(),
            IntentFilter().apply {
                addAction("vng.zing.mp3.action.MY_SONG_ADDED")
                addAction("vng.zing.mp3.action.MY_SONG_REMOVED")
                addAction("vng.zing.mp3.action.MY_SONG_UPDATED")
                addAction("vng.zing.mp3.action.MY_BLOCKED_SONG_REMOVED")
                addAction("vng.zing.mp3.action.MY_BLOCKED_SONG_UPDATED")
                addAction("vng.zing.mp3.action.MY_BLOCKED_ARTIST_REMOVED")
                addAction("vng.zing.mp3.action.MY_BLOCKED_ARTIST_UPDATED")
            }
        )
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(broadcastReceiver())
    }

    override fun getLayoutResId(): kotlin.Int {
        return R.layout.frag_detail_songs
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view kept from before (Back to this page) gets back what onDestroyView took from it.
        if (viewKept) {
            tvDescription.onFocusChangeListener = this
            setupListeners()
        }
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // The request manager must exist before the cross-fade holder and the adapter, since both
        // are built with it.
        requestManager = com.bumptech.glide.Glide.with(this)
        imgBg = view.findViewById<SafeImageView>(R.id.imgBg)!!
        imgCover = view.findViewById<ImageView>(R.id.imgCover)!!
        tvDescription = view.findViewById<BetterEllipsizedTextView>(R.id.tvDescription)!!
        tvDescription.setOnClickListener(this)
        tvDescription.onFocusChangeListener = this
        tvAlbumTitle = view.findViewById<TextView>(R.id.tvAlbumTitle)!!
        tvSubtitle = view.findViewById<TextView>(R.id.tvSubTitle)!!
        btnPlay = view.findViewById<Button>(R.id.btnPlay)!!
        btnPlay.setOnClickListener(this)
        btnFav = view.findViewById<View>(R.id.btnFav)!!
        btnFav.setOnClickListener(this)
        imgFav = view.findViewById<ImageView>(R.id.imgFav)!!
        miniPlayerView = view.findViewById<MiniPlayerView>(R.id.miniPlayer)!!
        miniPlayerView.setOnClickListener(this)

        // Read before the cross-fade holder is built, so the background cross-fade uses the
        // platform medium duration.
        animTime = resources.getInteger(android.R.integer.config_mediumAnimTime)
        blurTransformation = BlurTransformation()
        safeCrossFadeTargets = CrossFadeImageHolder(requestManager, imgBg, null, animTime)
        verticalSpacing =
                resources.getDimensionPixelSize(R.dimen.sidebar_spacing_vertical)
        setupViews()
        setupListeners()
        // Measures the mini player without constraints, then fixes its info area at 140 dp
        // converted to pixels. At a density of 2.0 that gives 280 px.
        miniPlayerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        miniPlayerView.infoView.layoutParams.width = (140 * DisplayMetrics2.density).toInt()
        // Posted to the main looper, so it runs only after the current setup message has finished.
        Handler(Looper.getMainLooper()).post(DismissRunnable(21, this))


        // createAdapter runs only here, after the request manager and the two click listeners it
        // passes to the adapter are ready.
        adapter = createAdapter()
        recyclerView.adapter = adapter
        recyclerView.layoutManager = SnappingLinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {

            snapConfig = SnappingScroller.SnapConfig().apply {
                resetAnchor()
                setSnapRange(0.5f)
                duration = 200
            }
        }


    }
}

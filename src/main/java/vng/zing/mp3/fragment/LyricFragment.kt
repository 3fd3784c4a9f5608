/*
 * Shows the player's current song as a cover, title and artist, with its lyrics as a list that
 * scrolls to and highlights the line matching playback. On start the fragment either registers a
 * playback callback with PlayerClient or waits on a connection listener. updateSongInfo fills the
 * header and calls loadSong, which fetches timed lyrics, or a lyrics list when the song has no
 * lyrics path; on success it resets scroll state, rebinds the adapter and syncs to the player
 * position. updatePlaybackPosition maps that position plus an offset to a line, scrolls there and
 * posts lineTicker on the main handler for the next line's time. Scroll state is shared by these
 * methods and guarded by the fragment's monitor.
 */
package vng.zing.mp3.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quadeno.mp3.data.model.Lyrics
import com.quadeno.mp3.data.model.ZingList
import com.quadeno.mp3.data.model.ZingSong
import unnamed.ApiSubscriber
import unnamed.BaseNetworkFragment
import unnamed.ConnectionListener
import unnamed.DismissRunnable
import unnamed.LoadingIndicator
import unnamed.LrcLyrics
import unnamed.LyricLayoutListener
import unnamed.LyricsAdapter
import unnamed.LyricsInteractor
import unnamed.MediaUtils
import unnamed.NotifyRunnable
import unnamed.PlayerClient
import unnamed.PlayerEventCallbackStub
import unnamed.ScrollRunnable
import vng.zing.mp3.R
import vng.zing.mp3.widget.view.CrossFadeImageHolder
import vng.zing.mp3.widget.view.SafeImageView
import vng.zing.mp3.widget.view.SmoothScrollableLinearLayoutManager

class LyricFragment : BaseNetworkFragment() {
    lateinit var imgCover: SafeImageView
    lateinit var tvTitle: TextView
    lateinit var tvArtist: TextView
    lateinit var lyricsList: RecyclerView

    /**
     * Pixel sizes read from dimension resources in initViews, left at 0 when the fragment has no
     * context; itemSpacing is the gap the item decoration puts under every lyric row.
     */
    @JvmField var lyricSpacingTop = 0
    @JvmField var lyricSpacingBottom = 0
    @JvmField var itemSpacing = 0
    @JvmField var smallSpacing = 0

    /**
     * Added to the root view's global layout observer in initViews.
     */
    @JvmField var layoutListener: LyricLayoutListener? = null
    private var layoutManager: SmoothScrollableLinearLayoutManager? = null
    private var glideManager: RequestManager? = null
    @JvmField var requestOptions: RequestOptions? = null
    private var coverAnimator: CrossFadeImageHolder? = null
    private var playerListener: ConnectionListener? = null

    /**
     * Last song handled by updateSongInfo, compared by id to decide whether the header and lyrics
     * must be reloaded.
     */
    private var currentSong: ZingSong? = null
    private var lyricsAdapter: LyricsAdapter? = null
    private var lyrics: LrcLyrics? = null
    /**
     * True when the latest player position is greater than the one before; scrollToLine uses it to
     * ignore small backward jumps.
     */
    private var isScrollingDown = false

    private val lyricsInteractor by lazy { LyricsInteractor() }

    /**
     * currentLine is the highlighted line, with -1 meaning none yet, so the next position update
     * scrolls without comparing lines; lyricOffset is added to the player position before the line
     * lookup.
     */
    private var lastScrollPosition = -1
    private var currentLine = -1
    private var lyricOffset = -1

    /**
     * Both are on the main looper so lineTicker runs on the UI thread, and a single lineTicker
     * instance lets removeCallbacks cancel whichever tick is pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val lineTicker = DismissRunnable(22, this)
    @JvmField val playbackListener = PlaybackListener(this)

    override fun getLayoutId(): Int = R.layout.frag_lyric

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        lyricSpacingTop =
            context?.resources?.getDimensionPixelSize(R.dimen.player_lyric_spacing_top) ?: 0
        lyricSpacingBottom =
            context?.resources?.getDimensionPixelSize(R.dimen.player_lyric_spacing_bottom) ?: 0
        itemSpacing = context?.resources?.getDimensionPixelSize(R.dimen.spacing_normal) ?: 0
        smallSpacing = context?.resources?.getDimensionPixelSize(R.dimen.spacing_small) ?: 0

        // The non-null assertions fail at once if the layout lacks any of these ids.
        imgCover = view.findViewById<SafeImageView>(R.id.imgCover)!!
        tvTitle = view.findViewById<TextView>(R.id.tvTitle)!!
        tvArtist = view.findViewById<TextView>(R.id.tvArtist)!!
        lyricsList = view.findViewById<RecyclerView>(R.id.rvMainList)!!

        requestOptions =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                R.drawable.default_thumb_shape
            ).centerCrop()

        layoutListener = LyricLayoutListener(view, this)
        view.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

        // Stays null without a context, and updateSongInfo then skips loading the cover.
        glideManager = context?.let { Glide.with(it) }

        val fadeDuration = resources.getInteger(android.R.integer.config_mediumAnimTime)
        coverAnimator = CrossFadeImageHolder(glideManager, imgCover, null, fadeDuration)

        layoutManager = SmoothScrollableLinearLayoutManager()

        layoutManager?.apply {
            lyricsList.setLayoutManager(layoutManager)
        }

        // Only the bottom offset is set, so every row, the last included, gets itemSpacing below
        // it.
        lyricsList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = itemSpacing
            }
        })
    }

    /**
     * When already connected, the callback is registered and the header filled immediately;
     * otherwise the ConnectionListener is kept so onStop can remove it.
     */
    override fun onStart() {
        super.onStart()
        if (PlayerClient.isConnected()) {
            PlayerClient.registerCallback(playbackListener)
            updateSongInfo()
        } else {
            playerListener = ConnectionListener(this, 0)
            PlayerClient.addListener(playerListener)
        }
    }

    override fun onStop() {
        super.onStop()
        PlayerClient.unregisterCallback(playbackListener)
        // Clearing the field keeps a later onStop from removing the same listener twice.
        if (playerListener != null) {
            PlayerClient.removeListener(playerListener)
            playerListener = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        coverAnimator?.cancelRequests()
        // The next view is filled again: the song is shown and its lyrics get a new adapter.
        currentSong = null
        lyricsAdapter = null
    }

    override fun loadData() {}

    /**
     * Hides the lyrics list and shows the no-lyrics message in the error view in its place.
     */
    override fun showNoData() {
        LoadingIndicator.hide(lyricsList)
        errorTextView?.setText(R.string.no_lyrics)
        errorTextView?.let { LoadingIndicator.reveal(it) }
    }

    override fun onConnectionRestored() {
        // Retries only when a song is known and either the last load failed or none has succeeded
        // yet.
        if (forceReload || !loadRequested) currentSong?.let { loadSong(it) }
    }

    /**
     * Does nothing when the song has the same id as currentSong, a load already succeeded and no
     * retry is forced. A non-empty lyricsPath selects buildLrc, whose errors go to showError;
     * otherwise buildZibaLyrics is used, and its errors just show the no-lyrics message.
     */
    private fun loadSong(song: ZingSong) {
        if (!TextUtils.equals(song.id, currentSong?.id) || !loadRequested || forceReload) {
            showLoading2()
            hideErrorText()

            LoadingIndicator.hide(lyricsList)

            val hasLyric = !TextUtils.isEmpty(song.lyricsPath)
            if (hasLyric) {
                subscribe(lyricsInteractor.buildLrc(song), object : ApiSubscriber<LrcLyrics>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Forcing a reload makes the next loadSong or restored connection retry
                        // even for the same song.
                        forceReload = true

                        hideLoading()
                        showError(e)
                    }

                    override fun onNext(item: LrcLyrics) {
                        super.onNext(item)
                        forceReload = false
                        loadRequested = true
                        hideLoading()

                        // lyrics must be set before resetScrollState, which reads its zOffsetMs,
                        // and updateLyrics must bind the adapter before the position update
                        // highlights a line.
                        lyrics = item
                        resetScrollState(this@LyricFragment)
                        updateLyrics(this@LyricFragment)
                        updatePlaybackPosition(PlayerClient.getPosition())
                    }
                })
            } else {
                subscribe(
                    lyricsInteractor.buildZibaLyrics(song),
                    object : ApiSubscriber<ZingList<Lyrics>>() {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            forceReload = true

                            hideLoading()
                            showNoData()
                        }

                        override fun onNext(item: ZingList<Lyrics>) {
                            super.onNext(item)
                            forceReload = false
                            loadRequested = true
                            hideLoading()

                            if (MediaUtils.isListEmpty(item)) {
                                showNoData()
                            } else {
                                // Only the first entry of a non-empty list is shown.
                                item.getItemList()[0].text.apply {
                                    this@LyricFragment.lyrics = this
                                    resetScrollState(this@LyricFragment)
                                    updateLyrics(this@LyricFragment)
                                    updatePlaybackPosition(PlayerClient.getPosition())
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * The header changes only when the song id differs, but loadSong is always called and decides
     * for itself. currentSong is assigned after loadSong, so loadSong still compares against the
     * previous song, and a null song from the player clears it.
     */
    fun updateSongInfo() {
        val song = PlayerClient.getCurrentSong()
        song?.apply {
            if (!TextUtils.equals(id, currentSong?.id)) {
                tvTitle.text = title
                tvArtist.text = artist

                val request = glideManager
                val selector = coverAnimator
                val options = requestOptions

                // The cover is loaded only when Glide, the cross-fade holder, a slot and the
                // options all exist; the thumbnail is requested if the cover URL fails.
                if (request != null && selector != null && selector.advanceSlot() != null && options != null) {
                    selector.currentKey = id

                    request.asBitmap().load(coverUrl).error(request.asBitmap().load(thumbnail)
                        .apply(options)).apply(options).into(selector.advanceSlot()!!)
                }
            }

            loadSong(this)
        }
        currentSong = song
    }

    /**
     * Turns player events into runnables posted through the stub: onSongStarted posts a
     * NotifyRunnable, and every other event shown here posts a new DismissRunnable built with the
     * same arguments.
     */
    class PlaybackListener(fragment: LyricFragment) :
        PlayerEventCallbackStub<LyricFragment>(fragment) {
        override fun onSongLoaded(song: ZingSong) {
            refreshLyricsPosition()
        }

        override fun onSongStarted(song: ZingSong) {
            post(NotifyRunnable(10, this))
        }

        private fun refreshLyricsPosition() {
            post(DismissRunnable(23, this))
        }

        override fun onPause() {
            refreshLyricsPosition()
        }

        override fun onResume() {
            refreshLyricsPosition()
        }

        override fun onPlayerStateChanged(state: Int) {
            post(DismissRunnable(23, this))
        }

        override fun onBuffering() {
            refreshLyricsPosition()
        }

        override fun onPlayStart() {
            refreshLyricsPosition()
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
        /**
         * Returns at once if the fragment is detached. Lyrics that are null, have empty text or
         * have no time tags show the no-lyrics message. Otherwise the first load creates the
         * adapter, and later loads reuse it with the new lyrics and highlightLine at Int.MIN_VALUE
         * so no row is highlighted until scrollToLine runs; the list then jumps to the top.
         */
        private fun updateLyrics(fragment: LyricFragment) {
            synchronized(fragment) {
                if (!fragment.isAdded) return
                if (fragment.lyrics == null || TextUtils.isEmpty(
                        fragment.lyrics?.lyricText
                    ) || fragment.lyrics?.hasTimeTags() == false
                ) {
                    fragment.apply {
                        hideErrorViews()
                        showNoData()
                    }

                    return
                }

                fragment.apply {
                    hideErrorText()
                    hideErrorViews()

                    if (lyricsAdapter == null) {
                        lyricsAdapter = LyricsAdapter(context, lyrics!!)
                        lyricsList.adapter = lyricsAdapter
                    } else {
                        lyricsAdapter?.apply {
                            lyrics = fragment.lyrics
                            highlightLine = Int.MIN_VALUE
                            refresh()
                        }
                    }
                    LoadingIndicator.show(lyricsList)
                    lyricsList.scrollToPosition(DEFAULT_INDEX)
                }
            }
        }

        /**
         * The offset is 100 plus the lyrics' zOffsetMs: with a zOffsetMs of 250 it becomes 350, so
         * a player position of 10000 looks up the line at 10350.
         */
        private fun resetScrollState(fragment: LyricFragment) {
            synchronized(fragment) {
                fragment.currentLine = -1
                fragment.lastScrollPosition = -1
                fragment.lyricOffset = 100
                if (fragment.lyrics != null) {
                    fragment.lyricOffset += (fragment.lyrics?.zOffsetMs ?: 0)
                }
            }
        }
    }

    @Synchronized
    private fun scrollToLine(line: Int) {
        // Ignore small backward jumps while playback is moving forward
        if (line < currentLine && line >= currentLine - 2 && isScrollingDown) return

        currentLine = line
        // The scroll is posted to the list so it runs after pending layout, while the highlight is
        // applied right away.
        lyricsList.post(ScrollRunnable(line, 1, this))
        lyricsAdapter?.apply {
            highlightLine = line
            refresh()
        }
    }

    @Synchronized
    private fun postLineTicker(delay: Int) {
        handler.postDelayed(lineTicker, delay.toLong())
    }

    /**
     * position is the offset-adjusted timestamp: if the line after currentLine starts at 12000 and
     * the timestamp is 10350, the ticker fires in 1650 ms; a time of 0 or less schedules nothing.
     */
    @Synchronized
    private fun scheduleNextLine(position: Int) {
        lyrics?.apply {
            val time = getTime(currentLine + 1)
            if (time > 0) {
                postLineTicker(time - position)
            }
        }
    }

    /**
     * Negative positions are clamped to 0. Right after a reset the found line is scrolled to
     * unconditionally; afterwards -1 or an unchanged line is ignored. The pending ticker is
     * cancelled before rescheduling, and ticks are scheduled only while PlayerClient reports
     * ready.
     */
    @Synchronized
    fun updatePlaybackPosition(position: Int) {
        var playerPosition = position
        if (playerPosition < 0) {
            playerPosition = 0
        }
        isScrollingDown = lastScrollPosition < playerPosition
        lastScrollPosition = playerPosition
        lyrics?.apply {
            val isPlaying = PlayerClient.isReady()
            if (hasTimeTags()) {
                val timeStamp = playerPosition + lyricOffset
                val newLine = findLineIndex(timeStamp)
                if (currentLine == -1) {
                    scrollToLine(newLine)
                    if (isPlaying) {
                        val time = getTime(newLine + 1)
                        if (time != -1) {
                            postLineTicker(time - timeStamp)
                        }
                    }
                } else {
                    if (newLine != -1 && newLine != currentLine) {
                        scrollToLine(newLine)
                    }
                    handler.removeCallbacks(lineTicker)
                    if (isPlaying) {
                        scheduleNextLine(timeStamp)
                    }
                }
            }
        }
    }
}

/*
 * Runs the now-playing screen for a player reached through PlayerClient: a blurred artwork
 * background, playback controls, a tab strip that swaps a lyric fragment and a playing-list
 * fragment, and a bold "played from" source label. Player events come in through PlaybackCallback,
 * which posts them to UI methods such as updateNowPlaying and updatePlaybackState. Button presses
 * go the other way through PlayerClient or its PlayerController, and call connect() instead when
 * there is no controller. onStart registers the callback or a connect listener plus two broadcast
 * receivers, and onStop undoes each of them and disposes any pending favourite request.
 * currentSong is shared by the now-playing refresh, the favourite broadcasts and onFavClicked.
 */
package vng.zing.mp3.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.BlurTransformation

import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.helper.RestApi
import com.quadeno.mp3.userasset.MySongManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.operators.completable.CompletableObserveOn
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import unnamed.BaseActivity
import unnamed.LoginRequireDialog
import unnamed.MySongAddObserver
import unnamed.MySongRemoveObserver
import unnamed.NetworkUtils3
import unnamed.PlayerSeekBarProvider
import unnamed.PlayerClient
import unnamed.PlayerConnectCallback
import unnamed.PlayerController
import unnamed.PlayerEventCallbackStub
import unnamed.SingleKeyDispatcher
import unnamed.ToastHelper
import unnamed.ViewUtils
import unnamed.TimeFormatUtil

import vng.zing.mp3.R
import vng.zing.mp3.controller.UserManager
import vng.zing.mp3.fragment.LyricFragment
import vng.zing.mp3.fragment.PlayingListFragment
import vng.zing.mp3.widget.view.CrossFadeImageHolder
import vng.zing.mp3.widget.view.SafeImageView
import vng.zing.mp3.widget.view.ZPlaybackControlView
import vng.zing.mp3.widget.view.ZPlayerTabView
import vng.zing.mp3.widget.view.ZPlayerTabView.Tab

/**
 * The activity is itself the listener for the control view and the tab view, so clicks and tab
 * changes arrive straight in the overrides below.
 */
class PlayerActivity : BaseActivity(), ZPlaybackControlView.PlaybackControlListener, ZPlayerTabView.OnZPlayerTabListener {
    class PlaybackCallback(container: Any?) : PlayerEventCallbackStub<PlayerActivity>(container as PlayerActivity?) {
        override fun seekTo(millis: Long) {
            post { target?.syncSeekBarProgress() }
        }

        override fun onBuffering() {
            // Buffering restarts the secondary bar at zero, and onBufferingChanged then fills it
            // with the reported percent.
            post { target?.let { it.zPlaybackControlView.setSecondaryProgress(0) } }
        }

        override fun onSongLoaded(zingSong: ZingSong) {
            // A loaded song only flips the play icon; the full refresh of artwork, duration and
            // source waits for onSongChanged or onSongStarted.
            post { target?.updatePlaybackState(true) }
        }

        override fun onSongChanged(zingSong: ZingSong, isPlaying: Boolean) {
            post { target?.updateNowPlaying(zingSong, isPlaying) }
        }

        // Sent once the stream is prepared and plays, so its duration is known here.
        override fun onSongStarted(zingSong: ZingSong) {
            post { target?.updateNowPlaying(zingSong, true) }
        }

        override fun onShuffleChanged(isShuffle: Boolean) {
            post { target?.let { it.zPlaybackControlView.setShuffle(isShuffle) } }
        }

        override fun onBufferingChanged(percent: Int) {
            post { target?.let { it.zPlaybackControlView.setSecondaryProgress(percent) } }
        }

        override fun onQueueChanged() {
            // Re-reads the song from PlayerClient with isRetry false, so an emptied queue gets one
            // delayed retry before the screen closes.
            post { target?.refreshNowPlaying(false) }
        }

        override fun onPause() {
            post { target?.updatePlaybackState(false) }
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            post { target?.let { it.zPlaybackControlView.setRepeat(repeatMode) } }
        }

        override fun onResume() {
            post { target?.updatePlaybackState(true) }
        }

        override fun onPlayerStateChanged(playerState: Int) {
            // State changes only resync the seek bar; the play/pause icon is driven by the other
            // callbacks.
            post { target?.syncSeekBarProgress() }
        }

        override fun onPlayStart() {
            post { target?.updatePlaybackState(false) }
        }

        override fun onError() {
            post { target?.updatePlaybackState(false) }
        }
    }

    /**
     * Created on the first key event; dispatchKeyEvent asks it whether an event should be handled
     * at all.
     */
    private val mSingleDispatchKeyHelper by lazy { SingleKeyDispatcher() }
    /**
     * Cross-fade length in milliseconds; onCreateViews replaces it with the platform medium
     * animation time before the image holder is built.
     */
    private var mediumAnimTime = 400
    /**
     * Bound to the main looper, so pollRunnable runs on the UI thread and refreshNowPlaying can
     * cancel it with removeCallbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    // retries once; finishes if the player still has nothing to show
    private val pollRunnable = Runnable { refreshNowPlaying(true) }
    /**
     * Non-null only while onStart is waiting for PlayerClient to connect; onStop removes it from
     * PlayerClient and clears it.
     */
    private var playbackCallbackHolder: PlayerConnectCallback? = null

    /**
     * Keeps the favourite button in step with library changes broadcast elsewhere. It is
     * registered only between onStart and onStop, so a change made while stopped shows up only at
     * the next updateNowPlaying, which ends with updateFavState.
     */
    private val myBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null || intent.action == null) {
                return
            }
            when (intent.action) {
                "vng.zing.mp3.action.MY_SONG_ADDED", "vng.zing.mp3.action.MY_SONG_REMOVED" -> {
                    val zingSongId = intent.getStringExtra("id")
                    if (!TextUtils.isEmpty(zingSongId)) {
                        val currentSong = currentSong
                        if (TextUtils.equals(zingSongId, currentSong?.id)) {
                            // TextUtils.isEmpty is true for null, so the id is non-null once that
                            // check has passed.
                            updateFavState(MySongManager.containsId(zingSongId!!))
                        }
                    }
                }
                "vng.zing.mp3.action.MY_SONG_UPDATED" -> {
                    val currentSong = currentSong
                    if (currentSong != null) {
                        updateFavState(MySongManager.containsId(currentSong.id))
                    }
                }
            }
        }
    }

    /**
     * Registered with PlayerClient in onStart when already connected, and unregistered in onStop.
     */
    val playbackCallback = PlaybackCallback(this)

    /**
     * Both fragments are looked up by tag in onCreateViews and only built fresh when the fragment
     * manager holds no instance.
     */
    private var playingListFragment: PlayingListFragment? = null
    private var lyricFragment: LyricFragment? = null
    private var errorConnectionView: View? = null
    private var errorConnectionStub: ViewStub? = null
    private lateinit var zSourceView: View
    private lateinit var tvSource: TextView
    private lateinit var imgBg: SafeImageView
    private lateinit var zPlayerTabView: ZPlayerTabView
    private lateinit var zPlaybackControlView: ZPlaybackControlView
    private var connectivityReceiver: ConnectivityReceiver? = null
    /**
     * Observer of the in-flight favourite add or remove, kept so a later click or onStop can
     * dispose it.
     */
    private var favoriteDisposable: Disposable? = null
    /**
     * While true, onFavClicked ignores clicks. It is set when a request starts, and onStop resets
     * it when a request was pending.
     */
    var isFavoriteRequesting = false
    /**
     * Last song passed to updateNowPlaying; the broadcast receiver and onFavClicked compare
     * against it.
     */
    private var currentSong: ZingSong? = null

    private var glideRequests: RequestManager? = null
    private var requestOptions: RequestOptions? = null
    private var bgImageLoader: CrossFadeImageHolder? = null
    private var blurTransformation: BlurTransformation? = null

    override val layoutResId: Int
        get() = R.layout.act_player
    override fun onCreateViews(savedInstanceState: Bundle?) {
        imgBg = findViewById<SafeImageView>(R.id.imgBg)!!
        zPlayerTabView = findViewById<ZPlayerTabView>(R.id.playerTab)!!
        zPlayerTabView.setOnZPlayerTabListener(this)
        var tab: Tab? = null
        // Restores the tab saved under "xTab" in onSaveInstanceState; a missing or non-Tab value
        // falls back to LYRIC.
        if (savedInstanceState != null) {
            val item = savedInstanceState.getSerializable("xTab")
            if (item is Tab) {
                tab = item
            }
        }
        zPlayerTabView.selectedTab = tab ?: Tab.LYRIC
        zPlaybackControlView = findViewById<ZPlaybackControlView>(R.id.playbackControl)!!
        zPlaybackControlView.setOnZPlaybackControlListener(this)
        zSourceView = findViewById<View>(R.id.sourceView)!!
        tvSource = findViewById<TextView>(R.id.tvSource)!!
        errorConnectionStub = findViewById(R.id.vsErrorConnection)

        // Glide requests here follow this activity's lifecycle.
        glideRequests = Glide.with(this)
        mediumAnimTime = resources.getInteger(android.R.integer.config_mediumAnimTime)
        blurTransformation = BlurTransformation()
        // Every background load is downscaled to 50x50 and then blurred; DiskCacheStrategy.ALL
        // caches both the source and the transformed result.
        requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(50, 50)
                .transform(blurTransformation!!)
        // updateNowPlaying loads each new artwork into advanceSlot() of this holder, using the
        // medium animation time read above.
        bgImageLoader = CrossFadeImageHolder(glideRequests, imgBg, null, mediumAnimTime)

        // After recreation the fragment manager already holds the fragments under these tags, and
        // reusing them keeps a second instance from being created.
        var fragment = supportFragmentManager.findFragmentByTag("PLAYING_LIST")
        playingListFragment = if (fragment is PlayingListFragment) fragment else null
        if (playingListFragment == null) {
            playingListFragment = PlayingListFragment()
        }
        fragment = supportFragmentManager.findFragmentByTag("LYRIC")
        lyricFragment = if (fragment is LyricFragment) fragment else null
        if (lyricFragment == null) {
            lyricFragment = LyricFragment()
        }

        // The restored selection is applied to the tab view first, so the fragment shown next
        // matches the highlighted tab.
        zPlayerTabView.updateTab(zPlayerTabView.selectedTab, true)
        showTabFragment(zPlayerTabView.currentTab)
        zPlaybackControlView.setSeekBarProvider(PlayerSeekBarProvider())
        syncSeekBarProgress()
        // The screen stays on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Does nothing if either fragment is missing. commitNowAllowingStateLoss runs the replace at
     * once, so the focus request that follows sees the new fragment, and the commit still goes
     * through after state has been saved.
     */
    private fun showTabFragment(selectedTab: Tab) {
        val lyricFragment: Fragment = lyricFragment ?: return
        val playingListFragment: Fragment = playingListFragment ?: return
        val tr = supportFragmentManager.beginTransaction()
        if (selectedTab == Tab.PLAYING_LIST) {
            tr.replace(R.id.fragmentContainer, playingListFragment, "PLAYING_LIST")
                    .commitNowAllowingStateLoss()
            zPlayerTabView.playingListTab.requestFocus()
        } else {
            tr.replace(R.id.fragmentContainer, lyricFragment, "LYRIC")
                    .commitNowAllowingStateLoss()
            zPlayerTabView.lyricTab.requestFocus()
        }
    }

    private fun updateFavState(isFav: Boolean) {
        zPlaybackControlView.setFavState(isFav)
    }

    private fun updatePlaybackState(playing: Boolean) {
        zPlaybackControlView.setPlaybackState(playing)
    }

    /**
     * Any pending retry is cancelled first. With a song it updates the screen; with none on a
     * first call it polls again after 1000 ms; with none on the retry it finishes. Example:
     * onStart calls this with an empty queue, pollRunnable calls it with true one second later,
     * the queue is still empty, and the activity closes.
     */
    fun refreshNowPlaying(isRetry: Boolean) {
        handler.removeCallbacks(pollRunnable)
        val song = PlayerClient.getCurrentSong()
        if (PlayerClient.hasSongs() && song != null) {
            updateNowPlaying(song, PlayerClient.isReady())
        } else if (!isRetry) {
            handler.removeCallbacks(pollRunnable)
            handler.postDelayed(pollRunnable, 1000)
        } else {
            finish()
        }
    }

    /**
     * The bar moves only when it is seekable and the user is neither tracking nor dragging it, so
     * a player update cannot pull the thumb out from under a finger. Equal values are skipped.
     */
    private fun syncSeekBarProgress() {
        val seekBar = zPlaybackControlView.zSeekBar
        if (seekBar.isSeekable
                && !seekBar.isTracking
                && !seekBar.isDragging
                && seekBar.progress != seekBar.currentPosition) {
            seekBar.progress = seekBar.currentPosition
        }
    }

    /**
     * Also called from PlaybackCallback. Each controller read falls back to a default and triggers
     * connect() when no controller exists, so the screen still fills in before the connection is
     * up.
     */
    fun updateNowPlaying(song: ZingSong, isPlaying: Boolean) {
        currentSong = song
        // Artwork loads only once onCreateViews has set up Glide, the options and the image
        // holder.
        if (glideRequests != null && requestOptions != null) {
            if (bgImageLoader != null) {
                glideRequests!!.asBitmap().load(song.thumbnail).apply(requestOptions!!)
                        .into(bgImageLoader!!.advanceSlot())
            }
        }
        updatePlaybackState(isPlaying)
        syncSeekBarProgress()

        // Stays 0 when there is no controller or getBufferPercent throws.
        var bufferedPosition = 0
        val c: PlayerController? = PlayerClient.controller
        if (c == null) {
            PlayerClient.connect()
        } else {
            try {
                bufferedPosition = c.getBufferPercent()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        zPlaybackControlView.setSecondaryProgress(bufferedPosition)

        // getDuration is in milliseconds and is rounded by TimeFormatUtil, then integer-divided to
        // whole seconds. For example, a rounded 215000 gives 215.
        val duration: Long = TimeFormatUtil.roundToSecond(PlayerClient.getDuration()) / 1000
        zPlaybackControlView.setTotalDuration(duration)

        // The "xPlayingType" extra picks the label. Album, playlist, single and artist sources
        // need a non-empty name from "xPName" or "xArtName". The fixed sources pass an empty
        // string into play_from and bold a header string instead. An unknown type or a missing
        // name leaves text null, which hides the source view.
        var text: SpannableStringBuilder? = null
        if (currentSong != null) {
            val sourceInfo = currentSong!!.sourceInfo
            if (sourceInfo != null) {
                val typePlaying = sourceInfo.extras.getString("xPlayingType")
                when (typePlaying) {
                    "typeAlbum", "typePlaylist", "typeSingle" -> {
                        val name = sourceInfo.extras.getString("xPName")
                        var from: String? = null
                        when (typePlaying) {
                            "typeAlbum" -> from = getString(R.string.play_from, getString(R.string.album_header))
                            "typeSingle" -> from = getString(R.string.play_from, getString(R.string.single_header))
                            "typePlaylist" -> from = getString(R.string.play_from, getString(R.string.playlist_header))
                        }
                        if (name != null && !name.isEmpty()) {
                            text = buildSourceText(from, name)
                        }
                    }
                    "typeArtist" -> {
                        val artName = sourceInfo.extras.getString("xArtName")
                        if (artName != null && !artName.isEmpty()) {
                            text = buildSourceText(getString(R.string.play_from, getString(R.string.artist_header)), artName)
                        }
                    }
                    "typeZingChart" -> text = buildSourceText(getString(R.string.play_from, ""), getString(R.string.zingchart_header))
                    "typeMySong" -> text = buildSourceText(getString(R.string.play_from, ""), getString(R.string.fav_song_header))
                    "typeMyUpload" -> text = buildSourceText(getString(R.string.play_from, ""), getString(R.string.upload_song_header))
                    "typeSearch" -> text = buildSourceText(getString(R.string.play_from, ""), getString(R.string.search_header))
                    "typeSimilar" -> text = buildSourceText(getString(R.string.play_from, ""), getString(R.string.similar_header))
                }
                if (text == null) {
                    ViewUtils.hide(zSourceView)
                    tvSource.setText(null)
                } else {
                    ViewUtils.show(zSourceView)
                    tvSource.setText(text)
                }
            } else {
                ViewUtils.hide(zSourceView)
                tvSource.setText(null)
            }
        }

        // Shuffle is read straight from PlayerClient, while repeat mode below needs the
        // controller.
        val shuffleMode = PlayerClient.isShuffleEnabled()
        zPlaybackControlView.setShuffle(shuffleMode)

        // Falls back to 0 when there is no controller or the call throws.
        var repeatMode = 0
        val controller: PlayerController? = PlayerClient.controller
        if (controller == null) {
            PlayerClient.connect()
        } else {
            try {
                repeatMode = controller.getRepeatMode()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        zPlaybackControlView.setRepeat(repeatMode)

        // The button reflects the local MySongManager list, which the broadcast receiver also
        // reads.
        updateFavState(MySongManager.containsId(song.id))
    }

    /**
     * Builds "prefix\nsource" with only the source bold. For a prefix P and a source S the span
     * covers just S. INCLUSIVE_EXCLUSIVE makes text inserted at the span's start bold, but not
     * text appended at its end.
     */
    private fun buildSourceText(prefix: String?, source: String?): SpannableStringBuilder {
        val out = SpannableStringBuilder()
                .append(prefix).append("\n")
        val boldSpan = StyleSpan(Typeface.BOLD)
        val start = out.length
        out.append(source)
        out.setSpan(boldSpan, start, out.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return out
    }

    override fun onTabSelected(selectedTab: Tab) {
        showTabFragment(selectedTab)
    }

    /**
     * isReady is used as "playing": when ready it pauses, otherwise it resumes. The icon is set at
     * once rather than waiting for onPause or onResume.
     */
    override fun onPlayPauseClicked() {
        if (PlayerClient.isReady()) {
            PlayerClient.pausePlayback()
            updatePlaybackState(false)
        } else {
            PlayerClient.resume()
            updatePlaybackState(true)
        }
    }

    /**
     * toggleShuffle returns the new state. With no controller, or on an exception, the button
     * shows shuffle off.
     */
    override fun onShuffleClicked() {
        var isShuffleEnabled = false
        val controller: PlayerController? = PlayerClient.controller
        if (controller == null) {
            PlayerClient.connect()
        } else {
            try {
                isShuffleEnabled = controller.toggleShuffle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        zPlaybackControlView.setShuffle(isShuffleEnabled)
    }

    /**
     * Clamped to the duration: a position of 95000 with a duration of 100000 seeks to 100000, not
     * 105000.
     */
    override fun onSeekForward() {
        PlayerClient.seekTo(Math.min(PlayerClient.getDuration(),
                PlayerClient.getPosition() + SEEK_FORWARD_MILLIS).toInt())
    }

    /**
     * cycleRepeatMode returns the new mode, and 0 is shown when there is no controller or the call
     * fails.
     */
    override fun onRepeatClicked() {
        var mode = 0
        val controller: PlayerController? = PlayerClient.controller
        if (controller == null) {
            PlayerClient.connect()
        } else {
            try {
                mode = controller.cycleRepeatMode()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        zPlaybackControlView.setRepeat(mode)
    }

    /**
     * No UI is updated here; the following onSongChanged callback refreshes the screen.
     */
    override fun onPrevClicked() {
        val controller: PlayerController? = PlayerClient.controller
        if (controller == null) {
            PlayerClient.connect()
        } else {
            try {
                controller.previous()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clamped at zero: a position of 4000 seeks to 0 rather than -6000.
     */
    override fun onSeekBackward() {
        PlayerClient.seekTo(Math.max(0L,
                PlayerClient.getPosition() - SEEK_BACK_MILLIS).toInt())
    }

    /**
     * Checks run in order: network, then a current song, then login, then an already pending
     * request. Only after all of them pass is a new request started.
     */
    override fun onFavClicked() {
        if (!NetworkUtils3.isConnected(this)) {
            ToastHelper.showResource(R.string.toast_no_internet_connection)
            return
        }
        val song = currentSong ?: return
        if (!UserManager.isLoggedIn()) {
            LoginRequireDialog()
                    .show(supportFragmentManager, "LoginRequireDialog")
            return
        }
        if (isFavoriteRequesting) {
            return
        }

        // A leftover observer is disposed before the new request replaces it.
        if (favoriteDisposable != null && !favoriteDisposable!!.isDisposed()) {
            favoriteDisposable!!.dispose()
        }
        favoriteDisposable = null
        isFavoriteRequesting = true
        // Current library membership decides the direction: a song already saved is removed, any
        // other song is added. The call runs on the io scheduler and the result is delivered on
        // the main thread. The observer is stored as favoriteDisposable so it can be cancelled.
        if (MySongManager.containsId(song.id)) {
            val source = RestApi.getInstance()
                    .removeSongsFromMyLib2(song.id)
                    .subscribeOn(Schedulers.io())
            val observer = MySongRemoveObserver(this, song)
            CompletableObserveOn(source, AndroidSchedulers.mainThread())
                    .subscribe(observer)
            favoriteDisposable = observer
        } else {
            val source = RestApi.getInstance().addSongsToMyLib2(song.id)
                    .subscribeOn(Schedulers.io())
            val observer = MySongAddObserver(this, song)
            CompletableObserveOn(source, AndroidSchedulers.mainThread())
                    .subscribe(observer)
            favoriteDisposable = observer
        }
    }

    /**
     * Pending artwork loads are cancelled when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bgImageLoader != null) {
            bgImageLoader!!.cancelRequests()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back under the same key in onCreateViews.
        outState.putSerializable("xTab", zPlayerTabView.selectedTab)
    }

    /**
     * When already connected, it registers the callback and refreshes straight away; otherwise a
     * PlayerConnectCallback is added as a listener and kept so onStop can remove it. The
     * connectivity receiver is created once and registered again on each start.
     */
    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("vng.zing.mp3.action.MY_SONG_ADDED")
        filter.addAction("vng.zing.mp3.action.MY_SONG_REMOVED")
        filter.addAction("vng.zing.mp3.action.MY_SONG_UPDATED")
        registerReceiver(myBroadcastReceiver, filter)
        if (PlayerClient.isConnected()) {
            PlayerClient.registerCallback(playbackCallback)
            refreshNowPlaying(false)
        } else {
            playbackCallbackHolder = PlayerConnectCallback(this, false)
            PlayerClient.addListener(playbackCallbackHolder)
        }
        if (connectivityReceiver == null) {
            connectivityReceiver = ConnectivityReceiver()
        }
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Undoes onStart. Disposing the pending favourite request also resets isFavoriteRequesting, so
     * the button is not left locked when the observer never finishes.
     */
    override fun onStop() {
        super.onStop()
        if (favoriteDisposable != null) {
            if (!favoriteDisposable!!.isDisposed()) {
                favoriteDisposable!!.dispose()
            }
            isFavoriteRequesting = false
        }
        favoriteDisposable = null
        unregisterReceiver(myBroadcastReceiver)
        PlayerClient.unregisterCallback(playbackCallback)
        playbackCallbackHolder?.let {
            PlayerClient.removeListener(it)
            playbackCallbackHolder = null
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver)
        }
    }

    /**
     * Events that pass the single-dispatch filter go in turn to the control view, then the tab
     * view, then DPAD_DOWN from the tabs to the seek bar on the lyric tab, then the playing-list
     * fragment, then DPAD_UP from the seek bar back to the lyric tab. Anything left unhandled goes
     * to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var handled = false
        if (mSingleDispatchKeyHelper.shouldDispatch(event)) {
            if (zPlaybackControlView.dispatchKeyEvent(event)) {
                handled = true
            } else if (zPlayerTabView.handleKeyEvent(event)) {
                handled = true
            } else if (zPlayerTabView.hasFocus()
                    && event.action == KeyEvent.ACTION_DOWN
                    && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // On the playing-list tab this DPAD_DOWN is not handled here; the chain stops at
                // this branch and the event goes to super.
                if (zPlayerTabView.currentTab == Tab.LYRIC) {
                    handled = true
                    zPlaybackControlView.zSeekBar.requestFocus()
                }
            } else if (zPlayerTabView.currentTab == Tab.PLAYING_LIST) {
                if (playingListFragment?.handleKeyEvent(event) == true) {
                    handled = true
                }
            } else if (zPlayerTabView.currentTab == Tab.LYRIC && event.action == KeyEvent.ACTION_DOWN) {
                if (zPlaybackControlView.zSeekBar.hasFocus() && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    handled = true
                    zPlayerTabView.lyricTab.requestFocus()
                }
            }
        } else {
            // repeated key events are swallowed
            handled = true
        }
        return if (!handled) {
            super.dispatchKeyEvent(event)
        } else true
    }

    /**
     * Reselecting a tab moves focus into its content: play/pause for the lyric tab, and the
     * selected row of the playing list otherwise.
     */
    override fun onTabReselected(selectedTab: Tab) {
        if (selectedTab === Tab.LYRIC) {
            zPlaybackControlView.btnPlayPause.requestFocus()
        } else {
            playingListFragment?.getRecyclerView()?.let { it.focusChildAt(it.selectedIndex) }
        }
    }

    override fun onNextClicked() {
        PlayerClient.skipNext()
    }

    /**
     * Only reacts when connectivity returns: it shows a toast and removes the error view if one
     * was added.
     */
    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                // The last connectivity broadcast is replayed on every registerReceiver as a
                // sticky broadcast; skipping it keeps each onStart from showing the "connected"
                // toast.
                if (isInitialStickyBroadcast) return
                if (NetworkUtils3.isConnected(context)) {
                    ToastHelper.showResource(R.string.toast_connected)
                    if (errorConnectionView != null) {
                        ViewUtils.remove(errorConnectionView!!)
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Both seek buttons step by 10 seconds, as milliseconds to match getPosition and seekTo.
         */
        private val SEEK_FORWARD_MILLIS: Long = TimeUnit.SECONDS.toMillis(10)
        private val SEEK_BACK_MILLIS: Long = TimeUnit.SECONDS.toMillis(10)
    }
}

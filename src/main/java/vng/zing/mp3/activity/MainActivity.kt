/*
 * MainActivity is the main TV screen. It switches tabs from the side bar, mirrors the player's
 * state onto the side bar's mini-player disc, shows a blurred background that follows artwork
 * changes, and loads recently played albums for a logged-in user. onStart hooks up the player
 * callback (or a PlayerStateListener until the player connects) and the login listener, starts the
 * recent-albums load and schedules the loading dialog 500 ms later. onStop undoes each of these.
 * Recent albums load in two stages: local history is deduplicated first, and then a server request
 * goes to RecentAlbumsObserver.
 */
package vng.zing.mp3.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quadeno.mp3.data.model.MusicQuality
import com.quadeno.mp3.data.model.RecentAlbum
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingBase
import com.quadeno.mp3.data.model.ZingSongWithMV
import com.quadeno.mp3.data.model.ZingVideo
import com.quadeno.mp3.helper.RestApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.ActivityCallback
import unnamed.AppRepository
import unnamed.RecentHistorySource
import unnamed.Artwork
import unnamed.BackKeyHandler
import unnamed.BackgroundListener
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.DebouncedCallbackScheduler
import unnamed.DiscThumbUpdater
import unnamed.DismissRunnable
import unnamed.MusicQualityManager
import unnamed.ObserverBase
import unnamed.PlayerClient
import unnamed.PlayerEventCallbackStub
import unnamed.PlayerStateListener
import unnamed.PlaylistItem
import unnamed.QueueTask
import unnamed.Resettable
import unnamed.RestApiTransformer
import unnamed.SingleKeyDispatcher
import unnamed.ViewUtils
import vng.zing.mp3.MainApplication
import vng.zing.mp3.R
import vng.zing.mp3.ServerConfigHelper
import vng.zing.mp3.activity.base.MainTabNavigatorActivity
import vng.zing.mp3.recommedation.SyncProgramsJobService
import vng.zing.mp3.controller.UserManager
import vng.zing.mp3.fragment.handler.CommonHandlerImpl
import vng.zing.mp3.fragment.key.base.BaseKey
import vng.zing.mp3.fragment.key.base.HomeKey
import vng.zing.mp3.fragment.key.base.MyMusicKey
import vng.zing.mp3.fragment.key.base.SearchKey
import vng.zing.mp3.fragment.key.base.UserInfoKey
import vng.zing.mp3.fragment.key.base.ZingChartKey
import vng.zing.mp3.widget.view.CrossFadeImageHolder
import vng.zing.mp3.widget.view.MiniPlayerView
import vng.zing.mp3.widget.view.SafeImageView
import vng.zing.mp3.widget.view.SideBar

class MainActivity : MainTabNavigatorActivity(), SideBar.Callback, SideBar.MenuListener, ActivityCallback, Resettable,
    BackgroundListener
{
    var recentAlbums: ArrayList<RecentAlbum>? = null
    var recentDisposable: Disposable? = null
    private var mPlayerListener: PlayerStateListener? = null
    // Reacts only to logging in, which loads recent albums. Logging out leaves recentAlbums as it
    // is.
    private val mLoginCallback = object : UserManager.LoginStateListener
    {
        override fun onLoginStateChanged(isLoggedIn: Boolean)
        {
            if (isLoggedIn)
            {
                loadRecentAlbums()
            }
        }
    }
    // Stays null until showLoading runs. onStart uses null to decide whether the delayed dialog
    // still needs scheduling.
    var mLoadingShown: Boolean? = null
    // Stops overlapping loads. loadRecentAlbums sets it, and onError here and onStop clear it.
    var isLoadingRecent = false
    var delayedDisposable: Disposable? = null
    private val handler = Handler(Looper.getMainLooper())
    private val delayedRunnable: Runnable = Runnable { showLoading() }
    // Stops delayedRunnable from being posted twice. onCreate sets it before onStart runs, and
    // onStop clears it so a later onStart can post again.
    var delayedInitScheduled = false
    // Holds 400 until initViews reads the platform value. It is the cross-fade duration handed to
    // CrossFadeImageHolder.
    private var mediumAnimTime = 400
    // Debounces background loads so fast artwork changes start only the last request.
    private val delayedHelper by lazy { DebouncedCallbackScheduler() }
    private val keyHelper by lazy { SingleKeyDispatcher() }
    private val statusHandler: CommonHandlerImpl by lazy { CommonHandlerImpl(this, supportFragmentManager) }
    lateinit var blurTransformation: BlurTransformation
    lateinit var safeCrossFadeTargets: CrossFadeImageHolder
    lateinit var sideBar: SideBar
    lateinit var imgBackground: SafeImageView
    lateinit var imgLogo: ImageView
    lateinit var dimOverBg: View
    lateinit var requestManager: RequestManager

    override val layoutId: Int
        get() = R.layout.act_main

    // Builds a new HomeKey on each read, tagged HOME so the side bar highlights that menu.
    override val defaultKey: HomeKey
        get()
        {
            val key = HomeKey()
            key.menu = SideBar.Menu.HOME
            return key
        }

    // Assigns every lateinit field. Any method that touches sideBar, the background or the Glide
    // manager needs this to have run first.
    override fun initViews()
    {
        requestManager = Glide.with(this)
        mediumAnimTime = resources.getInteger(android.R.integer.config_mediumAnimTime)
        sideBar = findViewById<SideBar>(R.id.sideBar)!!
        sideBar.callback = this
        imgBackground = findViewById<SafeImageView>(R.id.bgMain)!!
        imgLogo = findViewById<ImageView>(R.id.logo)!!
        dimOverBg = findViewById<View>(R.id.dimOverBg)!!
        blurTransformation = BlurTransformation()
        safeCrossFadeTargets = CrossFadeImageHolder(
            requestManager, imgBackground,
            null,
            mediumAnimTime
        )
    }

    override fun selectMenu(menu: SideBar.Menu?)
    {
        sideBar.setSelectedMenu(menu)
    }

    override fun setNavigationVisible(visible: Boolean)
    {
        if (visible)
        {
            ViewUtils.show(sideBar)
        } else
        {
            ViewUtils.gone(sideBar)
        }
    }

    override fun setDimOverlayVisible(visible: Boolean)
    {
        if (visible)
        {
            ViewUtils.fadeIn(dimOverBg)
        } else
        {
            ViewUtils.fadeOut(dimOverBg)
        }
    }

    // Uses invisible rather than gone, so the logo keeps its layout space while hidden.
    override fun setBottomBarVisible(visible: Boolean)
    {
        if (visible)
        {
            ViewUtils.show(imgLogo)
        } else
        {
            ViewUtils.invisible(imgLogo)
        }
    }

    // Runs from delayedRunnable. Making mLoadingShown non-null stops onStart from scheduling the
    // dialog again.
    fun showLoading()
    {
        mLoadingShown = java.lang.Boolean.valueOf(true)
        statusHandler.showInternationalDialog()
    }

    override fun onSettingClicked()
    {
        // Selecting settings needs no action here
    }

    // Stored 320 and K320 unsupported gives 320 and returns. Stored 320, supported and VIP gives
    // 320. Stored 320, supported and not VIP gives 128. Any other stored value, with 128 as the
    // default, gives 128.
    fun applyAudioQuality()
    {
        val quality: Int =
            settingSpInteractor.store.getInt(MusicQuality.K128.bitrate, "PLAY_HIGH_QUALITY_AUDIO")
        val bHQ = quality == MusicQuality.K320.bitrate
        if (bHQ)
        {
            if (!MusicQualityManager.getInstance().isSupported(MusicQuality.K320))
            {
                PlayerClient.setMusicQuality(MusicQuality.K320.bitrate)
                return
            }
        }
        if (bHQ && (UserManager.isVip() || !MusicQualityManager.getInstance().isSupported(MusicQuality.K320)))
        {
            PlayerClient.setMusicQuality(MusicQuality.K320.bitrate)
        } else
        {
            PlayerClient.setMusicQuality(MusicQuality.K128.bitrate)
        }
    }

    override fun prepare()
    {
        showNowPlaying(PlayerClient.getCurrentSong(), PlayerClient.isPlaying())
    }

    // The detail page's mini player calls this on a click (DetailSongsFragment): it opens the player.
    override fun dispose()
    {
        openPlayer()
    }

    // Does nothing while a load runs or nobody is logged in. It disposes any earlier subscription,
    // then reads local history on the io scheduler and handles the result on the main thread.
    fun loadRecentAlbums()
    {
        if (isLoadingRecent || !UserManager.isLoggedIn())
        {
            return
        }
        val previous = recentDisposable
        if (previous != null && !previous.isDisposed)
        {
            previous.dispose()
        }
        isLoadingRecent = true
        val repo = AppRepository.getInstance(MainApplication.getAppContext())
        recentDisposable =
            Observable.create(RecentHistorySource(repo, UserManager.getUserId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ObserverBase<Any>()
                {
                    override fun onNext(result: Any)
                    {
                        val list = result as ArrayList<RecentAlbum>
                        super.onNext(list)
                        // Keep one entry per id or key, preferring the newest one
                        val filtered = ArrayList<RecentAlbum>()
                        var i = 0
                        while (i < list.size)
                        {
                            val item = list[i]
                            var found = false
                            var k = 0
                            while (k < filtered.size)
                            {
                                val album = filtered[k]
                                // Two entries match on the same id, or on an equal non-empty
                                // sourceKey. For example, A(id 1, playedAt 5) then B(id 1,
                                // playedAt 9): B matches A, 9 > 5, so A is dropped and B appended,
                                // leaving [B].
                                if (item.id == album.id || !TextUtils.isEmpty(item.sourceKey) && item.sourceKey == album.sourceKey)
                                {
                                    found = true
                                    if (item.playedAt > album.playedAt)
                                    {
                                        filtered.remove(album)
                                        filtered.add(item)
                                    }
                                }
                                k++
                            }
                            if (!found)
                            {
                                filtered.add(item)
                            }
                            i++
                        }
                        recentAlbums = filtered
                        // The local-history subscription is disposed before the field takes the
                        // network one, so onStop and the next load dispose the server request.
                        val current = recentDisposable
                        if (current != null)
                        {
                            if (!current.isDisposed)
                            {
                                current.dispose()
                            }
                            recentDisposable = null
                        }
                        val rest: RestApi = RestApi.getInstance()
                        val extra = HashMap<String, String>()
                        // Asks for the first page, starting at index 0 with up to 100 entries.
                        // signRequest signs these parameters before the call.
                        extra.put("lastIndex", java.lang.String.valueOf(0))
                        extra.put("length", java.lang.String.valueOf(100))
                        recentDisposable =
                            rest.getZingMp3Api().getRecentAlbums(rest.signRequest(extra, null))
                                .compose(RestApiTransformer(rest.context))
                                .map(ZingListPreparer.INSTANCE).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(RecentAlbumsObserver(this@MainActivity))
                    }

                    // Clearing the flag lets a later login or onStart try again.
                    override fun onError(e: Throwable)
                    {
                        super.onError(e)
                        isLoadingRecent = false
                    }
                })
    }

    // With an empty queue nothing changes, and the disc keeps its last thumb and state.
    fun updateDiscState()
    {
        if (PlayerClient.hasSongs())
        {
            val song: ZingSong? = PlayerClient.getCurrentSong()
            val playing: Boolean = PlayerClient.isPlaying()
            sideBar.setDiscThumb(song)
            sideBar.setDiscPlaybackState(playing)
            showNowPlaying(song, playing)
        }
    }

    // super runs first in every case. When keyHelper accepts the event, the side bar gets it first
    // and then a BackKeyHandler fragment in the container, and their answer is returned. Events
    // keyHelper does not accept are reported as consumed (true).
    override fun dispatchKeyEvent(event: KeyEvent): Boolean
    {
        var handled: Boolean = super.dispatchKeyEvent(event)
        var result = true
        if (keyHelper.dispatch(event))
        {
            if (sideBar.handleKeyEvent(event))
            {
                handled = true
            } else
            {
                val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                if (fragment is BackKeyHandler)
                {
                    handled = fragment.handleKeyEvent(event)
                }
            }
            // Created but never invoked
            val onDeleteKey = {
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL)
                {
                    onBackPressed()
                }
            }
            result = handled
        }
        return result
    }

    // Each tab key carries its menu so the side bar selection follows the screen. SETTING opens
    // UserInfoKey with no menu set. MINI_PLAYER uses the same check as openPlayer.
    override fun onMenuSelected(menu: SideBar.Menu)
    {
        when (menu)
        {
            SideBar.Menu.SETTING -> goTo(UserInfoKey())
            SideBar.Menu.SEARCH ->
            {
                val key: BaseKey = SearchKey()
                key.menu = SideBar.Menu.SEARCH
                goTo(key)
            }
            SideBar.Menu.MY_MUSIC ->
            {
                val key: BaseKey = MyMusicKey()
                key.menu = SideBar.Menu.MY_MUSIC
                goTo(key)
            }
            SideBar.Menu.HOME ->
            {
                val key: BaseKey = HomeKey()
                key.menu = SideBar.Menu.HOME
                goTo(key)
            }
            SideBar.Menu.ZINGCHART ->
            {
                val key: BaseKey = ZingChartKey()
                key.menu = SideBar.Menu.ZINGCHART
                goTo(key)
            }
            SideBar.Menu.MINI_PLAYER -> if (PlayerClient.isConnected() && PlayerClient.getCurrentSong() != null)
            {
                startActivity(Intent(this@MainActivity, PlayerActivity::class.java))
            }
        }
    }

    override fun focusSideBar()
    {
        sideBar.requestFocus()
    }

    // Does nothing unless the player is connected and has a current song.
    override fun openPlayer()
    {
        if (PlayerClient.isConnected() && PlayerClient.getCurrentSong() != null)
        {
            startActivity(Intent(this@MainActivity, PlayerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // A server config whose update entry is newer than the installed version opens
        // UpdateActivity, as the main screen's other copies do.
        val update = ServerConfigHelper.getConfig()?.update
        if (update != null && update.version > packageManager.getPackageInfo(packageName, 0).versionCode)
            startActivity(Intent(this, UpdateActivity::class.java))
        // Set before posting, so the onStart that follows onCreate does not post delayedRunnable a
        // second time.
        delayedInitScheduled = true
        handler.postDelayed(delayedRunnable, 500)
    }

    override fun onDestroy()
    {
        // Cancels pending Glide loads before the views are torn down, so no bitmap lands in a
        // destroyed view.
        safeCrossFadeTargets.cancelRequests()
        super.onDestroy()
    }

    override fun onPause()
    {
        super.onPause()
        // Casts the MINI_PLAYER menu view to MiniPlayerView and throws if that entry is missing or
        // of another type. Rotation is turned off and the queued rotateTask removed before
        // stopRotating, so a pending step cannot restart the spin. onResume brings it back with
        // refreshDiscRotation.
        val miniPlayerView = sideBar.menuViews[SideBar.Menu.MINI_PLAYER] as MiniPlayerView
        val discView = miniPlayerView.discView
        discView.rotationEnabled = false
        discView.handler.removeCallbacks(discView.rotateTask)
        discView.stopRotating()
    }

    override fun onResume()
    {
        super.onResume()
        val miniPlayerView = sideBar.menuViews[SideBar.Menu.MINI_PLAYER] as MiniPlayerView
        miniPlayerView.refreshDiscRotation()
    }

    // A TV home-screen program (EXTRA_CHANNEL, its item as Base64 JSON under one of the keys below,
    // as SyncProgramsJobService writes it) or a recommendation (EXTRA_RECOMMENDATION) plays its item
    // once the player is bound. The extras are removed, so a later resume does not play it again.
    override fun onPostResume()
    {
        super.onPostResume()
        // Picks the first of the three payload keys present, and only when EXTRA_CHANNEL is also
        // present.
        val channel = mapOf("EXTRA_CHANNEL_PLAYLIST" to ZingAlbum::class.java, "EXTRA_CHANNEL_VIDEO" to ZingVideo::class.java,
            "EXTRA_CHANNEL_SONG" to ZingSong::class.java).entries.firstOrNull { intent.hasExtra("EXTRA_CHANNEL") && intent.hasExtra(it.key) }
        // A recommendation parcel wins over a channel payload. If neither exists, the method
        // returns and no extras are touched.
        val item: ZingBase = intent.getParcelableExtra("EXTRA_RECOMMENDATION") ?: channel?.let {
            // The payload is Base64 decoded with NO_PADDING, then parsed by Gson into the class
            // mapped to its key.
            SyncProgramsJobService.payloadGson.fromJson(String(Base64.decode(intent.getStringExtra(it.key), Base64.NO_PADDING)), it.value)
        } ?: return
        listOfNotNull("EXTRA_RECOMMENDATION", "EXTRA_CHANNEL", channel?.key).forEach { intent.removeExtra(it) }
        val play = PlayerClient.ConnectionListener {
            // An album is first resolved to its songs through getPlaylistInfo2. A video is wrapped
            // as a ZingSongWithMV. Any other item plays as a one-entry list from index 0.
            if (item is ZingAlbum) RestApi.getInstance().getPlaylistInfo2(item.id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ PlayerClient.playList(0, -1000, it.songs, false) }, Throwable::printStackTrace)
            else PlayerClient.playList(0, 0, arrayListOf(if (item is ZingVideo) ZingSongWithMV(item) else item), false)
        }
        // Plays at once if connected. Otherwise the listener waits and plays when the connection
        // comes up.
        if (PlayerClient.isConnected()) play.onConnected() else PlayerClient.addListener(play)
    }

    // When connected, it registers the shared callback, refreshes the disc and applies audio
    // quality. Otherwise the PlayerStateListener is kept in mPlayerListener so onStop can remove
    // that same instance.
    override fun onStart()
    {
        super.onStart()
        if (PlayerClient.isConnected())
        {
            PlayerClient.registerCallback(playbackCallback)
            updateDiscState()
            applyAudioQuality()
        } else
        {
            val listener = PlayerStateListener(this, 0)
            mPlayerListener = listener
            PlayerClient.addListener(listener)
        }
        UserManager.addLoginListener(mLoginCallback)
        if (UserManager.isLoggedIn())
        {
            loadRecentAlbums()
        }
        // Schedules the dialog only if it has not been shown and no post is pending.
        if (mLoadingShown == null && !delayedInitScheduled)
        {
            delayedInitScheduled = true
            handler.postDelayed(delayedRunnable, 500)
        }
    }

    // Undoes onStart and the pending delayed work. It unregisters the callback even if only the
    // listener was added.
    override fun onStop()
    {
        super.onStop()
        PlayerClient.unregisterCallback(playbackCallback)
        val listener = mPlayerListener
        if (listener != null)
        {
            PlayerClient.removeListener(listener)
            mPlayerListener = null
        }
        UserManager.removeLoginListener(mLoginCallback)
        val recent = recentDisposable
        if (recent != null && !recent.isDisposed)
        {
            recent.dispose()
        }
        recentDisposable = null
        isLoadingRecent = false
        delayedInitScheduled = false
        handler.removeCallbacks(delayedRunnable)
        val delayed = delayedDisposable
        if (delayed != null && !delayed.isDisposed)
        {
            delayed.dispose()
        }
        delayedDisposable = null
    }

    // One instance, so registering in onStart and unregistering in onStop refer to the same
    // object.
    val playbackCallback = DiscStateCallback()

    // Each player event is wrapped in a Runnable and passed to post. Loaded and resumed mark the
    // disc as playing, paused and completed mark it as stopped, and a song change hands the song
    // and its favorite flag to DiscThumbUpdater.
    inner class DiscStateCallback : PlayerEventCallbackStub<MainActivity>(this@MainActivity)
        {
            override fun onSongLoaded(song: ZingSong)
            {
                post(Runnable { sideBar.setDiscPlaybackState(true) })
            }

            override fun onSongChanged(song: ZingSong, isFavorite: Boolean)
            {
                post(DiscThumbUpdater(this, this@MainActivity, song, isFavorite))
            }

            override fun onStop2()
            {
                post(DismissRunnable(16, this))
            }

            override fun onPause()
            {
                post(Runnable { sideBar.setDiscPlaybackState(false) })
            }

            override fun onResume()
            {
                post(Runnable { sideBar.setDiscPlaybackState(true) })
            }

            override fun onComplete()
            {
                post(Runnable { sideBar.setDiscPlaybackState(false) })
            }
        }

    // The screen shown gets the playing song (the same path as the mini player's).
    fun showNowPlaying(song: ZingSong?, playing: Boolean)
    {
        // A null song or a paused player dispatches nothing.
        if (song != null && playing)
        {
            dispatchToMiniPlayer(song, false)
        }
    }

    override fun isSideBarFocused(): Boolean
    {
        return sideBar.hasFocus()
    }

    override fun onBackgroundChanged(artwork: Artwork)
    {
        // The artwork is decoded at 50×50 before blurring, cached on disk, and drawn into the
        // holder's next slot, so the new image cross-fades over the old one.
        delayedHelper.schedule {
            requestManager.asBitmap()
                .load(artwork.getUrl())
                .override(50, 50)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_thumb_shape)
                .transform(blurTransformation)
                .into(safeCrossFadeTargets.advanceSlot())
        }
    }

    companion object
    {
        const val INITIAL = 0
    }
}

/*
 * Hosts the main tabbed screen and keeps its chrome in step with the navigation stack.
 * handleStateChange is the hub: a state change whose peeked key is also the last item is treated
 * as a reselect and forwarded to the matching fragment; any other change updates the fragments,
 * gives the top key a menu and shows or hides the navigation and bottom bar. EventBus handlers on
 * the main thread turn login, logout, dim-overlay, login-request, error and navigation events into
 * stack moves and menu highlights through goTo, selectMenu and the abstract view setters. The back
 * button highlights the menu of the key named after a back move, or needs two presses to leave.
 */
package vng.zing.mp3.activity.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.exception.UserLoginException
import com.zhuinden.simplestack.j
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseFragment
import unnamed.BaseNavigatorActivity
import unnamed.ChildRequestLoginEvent
import unnamed.ChildToggleDimOverBgEvent
import unnamed.DismissRunnable
import unnamed.ErrorHolder
import unnamed.DispatchMiniPlayerInteract
import unnamed.EventLogoutSuccess
import unnamed.LoginSuccessEvent
import unnamed.ObjectStack
import unnamed.SettingInteractor
import unnamed.SettingStore
import unnamed.ToastHelper
import vng.zing.mp3.MainApplication
import vng.zing.mp3.R
import vng.zing.mp3.eventbus.OnChildFragmentRequestNavigator
import vng.zing.mp3.fragment.key.base.ArtistKey
import vng.zing.mp3.fragment.key.base.ArtistsKey
import vng.zing.mp3.fragment.key.base.BaseKey
import vng.zing.mp3.fragment.key.base.ChartSongsKey
import vng.zing.mp3.fragment.key.base.HomeKey
import vng.zing.mp3.fragment.key.base.LoginKey
import vng.zing.mp3.fragment.key.base.MyMusicKey
import vng.zing.mp3.fragment.key.base.MySongsKey
import vng.zing.mp3.fragment.key.base.MyUploadsKey
import vng.zing.mp3.fragment.key.base.PlaylistKey
import vng.zing.mp3.fragment.key.base.PlaylistsKey
import vng.zing.mp3.fragment.key.base.SearchKey
import vng.zing.mp3.fragment.key.SettingKey
import vng.zing.mp3.fragment.key.base.SongsKey
import vng.zing.mp3.fragment.key.base.UserInfoKey
import vng.zing.mp3.fragment.key.base.ZingChartKey
import vng.zing.mp3.fragment.key.model.ArtistsDataKey
import vng.zing.mp3.fragment.key.model.DataKey
import vng.zing.mp3.fragment.key.model.PlaylistsDataKey
import vng.zing.mp3.fragment.key.model.SongsDataKey
import vng.zing.mp3.widget.view.SideBar

abstract class MainTabNavigatorActivity : BaseNavigatorActivity() {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Built on first access from the application context, so it never holds a reference to this
     * activity.
     */
    protected val settingSpInteractor by lazy {
        SettingInteractor(SettingStore(MainApplication.getAppContext()))
    }

    /**
     * Set by the first back press that cannot move back; a second back press while it is still
     * true closes the activity through super.onBackPressed.
     */
    var exitPending = false

    /**
     * Stays false until onCreate has run initViews, so handleStateChange skips the visibility
     * setters for any state change that arrives earlier.
     */
    protected var created = false

    /**
     * Bound to the main looper, so the runnable posted from onBackPressed runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        created = true
    }

    override fun handleStateChange(stateChange: ObjectStack, completionCallback: j.a) {
        // Tap on current menu
        if (stateChange.peek<Any>() == stateChange.items.lastOrNull()) {
            // Stays null if no key matches the peeked key or no fragment has that tag; the
            // onMenuReselected call below is then skipped.
            var fragment: Fragment? = null
            val oldStack = ObjectStack.fromList(stateChange.stack)
            for (key in oldStack.keys) {
                // Fragments are looked up by key.toString(), so this only finds fragments added
                // under that tag.
                val candidate = fragmentStateChanger.fragmentManager.findFragmentByTag(key.toString())
                if (key == stateChange.peek<Any>()) {
                    fragment = candidate
                    break
                }
            }
            if (fragment is BaseFragment) {
                fragment.onMenuReselected()
            }
            completionCallback.a()
            return
        }

        // Any key reaching this point must be a BaseKey or the cast throws.
        val key = stateChange.peek<BaseKey>()
        val menu = key.menu

        // Fragments are swapped before completionCallback.a() is called, and the top key is read
        // only after both.
        fragmentStateChanger.updateFragments(stateChange)
        completionCallback.a()
        val topKey = simpleStack.a().c().b<BaseKey>(0)
        // A key that already has a menu keeps it; only a key without one inherits the menu of the
        // peeked key.
        if (topKey.menu == null) {
            topKey.menu = menu
        }

        if (created) {
            // For example, a PlaylistKey on top hides the navigation and shows the bottom bar, a
            // SearchKey shows the navigation and hides the bottom bar, and a LoginKey shows both.
            setNavigationVisible(topKey is UserInfoKey
                    || topKey is SettingKey
                    || topKey is MyMusicKey
                    || topKey is HomeKey
                    || topKey is ZingChartKey
                    || topKey is SearchKey
                    || topKey is LoginKey)
            setBottomBarVisible(topKey is MyMusicKey
                    || topKey is HomeKey
                    || topKey is ZingChartKey
                    || topKey is PlaylistKey
                    || topKey is ChartSongsKey
                    || topKey is ArtistsKey
                    || topKey is MySongsKey
                    || topKey is MyUploadsKey
                    || topKey is ArtistKey
                    || topKey is LoginKey)
        }
    }

    abstract fun initViews()

    /**
     * Left empty on purpose so nothing extra runs after a state change finishes.
     */
    override fun onStateChangeFinished() {}

    abstract fun selectMenu(tabMenu: SideBar.Menu?)

    abstract fun setNavigationVisible(enabled: Boolean)

    abstract fun setDimOverlayVisible(visible: Boolean)

    abstract fun setBottomBarVisible(visible: Boolean)

    override fun onStop() {
        super.onStop()
        // Make the over bg gone when we press Home or Recent App button
        setDimOverlayVisible(false)
    }

    fun dispatchToMiniPlayer(song: ZingSong, fromUser: Boolean) {
        // Only the fragment now in fragmentContainer is asked; if it does not implement
        // DispatchMiniPlayerInteract, the song is dropped without error.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (fragment is DispatchMiniPlayerInteract) {
            fragment.dispatchSong(song, fromUser)
        }
    }

    fun goTo(key: BaseKey) {
        // HomeKey is never passed on to d; it always takes the f path instead, whatever its fields
        // hold.
        if (key is HomeKey) {
            simpleStack.a().f()
        } else {
            simpleStack.a().d(key)
        }
    }

    override fun onBackPressed() {
        // When c() returns false, the exit path runs: the first press sets exitPending, shows the
        // exit toast and posts a DismissRunnable to run 3000 ms later.
        if (!simpleStack.c()) {
            if (exitPending) {
                super.onBackPressed()
            } else {
                exitPending = true
                handler.postDelayed(DismissRunnable(20, this), 3000)
                ToastHelper.showResource(R.string.exit)
            }
        } else {
            // Get menu top key on backstack to highlight on SideBar
            val menu = simpleStack.a().c().b<BaseKey>(0).menu
            if (menu != null) {
                selectMenu(menu)
            }
        }
    }

    /**
     * MAIN_ORDERED makes EventBus queue the event and deliver it on the main thread, so posting it
     * never blocks the sender.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLoginSuccess(event: LoginSuccessEvent?) {
        if (event != null) {
            // Only nextAction 100 and 101 act; any other value is ignored. 100 pushes a MyMusicKey
            // tagged MY_MUSIC, and 101 pushes a UserInfoKey while highlighting SETTING.
            when (event.nextAction) {
                100 -> {
                    val key = MyMusicKey()
                    val menu = SideBar.Menu.MY_MUSIC
                    key.menu = menu
                    simpleStack.a().e(key)
                    selectMenu(menu)
                }
                101 -> {
                    simpleStack.a().e(UserInfoKey())
                    selectMenu(SideBar.Menu.SETTING)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLogoutSuccess(event: EventLogoutSuccess?) {
        // Logout moves the stack and highlights HOME only when nextAction is 102; any other value
        // leaves the screen unchanged.
        if (event != null && event.nextAction == 102) {
            simpleStack.a().f()
            selectMenu(SideBar.Menu.HOME)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onChildToggleDimOverBg(event: ChildToggleDimOverBgEvent?) {
        if (event != null) {
            setDimOverlayVisible(event.isVisible)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onChildRequestLogin(event: ChildRequestLoginEvent?) {
        if (event != null) {
            // The login key carries the requested action and the menu to keep highlighted, so the
            // chrome rules in handleStateChange apply to it.
            simpleStack.a().e(
                    LoginKey(event.action).apply { menu = event.menu }
            )
        }
    }

    /** My Music posts a login error when signed out: it opens the sign-in page that returns to My Music (100). */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onChildError(holder: ErrorHolder?) {
        // A null holder or failure makes the check false, so only a UserLoginException starts the
        // login flow.
        if (holder?.failure is UserLoginException) {
            onChildRequestLogin(ChildRequestLoginEvent(100, SideBar.Menu.MY_MUSIC))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onChildRequestNavigator(navigator: OnChildFragmentRequestNavigator?) {
        if (navigator == null) {
            return
        }
        // Routing uses the enum's ordinal, so reordering the type's constants changes the
        // destination. Each branch expects data to be of the type in its cast, and ordinals above
        // 18 are ignored.
        when (navigator.type.ordinal) {
            0 -> goTo(PlaylistKey(navigator.data as ZingAlbum))
            1 -> goTo(ArtistKey(navigator.data as ZingArtist))
            2 -> goTo(ChartSongsKey(navigator.data as ZingAlbum))
            3 -> goTo(PlaylistsKey(navigator.data as PlaylistsDataKey))
            4 -> goTo(MySongsKey((navigator.data as DataKey).thumbnail))
            5 -> goTo(MyUploadsKey((navigator.data as DataKey).thumbnail))
            6 -> goTo(PlaylistsKey(navigator.data as PlaylistsDataKey))
            7 -> goTo(PlaylistsKey(navigator.data as PlaylistsDataKey))
            8 -> goTo(ArtistsKey(navigator.data as ArtistsDataKey))
            9 -> goTo(PlaylistsKey(navigator.data as PlaylistsDataKey))
            10 -> goTo(ArtistsKey(navigator.data as ArtistsDataKey))
            11 -> goTo(SongsKey(navigator.data as SongsDataKey))
            12 -> goTo(PlaylistsKey(navigator.data as PlaylistsDataKey))
            13 -> goTo(ArtistsKey(navigator.data as ArtistsDataKey))
            14 -> goTo(PlaylistsKey(navigator.data as PlaylistsDataKey))
            15 -> goTo(SongsKey(navigator.data as SongsDataKey))
            16 -> goTo(ArtistsKey(navigator.data as ArtistsDataKey))
            17 -> goTo(SongsKey(navigator.data as SongsDataKey))
            18 -> goTo(PlaylistsKey(navigator.data as PlaylistsDataKey))
            else -> {
            }
        }
    }
}

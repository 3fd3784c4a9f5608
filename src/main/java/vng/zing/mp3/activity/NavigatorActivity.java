/*
 * Drives screen navigation for back-stack activities. New keys are pushed onto the navigator's
 * state, and each page change is applied to the fragment adapter. The current key is then handed
 * to the subclass's showKey, with null replaced by a home key. Child errors arrive as events on
 * the main thread and show a toast. A session expiry logs the user out and resets quality to K128,
 * while a login error swaps the current page for the login screen.
 */
package vng.zing.mp3.activity;

import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.exception.SessionExpirationException;
import com.quadeno.mp3.exception.UserLoginException;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ErrorState;
import unnamed.EmptyStub;
import unnamed.FragmentStateChanger;
import unnamed.PageChanges;
import unnamed.PlaybackManager;
import unnamed.PlaylistPager;
import unnamed.Quality;
import unnamed.Router;
import unnamed.RouterStorage;
import unnamed.StateList;
import unnamed.ToastUtils;
import unnamed.n52;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.activity.base.BackStackSupportActivity;
import vng.zing.mp3.controller.UserControl;
import vng.zing.mp3.fragment.key.AutoValue_LoginKey;
import vng.zing.mp3.fragment.key.AutoValue_PlaylistDetailKey;
import vng.zing.mp3.fragment.key.base.BaseKey;
import vng.zing.mp3.fragment.key.base.HomeKey;
import vng.zing.mp3.widget.view.SideBar;

public abstract class NavigatorActivity extends BackStackSupportActivity {

    /**
     * Used only by onChildError, which clears its session with the K128 quality value after a
     * session expiry.
     */
    public Router navigator2 = new Router(new RouterStorage(MainApplication.getAppContext()));

    @Override
    public void onPageChanged(PlaylistPager pager, PageChanges.CompletionCallback callback) {
        // A change whose target page equals the page left completes at once and skips both the
        // adapter and showKey.
        if (pager.peekForward().equals(pager.peekBack())) {
            callback.onComplete();
            return;
        }
        // A null adapter only skips applying the change to fragments; the callback still completes
        // and showKey still runs.
        FragmentStateChanger adapter = backStackAdapter;
        if (adapter != null) {
            adapter.applyStateChange(pager);
        }

        int index = pager.index;
        if (index == 1) {
            StateList forwardPages = pager.forwardPages();
            StateList backPages = pager.backPages();
            BaseKey forwardKey = (BaseKey) forwardPages.get(0);
            BaseKey backKey = (BaseKey) backPages.get(0);
        } else if (index == -1) {
            StateList forwardPages = pager.forwardPages();
            StateList backPages = pager.backPages();
            BaseKey forwardKey = (BaseKey) forwardPages.get(0);
            BaseKey backKey = (BaseKey) backPages.get(0);
        }

        callback.onComplete();

        // The first key of the current page is shown after the callback completes; a null key
        // becomes a HomeKey.
        BaseKey baseKey = resolveKey((BaseKey) navigator.getState().getCurrentPage().get(0));
        showKey(baseKey);
    }

    /**
     * A null key yields a new HomeKey marked with the HOME menu item; any other key is returned
     * unchanged.
     */
    public BaseKey resolveKey(BaseKey key) {
        BaseKey baseKey;
        if (key != null) {
            baseKey = key;
        } else {
            baseKey = new HomeKey();
            baseKey.menuItem = SideBar.MenuItem.HOME;
        }
        return baseKey;
    }

    /**
     * Subclasses render the given key; called after every page change between differing pages.
     */
    public abstract void showKey(BaseKey key);

    public void openAlbum(ZingAlbum album) {
        navigateTo(new AutoValue_PlaylistDetailKey(album));
    }

    public void navigateTo(Object key) {
        // A HomeKey is never pushed: the state is cleared back to its root instead. Any other key,
        // such as the playlist detail key from openAlbum, is pushed on top.
        if (key instanceof HomeKey) {
            navigator.getState().clearToRoot();
        } else {
            navigator.getState().push(key);
        }
    }

    /**
     * MAIN_ORDERED delivers the event on the main thread in posting order.
     */
    @n52(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChildError(ErrorState state) {
        if (state != null) {
            BaseKey currentKey = (BaseKey) navigator.getState().getCurrentPage().get(0);
            if (currentKey != null) {
                resolveKey(currentKey);
            }
            Throwable throwable = state.error;
            if (throwable != null) {
                // Every non-null error is toasted with its toString text before any type-specific
                // handling.
                ToastUtils.show(throwable.toString());
                if (throwable instanceof SessionExpirationException) {
                    // On session expiry, the user is logged out and the router session is cleared.
                    // Playback quality is then set to the same K128 value.
                    UserControl.getInstance().logout();
                    if (navigator2 != null) {
                        navigator2.clearSession(Quality.K128.getValue());
                    }
                    PlaybackManager.setQuality(Quality.K128.getValue());
                } else if (throwable instanceof UserLoginException) {
                    // A login error replaces the current page with the login key rather than
                    // pushing it.
                    navigator.getState().replace(new AutoValue_LoginKey(), false);
                }
            }
        }
    }

    @n52(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChildFragmentRequestNavigator(EmptyStub rs) {
        if (rs != null) {
            getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            throw null;
        }
    }


}

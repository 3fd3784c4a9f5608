package unnamed;

import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.HomeFragment;

/** Reloads Home when the login state differs from the one its rows were loaded for. */
public final class UserChangeObserver implements UserManager.LoginStateListener {
    public final HomeFragment fragment;

    public UserChangeObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        if (fragment.isAdded() && fragment.getView() != null && !Boolean.valueOf(isLoggedIn).equals(fragment.lastUser)) {
            fragment.lastUser = isLoggedIn;
            fragment.resetAndLoad();
        }
    }
}

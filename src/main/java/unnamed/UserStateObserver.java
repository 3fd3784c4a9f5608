package unnamed;

import org.greenrobot.eventbus.EventBus;

import vng.zing.mp3.controller.UserManager;

/** The profile closes (the app goes home) when the user is signed out elsewhere, e.g. an expired session. */
public final class UserStateObserver implements UserManager.LoginStateListener {
    @Override
    public final void onLoginStateChanged(boolean isLoggedIn) {
        if (!isLoggedIn) {
            EventBus.getDefault().post(new EventLogoutSuccess());
        }
    }
}

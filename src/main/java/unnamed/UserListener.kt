package unnamed

import org.greenrobot.eventbus.EventBus
import vng.zing.mp3.controller.UserManager

/** Leaves the sign-in screen once a user is signed in, towards the screen asked for (nextAction). */
class UserListener(private val fragment: LoginFragment) : UserManager.LoginStateListener {
    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        if (isLoggedIn) EventBus.getDefault().post(LoginSuccessEvent(fragment.nextAction))
    }
}

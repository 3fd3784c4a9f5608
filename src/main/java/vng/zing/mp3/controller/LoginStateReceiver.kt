package vng.zing.mp3.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.quadeno.zingtv.data.model.UserInfo

class LoginStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        synchronized(UserManager.lock) {
            if ("vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION" == intent.action) {
                // Retrieve login state
                val isLogin =
                    intent.getBooleanExtra("xIsLogin", false)
                val wasLoggedIn = UserManager.isLoggedIn()
                if (isLogin != wasLoggedIn) {
                    // Status changed
                    if (isLogin) {
                        // The user has now logged in
                        // Retrieve userinfo
                        val userInfo =
                            intent.getParcelableExtra<UserInfo>("xUserInfo")
                        if (userInfo != null) {
                            // Save userinfo
                            UserManager.currentUser = userInfo
                        } else {
                            // No userinfo from intent. Clear local instance
                            UserManager.clearUser()
                        }
                    } else {
                        // The user has now logged out
                        // Clear local instance
                        UserManager.clearUser()
                    }
                } else if (wasLoggedIn) {
                    // No status changed but need update user info
                    val userInfo =
                        intent.getParcelableExtra<UserInfo>("xUserInfo")
                    if (userInfo != null) {
                        UserManager.currentUser = userInfo
                    }
                }
            }
        }
    }

}

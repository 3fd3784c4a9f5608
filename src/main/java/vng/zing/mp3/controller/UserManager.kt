package vng.zing.mp3.controller

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.quadeno.mp3.exception.BlockedUserException
import com.quadeno.mp3.exception.LoggedIntoAnotherDeviceException
import com.quadeno.mp3.exception.SessionExpirationException
import com.quadeno.zingtv.data.model.UserInfo

/**
 * Process-wide holder of the signed-in user (the newer form of UserControl). The user is kept in
 * preferences; each login and logout is broadcast to this app's other processes, where
 * LoginStateReceiver mirrors it. VIP comes only from the user's own vipInfo.
 * Fields are read as UserInfoTypeAdapter2 fills them: userName = profile id, avatarUrl = display
 * name, userId = sessionsKey, sessionToken = euId, deviceId = csuId, sessionId = segments.
 */
object UserManager {
    @JvmField val lock = Any()
    @JvmField val LOCK = lock
    @JvmField @Volatile var currentUser: UserInfo? = null
    private val listeners = ArrayList<LoginStateListener>()
    private var prefs: SharedPreferences? = null
    private var context: Context? = null

    val userInfo: UserInfo? get() = currentUser
    @JvmStatic val userName: String get() = currentUser?.avatarUrl ?: ""

    interface LoginStateListener {
        fun onLoginStateChanged(isLoggedIn: Boolean)
    }

    /** Loads the stored user; called once per process with the application context. */
    @JvmStatic
    fun init(context: Context) {
        synchronized(lock) {
            this.context = context.applicationContext ?: context
            val p = context.getSharedPreferences("user_manager", Context.MODE_PRIVATE)
            prefs = p
            currentUser = p.getString("user", null)?.let { runCatching { Gson().fromJson(it, UserInfo::class.java) }.getOrNull() }
        }
    }

    @JvmStatic fun isLoggedIn(): Boolean = currentUser.let { it != null && !TextUtils.isEmpty(it.userName) }
    @JvmStatic fun isVip(): Boolean = isLoggedIn() && currentUser?.isVipActive() == true
    /** A locked (banned) account may not use the restricted qualities. */
    @JvmStatic fun isRestricted(): Boolean = currentUser?.isAccountLocked == true
    @JvmStatic fun getUserId(): String = currentUser?.userName ?: ""
    @JvmStatic fun getEuId(): String = currentUser?.sessionToken ?: ""
    @JvmStatic fun getSessionKey(): String = currentUser?.userId ?: ""
    @JvmStatic fun getSessionsKey(): String = getSessionKey()
    @JvmStatic fun getCsuId(): String = currentUser?.deviceId ?: ""
    @JvmStatic fun getSegments(): String = currentUser?.sessionId ?: ""

    @JvmStatic
    fun login(userInfo: UserInfo) {
        synchronized(lock) {
            currentUser = userInfo
            prefs?.edit()?.putString("user", Gson().toJson(userInfo))?.apply()
            broadcast()
        }
        notifyListeners()
    }

    /** A refreshed profile of the signed-in user: kept (with the session when the answer has none), no login notice. */
    @JvmStatic
    fun update(userInfo: UserInfo) {
        synchronized(lock) {
            val old = currentUser ?: return
            if (TextUtils.isEmpty(userInfo.userId)) userInfo.userId = old.userId
            currentUser = userInfo
            prefs?.edit()?.putString("user", Gson().toJson(userInfo))?.apply()
            broadcast()
        }
    }

    /** Sign-out, expired session (-801/-613), other device (-614) and banned user (-616) all end here. */
    @JvmStatic
    fun clearSession() {
        synchronized(lock) {
            if (currentUser == null) return
            currentUser = null
            prefs?.edit()?.remove("user")?.apply()
            broadcast()
        }
        notifyListeners()
    }

    /** An API answer of expired session (-801/-613), sign-in elsewhere (-614) or banned user (-616) signs out. */
    @JvmStatic
    fun onApiError(e: Throwable) {
        if (e is SessionExpirationException || e is LoggedIntoAnotherDeviceException || e is BlockedUserException) clearSession()
    }

    /** Drops the in-memory user only; used when another process reports a logout. */
    @JvmStatic
    fun clearUser() {
        currentUser = null
    }

    private fun broadcast() {
        val c = context ?: return
        c.sendBroadcast(Intent("vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION").apply {
            putExtra("xIsLogin", isLoggedIn())
            putExtra("xUserInfo", currentUser)
            setPackage(c.packageName)
        })
    }

    private fun notifyListeners() {
        val loggedIn = isLoggedIn()
        val copy = synchronized(lock) { ArrayList(listeners) }
        for (l in copy) l.onLoginStateChanged(loggedIn)
    }

    @JvmStatic fun addListener(l: LoginStateListener) { synchronized(lock) { if (!listeners.contains(l)) listeners.add(l) } }
    @JvmStatic fun removeListener(l: LoginStateListener) { synchronized(lock) { listeners.remove(l) } }
    @JvmStatic fun addLoginListener(l: LoginStateListener) = addListener(l)
    @JvmStatic fun removeLoginListener(l: LoginStateListener) = removeListener(l)
    @JvmStatic fun addStateListener(l: LoginStateListener) = addListener(l)
    @JvmStatic fun removeStateListener(l: LoginStateListener) = removeListener(l)
    @JvmStatic fun removeUserChangeListener(l: LoginStateListener) = removeListener(l)
    @JvmStatic fun addLogoutHandler(l: LoginStateListener) = addListener(l)
}

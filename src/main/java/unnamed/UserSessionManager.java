/*
 * Tracks the signed-in user through shared preferences and the in-memory MainApplication.player; a
 * non-empty stored session token is what counts as logged in. refreshUserInfo reloads the profile
 * from the API and then fires the registered callbacks. setUserInfo and logout also start or stop
 * BlockedContentManager and push the user to PlayerBridge. Callbacks are one-shot:
 * registerAndRefresh adds one, and each dispatch hands the current list to its callbacks and then
 * empties it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadeno.mp3.data.model.UserInfoMapping;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import rx.schedulers.Schedulers;

import vng.zing.mp3.MainApplication;

public class UserSessionManager {
    private static volatile UserSessionManager instance = null;
    /**
     * Prevents a second refresh while one is in flight; every outcome of refreshUserInfo resets
     * it.
     */
    private boolean isRefreshing = false;
    public List<SessionCallback> callbacks;
    /**
     * True when a callback has been added since the last dispatch; a dispatch that finds it false
     * does nothing.
     */
    private boolean changed;
    private PlaceholderHolder retryPolicy;

    public interface SessionCallback {
        void onSessionResult(ErrorType errorType, UserInfo userInfo);
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    public UserSessionManager() {
        this.callbacks = new ArrayList<>();
        this.changed = false;
        this.retryPolicy = new PlaceholderHolder();
    }

    /**
     * Registers the callback, then returns whether the user is logged in. When logged in and no
     * refresh is running, it refreshes if appReady is set and otherwise notifies at once with no
     * error. If a refresh is already running, the callback waits for that refresh's dispatch. When
     * not logged in, the callback stays queued for a later dispatch.
     */
    public final boolean registerAndRefresh(final SessionCallback callback) {
        this.addCallback(callback);
        if (isLoggedIn()) {
            if (!this.isRefreshing) {
                if (MainApplication.appReady) {
                    this.isRefreshing = true;
                    this.refreshUserInfo();
                } else {
                    this.notifyCallbacks(null);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Prefers the in-memory player and falls back to the stored id, which is empty when nothing is
     * stored.
     */
    public static String getUserId() {
        if (MainApplication.getPlayer() != null) {
            return MainApplication.getPlayer().getUserId();
        }
        return PreferenceHelper.getString2(MainApplication.getAppContext(), "user_id_zalo", "");
    }

    public static String getFullName() {
        if (MainApplication.getPlayer() != null) {
            return MainApplication.getPlayer().getName();
        }
        return PreferenceHelper.getString2(MainApplication.getAppContext(), "full_name_zalo", "");
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getSessionToken());
    }

    /**
     * Expiry is held in seconds and scaled to milliseconds, then shown as day/month/year in GMT+7.
     * No player gives 0 and so "N/A"; a player without vip gives -1000 ms, which formats as
     * 01/01/1970.
     */
    public static String getExpiryDate() {
        String dateString = "N/A";
        long expiry = 0;
        if (MainApplication.getPlayer() != null) {
            final UserInfo player = MainApplication.getPlayer();
            expiry = (player.vip != null ? player.vip.getExpiry() : -1) * 1000L;
        }
        if (expiry != 0L) {
            final DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
            final Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(expiry);
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
            dateString = formatter.format(calendar.getTime());
        }
        return dateString;
    }

    public static String getSessionToken() {
        return PreferenceHelper.getString2(MainApplication.getAppContext(), "session_zalo", "");
    }

    public static void saveSessionToken(String session) {
        PreferenceHelper.putString2(MainApplication.getAppContext(), "session_zalo", session);
    }

    /**
     * Fetches on a new thread and delivers results on the main thread.
     */
    public final void refreshUserInfo() {
        RxObservable userInfoApi = ZingApiClient.getInstance()
                .getUserInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(UiSchedulers.mainThread());

        RxObservable.subscribe(new UserInfoSubscriber() {
            @Override
            public final void onNext(Object obj) {
                final UserInfo userInfo = (UserInfo) obj;

                UserSessionManager.this.isRefreshing = false;
                if (userInfo != null) {
                    final Context context = MainApplication.getAppContext();
                    String oldUserId = PreferenceHelper.getString2(context, "user_id_zalo", "");
                    String oldSessionToken = PreferenceHelper.getString2(context, "session_zalo", "");
                    // When the reply is for the same stored user but carries no session, the
                    // stored session is kept so that the saved profile does not lose it.
                    if (!TextUtils.isEmpty(oldUserId) && oldUserId.equals(userInfo.getUserId()) && TextUtils.isEmpty(userInfo.getSession()) && !TextUtils.isEmpty(oldSessionToken)) {
                        userInfo.setSession(oldSessionToken);
                    }
                    MainApplication.player = userInfo;
                    String json = new Gson().toJson(userInfo);
                    PreferenceHelper.putString2(context, "USER_INFO", json);
                    // Clearing appReady makes later registerAndRefresh calls notify from stored
                    // data instead of refreshing again.
                    MainApplication.appReady = false;
                    // Callbacks receive the profile read back from preferences, which was written
                    // just above.
                    UserSessionManager.this.notifyCallbacks(null);
                }
            }

            @Override
            public final void onError(Throwable throwable) {
                UserSessionManager.this.isRefreshing = false;
                if (throwable instanceof InvalidSessionException) {
                    UserSessionManager.this.notifyCallbacks(ErrorType.INVALID_SESSION);
                } else {
                    UserSessionManager.this.notifyCallbacks(ErrorType.UNKNOWN_EXCEPTION);
                }
            }

            @Override
            public final void onCompleted() {
                UserSessionManager.this.isRefreshing = false;
            }
        }, userInfoApi);
    }

    /**
     * A user id equal to the logout marker removes the stored profile, id and session with a
     * synchronous commit. Any other mapping is stored as the profile JSON, and a null mapping does
     * nothing.
     */
    public static void saveUserInfo(UserInfoMapping userInfo) {
        final Context context = MainApplication.getAppContext();
        if (userInfo == null) {
            return;
        }

        if (userInfo.getUserId().equals("@UserInfoMapping_Logout@")) {
            SharedPreferences.Editor editor = PreferenceHelper.getEditor(context);
            editor.remove("USER_INFO");
            editor.remove("user_id_zalo");
            editor.remove("session_zalo");
            editor.commit();
        } else {
            Logger.tag("USER_INFO_D").d("Services userInfo : %s", userInfo);
            String json = new Gson().toJson(userInfo);
            PreferenceHelper.putString2(context, "USER_INFO", json);
        }
    }

    /**
     * The user id is read before the player and preferences are cleared, because clearing the
     * recent playlist needs it afterward. Video quality is reset to 720p on Android TV and to 480p
     * elsewhere; if that fails, the error is printed and logout continues.
     */
    public static void logout(RequestManager.Callback callback) {
        UserSessionManager.getInstance();
        String userId = getUserId();
        MainApplication.player = null;
        PreferenceHelper.clearUserData(MainApplication.getAppContext());
        try {
            final SettingsManager settingsManager = new SettingsManager(new SettingsStoreImpl(MainApplication.getAppContext()));
            if (AndroidUtils.isAndroidTv()) {
                settingsManager.setVideoQuality(VideoQuality.p720);
            } else {
                settingsManager.setVideoQuality(VideoQuality.p480);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final BlockedContentManager blockedManager = BlockedContentManager.getInstance();
        blockedManager.stopPolling();
        blockedManager.blockedArtistIds.clear();
        blockedManager.blockedSongIds.clear();
        // Marking the lists unloaded makes the next block check fetch them again for whoever logs
        // in next.
        blockedManager.isBlockDataLoaded = false;
        RequestManager.getInstance();
        RequestManager.clearRecentPlaylist(userId, callback);
        PlayerBridge.setUserInfo(UserInfoMapping.createLogoutMapping());
    }

    public static void clearUserInfo() {
        MainApplication.player = null;
        PreferenceHelper.clearUserData(MainApplication.getAppContext());
    }

    /**
     * Checks the in-memory player first, then the stored profile.
     */
    public static boolean isPremium() {
        if (MainApplication.player != null) {
            return MainApplication.player.isVip();
        }
        final UserInfo userInfo = loadStoredUserInfo();
        return userInfo != null && userInfo.isVip();
    }

    private void notifyCallbacks(ErrorType error) {
        UserInfo userInfo = loadStoredUserInfo();
        dispatchCallbacks(error, userInfo);
    }

    /**
     * Never returns null: an empty stored profile gives a blank UserInfo. The session is always
     * overwritten with the stored token, which may be empty.
     */
    private static UserInfo loadStoredUserInfo() {
        final Context context = MainApplication.getAppContext();
        UserInfo userInfo = new UserInfo();
        String storedUserInfo = PreferenceHelper.getString2(context, "USER_INFO", "");
        if (!TextUtils.isEmpty(storedUserInfo)) {
            userInfo = new Gson().fromJson(storedUserInfo, UserInfo.class);
        }

        final String session = PreferenceHelper.getString2(context, "session_zalo", "");
        userInfo.setSession(session);
        return userInfo;
    }

    /**
     * Makes the given user current. It keeps a stored session if there is one, saves the profile
     * and clears appReady. It then loads block data, starts polling and syncs the user to the
     * player in the background. A null user does nothing.
     */
    public static void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            MainApplication.player = userInfo;
            final Context context = MainApplication.getAppContext();
            final String session = PreferenceHelper.getString2(context, "session_zalo", "");
            if (!TextUtils.isEmpty(session)) {
                userInfo.setSession(session);
            }

            final String json = new Gson().toJson(userInfo);
            PreferenceHelper.putString2(context, "USER_INFO", json);
            MainApplication.appReady = false;
            BlockedContentManager.getInstance().fetchBlockData();
            BlockedContentManager.getInstance().startPolling();
            new UserInfoSyncTask().execute(new UserInfo[]{userInfo});
        }
    }

    public static void syncUserInfoToServer(UserInfo userInfo) {
        if (userInfo != null) {
            new UserInfoSyncTask().execute(new UserInfo[]{userInfo});
        }
    }


    /**
     * Null is rejected, and a callback that is already registered is not added twice.
     */
    public final void addCallback(SessionCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        synchronized (this) {
            if (!this.callbacks.contains(callback)) {
                this.callbacks.add(callback);
                this.changed = true;
            }
        }
    }

    private void removeCallback(SessionCallback callback) {
        if (this.callbacks != null) {
            this.callbacks.remove(callback);
        }
    }

    /**
     * Copies and empties the list under the lock, then calls each callback outside it, so each
     * registered callback runs once per dispatch.
     */
    private void dispatchCallbacks(ErrorType error, UserInfo userInfo) {
        SessionCallback[] callbacks = null;
        synchronized (this) {
            if (this.changed) {
                this.changed = false;
                callbacks = new SessionCallback[this.callbacks.size()];
                this.callbacks.toArray(callbacks);
                this.callbacks.clear();
            }
        }
        if (callbacks != null) {
            for (SessionCallback callback : callbacks) {
                callback.onSessionResult(error, userInfo);
                this.removeCallback(callback);
            }
        }
    }

    /**
     * Copies the fields of the first UserInfo only into a UserInfoMapping and sends it to
     * PlayerBridge off the main thread; an empty argument does nothing.
     */
    static final class UserInfoSyncTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            UserInfo[] userInfos = (UserInfo[]) params;
            if (userInfos != null && userInfos.length > 0) {
                UserInfo userInfo = userInfos[0];
                Logger.tag("USER_INFO_D").d("UpdateRealtimeToServices userInfo : %s", userInfo);
                UserInfoMapping map = new UserInfoMapping();
                map.setUserId(userInfo.getUserId());
                map.setSession(userInfo.getSession());
                map.setName(userInfo.getName());
                map.setAvatar(userInfo.getAvatar());
                map.setUserType(userInfo.getUserType());
                map.setCode(userInfo.getCode());
                map.setMessage(userInfo.getMessage());
                map.vip = userInfo.vip;
                PlayerBridge.setUserInfo(map);
            }
            return null;
        }
    }
}

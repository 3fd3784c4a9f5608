/*
 * Holds the signed-in user as a lazily created singleton and keeps it in step across processes.
 * The constructor loads the saved user from UserStorage. In a secondary process it also registers
 * a receiver that replaces currentUser with the user carried by the login-state broadcast. In the
 * other process, login and logout persist or clear storage, run the session hooks, send that
 * broadcast limited to the app's own package, and then tell registered listeners. Getters read the
 * volatile currentUser and fall back to an empty string when nobody is signed in.
 */
package vng.zing.mp3.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.quadeno.zingtv.data.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask;
import unnamed.LogoutAction;
import unnamed.SessionHooks;
import unnamed.TaskSchedulers;
import unnamed.UserApiClient;
import unnamed.UserStorage;

import vng.zing.mp3.MainApplication;

public class UserControl {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed object
     * to threads that skip the lock.
     */
    public static volatile UserControl instance;
    /**
     * Volatile because it is written under lock by login and logout and, in a secondary process,
     * by the receiver without the lock.
     */
    public volatile UserInfo currentUser;
    public UserStorage userStorage;
    /**
     * Guards the listener list and the login and logout sequences; notifyListeners takes no lock
     * itself and is only called from login and logout, which already hold it.
     */
    public final Object lock = new Object();
    public List<?> items = new ArrayList<>();

    public final List<LoginStateListener> listeners = new ArrayList<>();

    public static UserControl getInstance() {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (UserControl.class) {
                if (instance == null) {
                    instance = new UserControl();
                }
            }
        }
        return instance;
    }

    public UserControl() {
        userStorage = new UserStorage();
        // Restores the saved user, so isLoggedIn reflects the last session before any login call.
        currentUser = userStorage.load(MainApplication.getApp());
        if (MainApplication.processInfo.isSecondary() && MainApplication.getApp() != null) {
            BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getAction() != null && "vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION".equals(intent.getAction())) {
                        // Replaces the user wholesale, with null when the sender was logout,
                        // without touching storage or notifying listeners.
                        currentUser = intent.getParcelableExtra("userInfo");
                    }
                }
            };
            IntentFilter loginStateFilter = new IntentFilter("vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION");
            // From API 33 a runtime receiver must declare whether it is exported. NOT_EXPORTED
            // keeps other apps from driving this state; below API 33 the app's own signature
            // permission does, as ContextCompat.RECEIVER_NOT_EXPORTED registers it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MainApplication.getApp().registerReceiver(loginStateReceiver, loginStateFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                MainApplication.getApp().registerReceiver(loginStateReceiver, loginStateFilter, MainApplication.getApp().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    public void addListener(LoginStateListener listener) {
        synchronized (lock) {
            // Duplicate registrations are ignored, so a listener is called at most once per
            // change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void logout() {
        synchronized (lock) {
            // The token must be read before currentUser is cleared below, since getToken derives
            // it from currentUser and would return an empty string afterwards.
            String token = getInstance().getToken();
            userStorage.clear(MainApplication.getApp());
            UserApiClient zingTVService = UserApiClient.getInstance(MainApplication.getApp());
            // The server-side logout runs on the background scheduler with the saved token; local
            // state is cleared right away without waiting for it.
            new BackgroundTask(new LogoutAction(zingTVService, token)).runOn(TaskSchedulers.background).start();
            SessionHooks.onLogout();
            currentUser = null;
            // currentUser is already null here, so receivers in the secondary process set their
            // copy to null.
            if (!MainApplication.processInfo.isSecondary() && MainApplication.getApp() != null)
                MainApplication.getApp().sendBroadcast(new Intent() {
                    {
                        setAction("vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION");
                        putExtra("userInfo", currentUser);
                        setPackage(MainApplication.getApp().getPackageName());
                    }
                });
            // Listeners run on the caller's thread while the lock is held; a listener that calls
            // login or logout on the same thread re-enters the lock, since Java monitors are
            // reentrant.
            notifyListeners();
        }
    }

    public void login(UserInfo userInfo) {
        synchronized (lock) {
            // Set first so the getters and the broadcast extra below already see the new user.
            this.currentUser = userInfo;
            userStorage.save(MainApplication.getApp(), userInfo);
            SessionHooks.onLogin();

            if (!MainApplication.processInfo.isSecondary() && MainApplication.getApp() != null) {  // broadcast notification to other apps
                MainApplication.getApp().sendBroadcast(new Intent() {
                    {
                        setAction("vng.zing.mp3.LOGIN_STATE_CHANGED_ACTION");
                        putExtra("userInfo", currentUser);
                        setPackage(MainApplication.getApp().getPackageName());
                    }
                });
            }
            notifyListeners();
        }
    }


    public void removeListener(LoginStateListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    /**
     * Reports isLoggedIn, not isSessionValid, so a user with a name that fails isValid still
     * counts as logged in for listeners.
     */
    public final void notifyListeners() {
        for (LoginStateListener listener : listeners) {
            listener.onLoginStateChanged(isLoggedIn());
        }
    }

    public String getSecondaryId() {
        return currentUser != null ? currentUser.secondaryId : "";
    }

    public String getUserName() {
        return currentUser != null ? currentUser.userName : "";
    }


    public String getToken() {
        return currentUser != null ? currentUser.token : "";
    }

    /**
     * Stricter than isLoggedIn: the user must also pass UserInfo.isValid().
     */
    public boolean isSessionValid() {
        return currentUser != null && !TextUtils.isEmpty(currentUser.userName) && currentUser.isValid();
    }

    /**
     * A user object with an empty userName counts as logged out.
     */
    public boolean isLoggedIn() {
        return currentUser != null && !TextUtils.isEmpty(currentUser.userName);
    }

    public boolean isVip() {
        return currentUser != null && currentUser.isVip();
    }


    public interface LoginStateListener {
        void onLoginStateChanged(boolean isLoggedIn);
    }


}

/*
 * Checks that UserManager keeps a signed-in user across re-initialisation and forgets it after
 * clearSession, telling a listener of each change. user() builds the UserInfo that other
 * controller tests also sign in with.
 */
package vng.zing.mp3.controller;

import static org.junit.Assert.*;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;

import com.quadeno.zingtv.data.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {
    static UserInfo user(UserInfo.Vip vip) {
        UserInfo u = new UserInfo();
        u.userName = "u1"; // profile id, as UserInfoTypeAdapter2 stores it
        u.avatarUrl = "Lan"; // display name
        u.userId = "s1"; // sessionsKey
        u.vipInfo = vip;
        return u;
    }

    @Test
    public void signInPersistsAndSignOutClears() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager.init(app);
        // A one-element array is used so the lambda can write the last value it was given.
        boolean[] seen = {false};
        UserManager.addListener(loggedIn -> seen[0] = loggedIn);
        UserManager.login(user(null));
        assertTrue(seen[0]);
        // clearUser drops the in-memory user, so init reading the name back shows that login
        // stored it.
        UserManager.clearUser();
        UserManager.init(app);
        assertEquals("Lan", UserManager.getUserName());
        UserManager.clearSession();
        assertFalse(seen[0]);
        // After clearSession, a reload finds nothing, and the getters return empty strings rather
        // than null.
        UserManager.init(app);
        assertFalse(UserManager.isLoggedIn());
        assertEquals("", UserManager.getSessionKey());
        assertEquals("", UserManager.getUserId());
    }
}

/*
 * Drives account rules through real app calls, with the StandIn rule in place. The first test
 * signs in a user whose session is rejected and opens the my-music screen, whose fetch signs the
 * user out. It then expects a lookup of an unknown song to fail with InvalidObjectException. The
 * second test checks which quality levels SongPolicy allows with no user, with a lapsed VIP and
 * with an active VIP. The port property is cleared after the class so that no API port override
 * carries into later test classes.
 */
package vng.zing.mp3.controller;

import static org.junit.Assert.*;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.exception.InvalidObjectException;
import com.quadeno.mp3.helper.RestApi;
import com.quadeno.zingtv.data.model.UserInfo;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import unnamed.ApiHostInterceptor;
import unnamed.SongPolicy;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.fragment.key.base.MySongsKey;

import static vng.zing.mp3.StandIn.show;
import static vng.zing.mp3.StandIn.waitFor;

/** Account rules through the app's own code and the stand-in: an API error signs out an expired session; VIP qualities. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    @Rule public StandIn standIn = new StandIn();

    @AfterClass
    public static void clearPort() {
        System.clearProperty(ApiHostInterceptor.PORT_PROPERTY);
    }

    @Test
    public void expiredSessionSignsOutAndUnknownSongFails() throws Exception {
        UserManager.login(UserManagerTest.user(null)); // a session the server no longer knows
        show(new MySongsKey("myMusic").createFragment()); // its fetch answers -613, which signs out
        waitFor(() -> !UserManager.isLoggedIn());
        ZingSong unknown = new ZingSong();
        unknown.id = "NOPE"; // -404 becomes InvalidObjectException
        // test() subscribes a test observer, and awaitDone waits up to 10 seconds for a terminal
        // event before the error type is asserted.
        RestApi.getInstance().getSongInfo2(unknown).test().awaitDone(10, TimeUnit.SECONDS).assertError(InvalidObjectException.class);
    }

    @Test
    public void vipQualitiesOnlyForAnActiveVip() {
        UserManager.clearSession();
        assertFalse(SongPolicy.isQualityAllowed(2)); // 320 kbps
        UserInfo.Vip vip = new UserInfo.Vip();
        // An expiry one second in the past makes the VIP already lapsed at sign-in.
        vip.expireTime = System.currentTimeMillis() - 1000;
        UserManager.login(UserManagerTest.user(vip));
        assertFalse(SongPolicy.isQualityAllowed(2));
        assertTrue(SongPolicy.isQualityAllowed(1));
        // The same Vip object is changed after login, with no new sign-in. Quality 2 becoming
        // allowed shows that the expiry is read when the check runs.
        vip.expireTime = System.currentTimeMillis() + 60000;
        assertTrue(SongPolicy.isQualityAllowed(2));
        assertTrue(SongPolicy.isQualityAllowed(4)); // lossless
        // Once signed out, even the lossless level that an active VIP just had is refused.
        UserManager.clearSession();
        assertFalse(SongPolicy.isQualityAllowed(4));
    }
}

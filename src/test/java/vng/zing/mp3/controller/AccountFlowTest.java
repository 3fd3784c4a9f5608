package vng.zing.mp3.controller;

import static org.junit.Assert.*;

import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.helper.ZaloApi;
import com.quadeno.mp3.userasset.MySongManager;
import com.quadeno.zingtv.data.model.UserInfo;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import unnamed.ApiHostInterceptor;
import unnamed.ApiTransformer;
import unnamed.RestApiTransformer;
import unnamed.SongPolicy;
import unnamed.ZaloLoginQR;
import vng.zing.mp3.StandIn;

/** QR sign-in, a favourite kept in step with the server, and sign-out, through MainApplication's API client and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    @Rule public StandIn standIn = new StandIn();

    @AfterClass
    public static void clearPort() {
        System.clearProperty(ApiHostInterceptor.PORT_PROPERTY);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void qrSignInFavouriteAndSignOut() throws Exception {
        RestApi api = RestApi.getInstance();
        ZaloApi zalo = api.retrofit.create(ZaloApi.class);
        HashMap<String, String> newCode = RestApi.buildSmartTvParams(1, null);
        ZaloLoginQR qr = zalo.submitZaloLoginQR(newCode).compose(new ApiTransformer<ZaloLoginQR>(api.context)).blockingFirst();
        ZaloLoginQR step = qr;
        for (int i = 0; i < 3 && step.session == null; i++) {
            HashMap<String, String> wait = RestApi.buildSmartTvParams(2, qr.code);
            step = zalo.submitWaitingZaloLoginQR(wait).compose(new ApiTransformer<ZaloLoginQR>(api.context)).blockingFirst();
        }
        UserInfo user = api.getZingMp3Api().loginWithZalo(step.session, api.signRequest(null, null))
                .compose(new RestApiTransformer<UserInfo>(api.context)).blockingFirst();
        UserManager.login(user);
        assertEquals("Stand-in Listener", UserManager.getUserName());
        assertFalse(UserManager.isVip()); // no VIP unless a test asks the stand-in for it

        HashMap<String, String> ids = new HashMap<>();
        ids.put("ids", "S01");
        api.getZingMp3Api().addSongsToMyLib(api.signRequest(ids, null)).blockingFirst();
        MySongManager.INSTANCE.sync(-1);
        for (int i = 0; i < 100 && !MySongManager.INSTANCE.containsId("S01"); i++) Thread.sleep(50);
        MySongManager.INSTANCE.init(RuntimeEnvironment.getApplication()); // as after a restart
        assertTrue(MySongManager.INSTANCE.containsId("S01"));

        assertEquals("Stand-in Listener", UserRepository.INSTANCE.fetchUserInfo().blockingFirst().avatarUrl);
        UserManager.clearSession(); // sign-out: UserLogoutHandler empties the user's lists
        assertFalse(UserManager.isLoggedIn());
        assertFalse(MySongManager.INSTANCE.containsId("S01"));
    }

    @Test
    public void expiredSessionSignsOut() {
        UserInfo stale = UserManagerTest.user(null); // a session the server no longer knows
        UserManager.login(stale);
        UserRepository.INSTANCE.fetchUserInfo().test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void vipQualitiesOnlyForAnActiveVip() {
        UserManager.clearSession();
        assertFalse(SongPolicy.isQualityAllowed(2)); // 320 kbps
        UserInfo.Vip vip = new UserInfo.Vip();
        vip.expireTime = System.currentTimeMillis() - 1000;
        UserManager.login(UserManagerTest.user(vip));
        assertFalse(SongPolicy.isQualityAllowed(2));
        assertTrue(SongPolicy.isQualityAllowed(1));
        vip.expireTime = System.currentTimeMillis() + 60000;
        assertTrue(SongPolicy.isQualityAllowed(2));
        assertTrue(SongPolicy.isQualityAllowed(4)); // lossless
        UserManager.clearSession();
        assertFalse(SongPolicy.isQualityAllowed(4));
    }
}

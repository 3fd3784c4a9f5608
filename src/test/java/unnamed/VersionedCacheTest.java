package unnamed;

import static org.junit.Assert.*;
import static vng.zing.mp3.StandIn.waitFor;

import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.userasset.MySongManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import vng.zing.mp3.StandIn;
import vng.zing.mp3.controller.UserManager;

/** The library lists' version rule, through MySongManager: a change on the server comes by long-poll, stays on the device, goes at sign-out. */
@RunWith(RobolectricTestRunner.class)
public class VersionedCacheTest {
    @Rule public StandIn standIn = new StandIn();

    @Test
    public void serverChangeArrivesByLongPollStaysAfterRestartGoesAtSignOut() throws Exception {
        StandIn.signIn();
        waitFor(() -> MySongManager.INSTANCE.getVersion() >= 0); // the sign-in's first fetch
        RestApi api = RestApi.getInstance(); // added on the server only, as from another device
        api.getZingMp3Api().addSongsToMyLib(api.signRequest(new HashMap<>(Map.of("ids", "S01")), null)).blockingFirst();
        waitFor(() -> MySongManager.INSTANCE.containsId("S01"));
        long version = MySongManager.INSTANCE.getVersion();
        MySongManager.INSTANCE.init(RuntimeEnvironment.getApplication()); // as after a restart
        assertTrue(MySongManager.INSTANCE.containsId("S01"));
        assertEquals(version, MySongManager.INSTANCE.getVersion());
        UserManager.clearSession();
        assertFalse(MySongManager.INSTANCE.containsId("S01"));
    }
}

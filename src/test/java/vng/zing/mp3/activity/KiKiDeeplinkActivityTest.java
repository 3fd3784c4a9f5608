package vng.zing.mp3.activity;

import android.content.Intent;
import android.net.Uri;

import com.quadeno.mp3.data.model.ZingSong;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.PlayerClient;
import unnamed.PlayerController;
import vng.zing.mp3.StandIn;

import static org.junit.Assert.assertTrue;
import static vng.zing.mp3.StandIn.waitFor;

/** KiKi voice deep links, as Android delivers them, reach the player. */
@RunWith(RobolectricTestRunner.class)
public class KiKiDeeplinkActivityTest {
    @Rule public StandIn standIn = new StandIn();

    /** The player binder's calls: method name, then the ids of any songs passed. */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PlayerClient.controller = (PlayerController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    for (Object a : args == null ? new Object[0] : args) {
                        if (a instanceof Collection) for (Object o : (Collection<?>) a) if (o instanceof ZingSong) call.append(' ').append(((ZingSong) o).getId());
                    }
                    synchronized (calls) { calls.add(call.toString()); }
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L : null;
                });
    }

    @After
    public void tearDown() {
        PlayerClient.controller = null;
    }

    private void open(String uri) {
        Robolectric.buildActivity(KiKiDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
    }

    private boolean called(String text) {
        synchronized (calls) { return calls.stream().anyMatch(c -> c.contains(text)); }
    }

    @Test
    public void playLinkPlaysTheSong() throws Exception {
        open("zingmp3://play?sid=S01&name=kiki");
        waitFor(() -> called("S01"));
    }

    /** The daily mix (the one mix a built link reaches): the server's mix goes to the player as one list. */
    @Test
    public void dailyMixLinkPlaysTheMix() throws Exception {
        open("zingmp3://play?source=dailymix&name=kiki");
        waitFor(() -> { synchronized (calls) { return calls.stream().anyMatch(c -> c.startsWith("insertSongs S") && c.split(" ").length > 3); } });
    }

    @Test
    public void pauseLinkPauses() {
        open("zingmp3://pause");
        assertTrue(calls.toString(), called("pause"));
    }
}

package vng.zing.mp3.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.PlayerClient;
import unnamed.PlayerController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The media-state broadcast, delivered to the manifest's receiver, stops the player. */
@RunWith(RobolectricTestRunner.class)
public class MediaStateReceiverTest {
    @After
    public void tearDown() {
        PlayerClient.controller = null;
    }

    @Test
    public void stopBroadcastStopsPlayback() {
        List<String> calls = new ArrayList<>();
        // The player service's binder as PlayerClient holds it once connected; it records the calls.
        PlayerClient.controller = (PlayerController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                });
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("vng.zing.mp3.event.stopmv").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("clearQueue"), calls);
    }
}

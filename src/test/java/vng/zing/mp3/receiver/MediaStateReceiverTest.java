/*
 * Broadcasts sent to the app's own package drive its receivers, and each test then checks the
 * player calls gathered by KiKiDeeplinkActivityTest.recordPlayerCalls. A stop-MV broadcast must
 * give exactly one clearQueue call. Two media-button key-downs, next then pause, must give next
 * and pause in that order. tearDown resets the static PlayerClient.controller to null between
 * tests.
 */
package vng.zing.mp3.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.PlayerClient;
import vng.zing.mp3.activity.KiKiDeeplinkActivityTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The media-state broadcast and the media buttons, delivered to the manifest's receivers, reach the player. */
@RunWith(RobolectricTestRunner.class)
public class MediaStateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PlayerClient.controller = null;
    }

    @Test
    public void stopBroadcastStopsPlayback() {
        List<String> calls = KiKiDeeplinkActivityTest.recordPlayerCalls();
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent("vng.zing.mp3.event.stopmv").setPackage(app.getPackageName()));
        // Robolectric delivers broadcasts through the paused main looper, so without this idle the
        // recorded list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("clearQueue"), calls);
    }

    @Test
    public void mediaButtonsReachThePlayer() {
        List<String> calls = KiKiDeeplinkActivityTest.recordPlayerCalls();
        for (int key : new int[]{KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PAUSE}) {
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        // One idle after both sends delivers both broadcasts in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("next", "pause"), calls);
    }
}

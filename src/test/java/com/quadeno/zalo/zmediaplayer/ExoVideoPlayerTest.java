package com.quadeno.zalo.zmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ZPlayerImpl;

/** The player's error rule, through the ZPlayerImpl the player service makes: a server error is retried twice, then reported; a client error at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoVideoPlayerTest {
    @Test
    public void serverErrorRetriedTwiceClientErrorNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZPlayerImpl player = new ZPlayerImpl(app);
        List<Integer> reported = new ArrayList<>(); // the retries made before each report
        player.errorListener = (p, what, extra) -> reported.add(p.mediaPlayer.retryCount);
        player.setDataSource(app, "http://media.example/a.mp3?fail=503", "a");
        player.startPlayback();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.setDataSource(app, "http://media.example/b.mp3?fail=404", "b");
        player.startPlayback();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(3, 0), reported);
    }
}

package com.quadeno.zalo.zmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.quadeno.zalo.zmediaplayer.ui.AspectRatioTextureView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ZPlayerImpl;
import vng.zing.mp3.R;

/** The player's error rule, through the ZPlayerImpl the player service makes: a server error is retried twice, then reported; a client error at once. Also its view: a frame without a texture view gets one. */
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

    @Test
    public void setViewOnFrameWithoutTextureViewAddsOne() {
        Application app = RuntimeEnvironment.getApplication();
        ZPlayerImpl player = new ZPlayerImpl(app);
        FrameLayout frame = new FrameLayout(app);
        player.mediaPlayer.attachView(app, frame, R.id.sdk_texture_view);
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof AspectRatioTextureView);
    }
}

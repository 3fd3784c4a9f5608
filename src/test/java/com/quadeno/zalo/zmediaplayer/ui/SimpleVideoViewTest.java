package com.quadeno.zalo.zmediaplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.quadeno.zalo.zmediaplayer.ExoVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.PlayerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleVideoViewTest {
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void screenStaysOnWhilePlayingUntilThePlayerIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleVideoView view = new SimpleVideoView(activity, null);
        activity.setContentView(view);
        ExoVideoPlayer player = PlayerFactory.createPlayer(app, null);
        view.setPlayer(player);
        player.loadUri(app, Uri.parse("http://media.example/clip.mp4?duration=60000"), null, "");
        player.prepare();
        player.play();
        idle(2000);
        assertEquals(3, player.getPlaybackState());
        assertTrue(view.surfaceView instanceof SurfaceView);
        assertSame(view.aspectRatioFrame, view.surfaceView.getParent());
        assertTrue(view.contentFrame.getKeepScreenOn());
        player.pause();
        idle(100);
        assertFalse(view.contentFrame.getKeepScreenOn());
        view.setPlayer(null);
        assertEquals(View.VISIBLE, view.shutterView.getVisibility());
        player.play();
        idle(100);
        assertFalse(view.contentFrame.getKeepScreenOn());
    }
}

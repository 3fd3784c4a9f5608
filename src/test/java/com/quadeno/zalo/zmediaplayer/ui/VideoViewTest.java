package com.quadeno.zalo.zmediaplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.quadeno.zalo.zmediaplayer.ExoVideoPlayer;
import com.quadeno.zalo.zmediaplayer.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.PlayerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewTest {
    @Test
    public void liveStreamPlaysInTheVideoView() {
        Application app = RuntimeEnvironment.getApplication();
        VideoView view = new VideoView(app, null);
        ExoVideoPlayer player = PlayerFactory.createPlayer(app, null);
        view.setPlayer(player);
        player.loadUri(app, Uri.parse("http://live.example/live/channel.m3u8"), null, "");
        player.prepare();
        player.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(player, view.getPlayer());
        assertEquals(3, player.getPlaybackState());
        assertEquals(Player.PlaybackType.LIVE, player.getPlaybackType());
        assertTrue(view.getPlayerPosition() > 0);
    }
}

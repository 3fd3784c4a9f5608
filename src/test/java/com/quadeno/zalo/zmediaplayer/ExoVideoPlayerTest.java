package com.quadeno.zalo.zmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.PlayerFactory;
import unnamed.PlayerListener;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoVideoPlayerTest {
    private final List<Integer> states = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    private ExoVideoPlayer load(String url) {
        Application app = RuntimeEnvironment.getApplication();
        ExoVideoPlayer player = PlayerFactory.createPlayer(app, null);
        player.addListener(new PlayerListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                states.add(playbackState);
            }

            @Override
            public void onPlayerError(Exception error, int errorCode) {
                errors.add(errorCode);
            }
        });
        player.loadUri(app, Uri.parse(url), null, "key");
        player.prepareIfReady();
        player.play();
        return player;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsAUrlFromBufferingToReadyToEnded() {
        ExoVideoPlayer player = load("http://media.example/song.mp3?duration=5000");
        idle(1000);
        assertTrue(player.isPlaying());
        assertEquals(3, player.getPlaybackState());
        assertEquals(5000, player.getDuration());
        assertTrue(player.getCurrentPosition() > 0);
        assertEquals(Player.PlaybackType.NORMAL, player.getPlaybackType());
        idle(6000);
        assertEquals(4, player.getPlaybackState());
        assertTrue(states.containsAll(java.util.Arrays.asList(2, 3, 4)));
    }

    @Test
    public void serverErrorIsRetriedTwiceThenReported() {
        ExoVideoPlayer player = load("http://media.example/song.mp3?fail=503");
        idle(1000);
        assertEquals(3, player.retryCount);
        assertEquals(1, errors.size());
    }

    @Test
    public void clientErrorIsReportedWithoutRetry() {
        ExoVideoPlayer player = load("http://media.example/song.mp3?fail=404");
        idle(1000);
        assertEquals(0, player.retryCount);
        assertEquals(1, errors.size());
    }
}

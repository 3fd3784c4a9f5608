/*
 * Runs LiveStreamActivity under Robolectric and checks three things: a LiveStream passed in the
 * intent extra starts playing and hides the loading view, clearing the video view's player
 * detaches both its listener and its inner view, and the screen finishes when no stream is given.
 * Two tests use startWithStream, which builds, creates, starts and resumes the activity in one
 * setup call.
 */
package vng.zing.mp3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quadeno.mp3.data.model.LiveStream;
import com.quadeno.zalo.zmediaplayer.ExoVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamActivityTest {
    @Test
    public void playsTheStreamPassedAsExtra() {
        LiveStreamActivity activity = startWithStream();
        // Advancing the paused main looper by two seconds lets the callbacks the player posted
        // run. Without this, isPlaying and the loading view would still reflect the moment just
        // after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.playerController.mediaPlayer.isPlaying());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void settingNullUnbindsTheOldPlayer() {
        LiveStreamActivity activity = startWithStream();
        // The player is captured before setPlayer(null), so the listener check runs against the
        // same instance that was bound.
        ExoVideoPlayer player = activity.playerController.mediaPlayer;
        activity.videoView.setPlayer(null);
        // Both checks are made because either step can be done without the other: the listener
        // must leave the player's dispatcher, and the inner ExoPlayer view must hold no player.
        assertFalse(player.getEventDispatcher().listeners.contains(activity.videoView.playerListener));
        assertNull(activity.videoView.getInternalExoPlayerView().getPlayer());
    }

    /** Starts the screen with a stream in its extra, as a chosen live channel opens it. */
    private static LiveStreamActivity startWithStream() {
        LiveStream stream = new LiveStream();
        stream.url = "http://live.example/channel.m3u8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamActivity.class)
                .putExtra("LIVE_STREAM_EXTRA", stream);
        return Robolectric.buildActivity(LiveStreamActivity.class, intent).setup().get();
    }

    @Test
    public void closesWithoutStream() {
        // The intent carries no LIVE_STREAM_EXTRA. Setup must still complete, with the activity
        // finishing itself.
        LiveStreamActivity activity = Robolectric.buildActivity(LiveStreamActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}

package vng.zing.mp3.activity;

import vng.zing.mp3.StandIn;
import vng.zing.mp3.player.PlayerServiceTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vng.zing.mp3.StandIn.idle;

import android.widget.TextView;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.userasset.MySongManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PlayerClient;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.LyricFragment;
import vng.zing.mp3.fragment.PlayingListFragment;
import vng.zing.mp3.widget.view.ZSeekBar;

/** The now-playing screen over the real player service: title, an advancing position, and the queue tab. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Rule public StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        UserManager.clearSession();
        MySongManager.INSTANCE.clear();
        PlayerClient.controller = null;
    }

    PlayerActivity playThreeSongs() {
        PlayerServiceTest.connectClient();
        idle(1);
        PlayerClient.playList(0, 1, PlayerServiceTest.songs("S01", "S02", "S03"), false);
        idle(3);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        idle(1);
        return activity;
    }

    @Test
    public void showsThePlayingSongAndAnAdvancingPosition() {
        PlayerActivity activity = playThreeSongs();
        LyricFragment lyrics = (LyricFragment) activity.getSupportFragmentManager().findFragmentByTag("LYRIC");
        assertEquals("Song S02", lyrics.tvTitle.getText().toString());
        ZSeekBar bar = activity.findViewById(vng.zing.mp3.R.id.zSeekBar);
        int before = bar.getProgress();
        idle(3);
        // the pause stops the bar at the player's position
        activity.onPlayPauseClicked();
        idle(1);
        assertTrue(bar.getProgress() >= before + 3000);
        TextView time = activity.findViewById(vng.zing.mp3.R.id.tvProgressTime);
        assertEquals(String.format("00:%02d", Math.round(bar.getProgress() / 1000.0)), time.getText().toString());
    }

    @Test
    public void playingListTabListsTheQueue() {
        PlayerActivity activity = playThreeSongs();
        activity.findViewById(vng.zing.mp3.R.id.playingListTab).performClick();
        idle(1);
        PlayingListFragment list = (PlayingListFragment) activity.getSupportFragmentManager().findFragmentByTag("PLAYING_LIST");
        assertEquals(3, list.adapter.getItemCount());
        assertEquals("Song S02", ((ZingSong) list.adapter.getItems().get(list.adapter.currentPlayingPosition)).title);
        // songs added to the queue reach the open tab through the service's queue-changed event
        PlayerClient.setPlaylist(PlayerServiceTest.songs("S04", "S05"), false, 0);
        idle(1);
        assertEquals(5, list.adapter.getItemCount());
    }
}

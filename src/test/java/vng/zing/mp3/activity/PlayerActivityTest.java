package vng.zing.mp3.activity;

import vng.zing.mp3.StandIn;
import vng.zing.mp3.player.PlayerServiceTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vng.zing.mp3.StandIn.idle;
import static vng.zing.mp3.StandIn.waitFor;

import android.view.KeyEvent;
import android.widget.TextView;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.userasset.MySongManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.LyricsAdapter;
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

    PlayerActivity playThreeSongs() throws InterruptedException {
        PlayerServiceTest.connectClient();
        idle(1);
        ArrayList<ZingSong> songs = PlayerServiceTest.songs("S01", "S02", "S03");
        for (ZingSong song : songs) song.lyricsPath = "https://api.musicapp.example/lrc/" + song.id;
        PlayerClient.playList(0, 1, songs, false);
        // the stream comes with the song's info from the API: wait (real time) until the song plays
        for (int i = 0; i < 200 && PlayerClient.getPosition() <= 0; i++) { Thread.sleep(50); idle(1); }
        idle(3);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        idle(1);
        return activity;
    }

    @Test
    public void showsThePlayingSongAndAnAdvancingPosition() throws Exception {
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
        // D-pad down from the lyrics tab reaches the bar; right on it seeks 10 s on
        activity.findViewById(vng.zing.mp3.R.id.lyricTab).requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(bar.hasFocus());
        int position = PlayerClient.getPosition();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(PlayerClient.getPosition() >= position + 10000);
    }

    @Test
    public void nowPlayingKeepsTheBufferedShareOnTheBar() throws Exception {
        PlayerActivity activity = playThreeSongs(); // the second song of three plays
        ZSeekBar bar = activity.findViewById(vng.zing.mp3.R.id.zSeekBar);
        int buffered = bar.getSecondaryProgress(); // the percent the service's buffering events gave
        assertTrue(buffered > 1);
        activity.updateNowPlaying(PlayerClient.getCurrentSong(), true);
        assertEquals(buffered, bar.getSecondaryProgress());
    }

    @Test
    public void lyricsAndTotalTimeFollowASongChange() throws Exception {
        PlayerActivity activity = playThreeSongs();
        LyricFragment lyrics = (LyricFragment) activity.getSupportFragmentManager().findFragmentByTag("LYRIC");
        activity.findViewById(vng.zing.mp3.R.id.btnNext).performClick();
        idle(1);
        waitFor(() -> lyrics.lyricsList.getAdapter() != null
                && ((LyricsAdapter) lyrics.lyricsList.getAdapter()).lyrics.getLine(1).equals("Two satellite hearts in orbit"));
        // the line ticker moves the mark as the song plays: 4 s in, the line at 00:04.00
        idle(4);
        assertEquals(2, ((LyricsAdapter) lyrics.lyricsList.getAdapter()).highlightLine);
        TextView total = activity.findViewById(vng.zing.mp3.R.id.tvDurationTime);
        assertEquals("01:00", total.getText().toString());
    }

    @Test
    public void repeatGoesThroughTheServiceModes() throws Exception {
        PlayerActivity activity = playThreeSongs();
        // the service cycles off, the queue, the song
        activity.findViewById(vng.zing.mp3.R.id.btnRepeat).performClick();
        assertEquals(2, PlayerClient.controller.getRepeatMode());
        activity.findViewById(vng.zing.mp3.R.id.btnRepeat).performClick();
        assertEquals(1, PlayerClient.controller.getRepeatMode());
    }

    @Test
    public void playingListTabListsTheQueue() throws Exception {
        PlayerActivity activity = playThreeSongs();
        activity.findViewById(vng.zing.mp3.R.id.playingListTab).performClick();
        idle(1);
        PlayingListFragment list = (PlayingListFragment) activity.getSupportFragmentManager().findFragmentByTag("PLAYING_LIST");
        assertEquals(3, list.adapter.getItemCount());
        assertEquals("Song S02", list.adapter.getItems().get(list.adapter.currentPlayingPosition).title);
        // songs added to the queue reach the open tab through the service's queue-changed event
        PlayerClient.setPlaylist(PlayerServiceTest.songs("S04", "S05"), false, 0);
        idle(1);
        assertEquals(5, list.adapter.getItemCount());
        // back on the lyrics tab, its new view shows the lyrics again
        activity.findViewById(vng.zing.mp3.R.id.lyricTab).performClick();
        LyricFragment lyrics = (LyricFragment) activity.getSupportFragmentManager().findFragmentByTag("LYRIC");
        waitFor(() -> lyrics.lyricsList.getAdapter() != null);
        assertEquals(5, lyrics.lyricsList.getAdapter().getItemCount());
        assertEquals("Song S02", lyrics.tvTitle.getText().toString());
    }
}

package vng.zing.mp3.activity;

import vng.zing.mp3.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.userasset.MySongManager;
import com.quadeno.mp3.data.model.ZingSongInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.ApiHostInterceptor;
import unnamed.PlayerClient;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.LyricFragment;
import vng.zing.mp3.fragment.PlayingListFragment;
import vng.zing.mp3.player.PlayerService;
import vng.zing.mp3.stub.ApiStandIn;
import vng.zing.mp3.widget.view.ZSeekBar;

/** The now-playing screen over the real player service: title, an advancing position, and the queue tab. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Before
    public void setUp() throws Exception {
        System.setProperty(ApiHostInterceptor.PORT_PROPERTY, String.valueOf(ApiStandIn.start(0)));
    }

    @After
    public void tearDown() {
        UserManager.clearSession();
        MySongManager.INSTANCE.clear();
        PlayerClient.controller = null;
        ApiStandIn.stop();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    PlayerActivity playThreeSongs() {
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), service.onBind(new Intent()));
        PlayerClient.connect();
        idle(1);
        ArrayList<ZingSong> songs = new ArrayList<>();
        for (String id : new String[]{"S01", "S02", "S03"}) {
            ZingSongInfo s = new ZingSongInfo();
            s.id = id;
            s.title = "Song " + id;
            s.quality = 1;
            s.available = true;
            s.sourceUrl = "http://media.example/" + id + "-128.mp3?duration=60000";
            songs.add(s);
        }
        PlayerClient.playList(0, 1, songs, false);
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
        ArrayList<ZingSong> more = new ArrayList<>();
        for (String id : new String[]{"S04", "S05"}) {
            ZingSongInfo s = new ZingSongInfo();
            s.id = id;
            s.title = "Song " + id;
            s.quality = 1;
            s.available = true;
            s.sourceUrl = "http://media.example/" + id + "-128.mp3?duration=60000";
            more.add(s);
        }
        PlayerClient.setPlaylist(more, false, 0);
        idle(1);
        assertEquals(5, list.adapter.getItemCount());
    }

    @Test
    public void favouriteAddsThePlayingSongThenRemovesIt() throws Exception {
        MySongManager.INSTANCE.clear(); // no version left by an earlier test, so the wait below waits
        StandIn.signIn();
        // the sign-in's first library fetch lands before the tap, so it can't overwrite the added song
        for (int i = 0; i < 100 && MySongManager.INSTANCE.getVersion() < 0; i++) { Thread.sleep(50); idle(0); }
        PlayerActivity activity = playThreeSongs();
        activity.onFavClicked();
        for (int i = 0; i < 100 && !MySongManager.INSTANCE.containsId("S02"); i++) { Thread.sleep(50); idle(0); }
        assertTrue(MySongManager.INSTANCE.containsId("S02"));
        idle(1);
        // a song already in my songs is removed by the next tap
        activity.onFavClicked();
        for (int i = 0; i < 100 && MySongManager.INSTANCE.containsId("S02"); i++) { Thread.sleep(50); idle(0); }
        assertFalse(MySongManager.INSTANCE.containsId("S02"));
    }
}

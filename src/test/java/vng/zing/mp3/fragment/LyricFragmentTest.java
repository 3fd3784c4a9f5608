/*
 * Checks the lyrics tab against a PlayerController built as a dynamic proxy and set in
 * PlayerClient.controller, the static the fragment reads the current song and position from. The
 * first test checks the title, the row count and the highlighted line at 5 s. The second stops
 * ApiStandIn while the song changes so the load fails and forceReload is set, then restarts it on
 * the same port. onConnectionRestored must then reload the lyrics and clear the flag. tearDown
 * clears the static controller for later tests.
 */
package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static vng.zing.mp3.StandIn.show;
import static vng.zing.mp3.StandIn.waitFor;

import android.widget.TextView;

import com.quadeno.mp3.data.model.ZingSong;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import unnamed.LyricsAdapter;
import unnamed.PlayerClient;
import unnamed.PlayerController;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.stub.ApiStandIn;

/** The lyrics tab loads the playing song's LRC from the API stand-in and marks the line at the position. */
@RunWith(RobolectricTestRunner.class)
public class LyricFragmentTest {
    @Rule public StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        // The proxy would otherwise stay installed for the rest of the tests in this JVM.
        PlayerClient.controller = null;
    }

    @Test
    public void showsLyricsWithTheLineAtThePositionMarked() throws Exception {
        ZingSong song = new ZingSong();
        song.id = "S01";
        song.title = "Paper Lanterns";
        song.lyricsPath = "https://api.musicapp.example/lrc/S01";
        // A stand-in for the player service's binder answers with the song at 5 s, not playing.
        PlayerClient.controller = (PlayerController) Proxy.newProxyInstance(PlayerController.class.getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCurrentSong")) return song;
                    if (method.getName().equals("getCurrentPosition")) return 5000;
                    // Any other call gets a default; a proxy returning null from a method with a
                    // primitive return type throws NullPointerException on unboxing, so booleans,
                    // ints and longs get false, 0 and 0L.
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        LyricFragment fragment = show(new LyricFragment());
        waitFor(() -> fragment.lyricsList.getAdapter() != null);
        LyricsAdapter adapter = (LyricsAdapter) fragment.lyricsList.getAdapter();
        assertEquals("Paper Lanterns", fragment.tvTitle.getText().toString());
        // An intro row ("..." at 0) comes before the four timed lines.
        assertEquals(5, adapter.getItemCount());
        // The index counts the intro row at 0, so 2 is the second timed line, the one in effect at
        // the 5000 ms position.
        assertEquals(2, adapter.highlightLine);
        // Laying out binds the view holders that findViewHolderForAdapterPosition needs; without
        // it the lookup returns null.
        fragment.lyricsList.measure(0, 0);
        fragment.lyricsList.layout(0, 0, 800, 600);
        TextView row = (TextView) fragment.lyricsList.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Drifting where the river bends", row.getText().toString());
        // The highlighted line is shown through the row's selected state.
        assertEquals(true, row.isSelected());
    }

    @Test
    public void lyricsThatFailedOfflineLoadWhenTheConnectionReturns() throws Exception {
        ZingSong[] playing = {new ZingSong(), new ZingSong()};
        for (int i = 0; i < 2; i++) {
            playing[i].id = "S0" + (i + 1);
            playing[i].lyricsPath = "https://api.musicapp.example/lrc/S0" + (i + 1);
        }
        // A mutable one-element array lets the test switch the song the proxy reports after the
        // fragment is shown.
        int[] current = {0};
        PlayerClient.controller = (PlayerController) Proxy.newProxyInstance(PlayerController.class.getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCurrentSong")) return playing[current[0]];
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        LyricFragment fragment = show(new LyricFragment());
        waitFor(() -> fragment.lyricsList.getAdapter() != null);
        // The next song starts while the connection is down, so its lyrics fail to load.
        ApiStandIn.stop();
        current[0] = 1;
        // Called directly, since no player event tells the fragment that the song changed.
        fragment.updateSongInfo();
        waitFor(() -> fragment.forceReload);
        // Restarting on the rule's port keeps the client's configured host valid.
        ApiStandIn.start(standIn.port);
        fragment.onConnectionRestored();
        // forceReload clears only once the reload succeeds, so this wait covers the finished load.
        waitFor(() -> !fragment.forceReload);
        fragment.lyricsList.measure(0, 0);
        fragment.lyricsList.layout(0, 0, 800, 600);
        TextView row = (TextView) fragment.lyricsList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Walking down the glass avenue", row.getText().toString());
    }
}

/*
 * Drives a playlist page's song rows through its item handler against a bound player service.
 * openWithPlayer connects the client, opens the page and lays out its RecyclerView so rows have
 * view holders. row, dialogs and confirm then reach those rows and the confirm dialogs kept under
 * the fragment tagged "itemHandler". Each test clicks a row or button, pumps the main looper with
 * await, and checks PlayerClient's queue and current song or MyBlockedManager's blocked list.
 */
package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.userasset.MyBlockedManager;
import com.quadeno.mp3.userasset.MySongManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AlbumDetailFragment2;
import unnamed.ConfirmDialog;
import unnamed.PlayerClient;
import unnamed.SongListAdapter;
import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.player.PlayerServiceTest;

/** A playlist's page plays and changes its songs through the item handler (ItemHandlerImpl and its handlers). */
@RunWith(RobolectricTestRunner.class)
public class ItemHandlerTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        // The session, the song and blocked managers and PlayerClient.controller are static, so
        // anything left here would carry into the next test in the same process.
        UserManager.clearSession();
        MySongManager.INSTANCE.clear();
        MyBlockedManager.blockedSongs.clear();
        PlayerClient.controller = null;
    }

    /** The playlist page with the player service bound. */
    static AlbumDetailFragment2 openWithPlayer() throws Exception {
        PlayerServiceTest.connectClient();
        AlbumDetailFragment2 fragment = PlaylistDetailTest.open("A1", "Lantern Season");
        // Without a measure and layout pass the RecyclerView binds no view holders, and row()
        // would return null for every position; 800x600 leaves room for the first rows.
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 800, 600);
        return fragment;
    }

    static SongListAdapter.SongItemViewHolder row(AlbumDetailFragment2 fragment, int i) {
        // Null when position i has no bound holder, so this is only usable after openWithPlayer's
        // layout and only for rows that fit on screen.
        return (SongListAdapter.SongItemViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(i);
    }

    /** The dialogs the handlers show live under the headless handler fragment. */
    static java.util.List<Fragment> dialogs(AlbumDetailFragment2 fragment) {
        // Throws a NullPointerException if no fragment tagged "itemHandler" has been added yet;
        // the first handled click adds it.
        return fragment.getChildFragmentManager().findFragmentByTag("itemHandler").getChildFragmentManager().getFragments();
    }

    static ConfirmDialog confirm(AlbumDetailFragment2 fragment) {
        // The first ConfirmDialog among the handler's children, or null when none is showing;
        // callers assert on it or dereference it directly.
        return (ConfirmDialog) dialogs(fragment).stream().filter(f -> f instanceof ConfirmDialog).findFirst().orElse(null);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time for background threads and then moves the looper
        // clock 100 ms. It stops after 200 rounds, about 10 s, without failing, so every caller
        // asserts the condition again afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void playAllPlaysTheListAndClickingASongPlaysFromIt() throws Exception {
        AlbumDetailFragment2 fragment = openWithPlayer();
        fragment.btnPlay.performClick(); // the album's shuffle flag is off: it plays in order, from its first song
        await(() -> PlayerClient.getCurrentSong() != null);
        // The opened playlist holds three songs, and play-all queues all of them.
        assertEquals(3, PlayerClient.getQueueSize());
        assertEquals(fragment.adapter.items().get(0).id, PlayerClient.getCurrentSong().id);

        // The song is read before the click so the wait below compares against a fixed id.
        ZingSong second = fragment.adapter.items().get(1);
        row(fragment, 1).itemView.performClick();
        await(() -> second.id.equals(PlayerClient.getCurrentSong().id));
        assertEquals(second.id, PlayerClient.getCurrentSong().id);
    }

    @Test
    public void aBlockedSongAsksBeforePlayingAndItsIconOffersToUnblock() throws Exception {
        AlbumDetailFragment2 fragment = openWithPlayer();
        StandIn.signIn();
        ZingSong song = fragment.adapter.items().get(0);
        RestApi api = RestApi.getInstance();
        api.getZingMp3Api().addBlockedSongsToMyLib(api.signRequest(new java.util.HashMap<>(java.util.Map.of("ids", song.id)), null)).blockingFirst();
        MyBlockedManager.blockedSongs.sync(); // in place of the sign-in's fetch, which may predate the block
        await(() -> MyBlockedManager.isBlocked(song));

        row(fragment, 0).itemView.performClick();
        // Runs the posted dialog transaction so that confirm() can find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog ask = confirm(fragment);
        assertNotNull(ask);
        // The blocked song must not start until the dialog's positive button is clicked.
        assertNull(PlayerClient.getCurrentSong());
        ask.requireView().findViewById(R.id.btnPositive).performClick();
        await(() -> PlayerClient.getCurrentSong() != null);
        assertEquals(song.id, PlayerClient.getCurrentSong().id);

        // On a blocked row the focus icon opens a second confirm dialog, and its positive button
        // unblocks the song.
        row(fragment, 0).focusView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View unblock = (confirm(fragment)).requireView().findViewById(R.id.btnPositive);
        unblock.performClick();
        await(() -> !MyBlockedManager.isBlocked(song));
        assertFalse(MyBlockedManager.isBlocked(song));
    }

    @Test
    public void aVipOnlySongShowsWhyInsteadOfPlaying() throws Exception {
        AlbumDetailFragment2 fragment = openWithPlayer();
        fragment.adapter.items().get(0).quality = 2; // 320 kbps only, and the guest is not VIP
        row(fragment, 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragment.getString(R.string.listen_vip_hint), ((android.widget.TextView) confirm(fragment).requireView().findViewById(R.id.tvMessage)).getText().toString());
        assertNull(PlayerClient.getCurrentSong());
    }
}

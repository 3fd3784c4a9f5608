package vng.zing.mp3.fragment;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingBase;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppRepository;
import unnamed.HomeAdapter;
import unnamed.ZingDatabaseHelper;
import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the main screen's side bar to Search; a word typed on its keyboard shows the catalogue's matching songs, playlists and artists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SearchFragmentTest {
    @Rule public StandIn standIn = new StandIn();

    @AfterClass
    public static void stop() {
        // The saved query stays with this test's app: later tests open their own history database.
        AppRepository.instance = null;
        ZingDatabaseHelper.instance = null;
    }

    @Test
    public void typedWordShowsMatchingSongsPlaylistsArtists() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle(10);
        main.findViewById(R.id.menuSearch).performClick();
        idle(10);
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // English layout, then "neon".
        search.getZKeyboardView().findViewById(R.id.tvKey_Lang).performClick();
        search.getZKeyboardView().findViewById(R.id.tvKey_N).requestFocus();
        for (int id : new int[]{R.id.tvKey_N, R.id.tvKey_E, R.id.tvKey_O, R.id.tvKey_N}) search.getZKeyboardView().findViewById(id).performClick();
        HomeAdapter rows = search.getSuggestionFragment().adapter;
        for (int i = 0; i < 60 && rows.items.isEmpty(); i++) idle(1);
        List<String> seen = new ArrayList<>();
        for (Home row : rows.items) {
            seen.add(row.title);
            for (ZingBase item : row.items) seen.add(item.title);
        }
        assertEquals("neon", search.getZSearchView().getText().toString());
        // Typing leaves the focus on the keyboard, for the next letter.
        assertEquals(R.id.tvKey_N, main.getWindow().getDecorView().findFocus().getId());
        assertTrue(seen.toString(), search.getSuggestionFragment().isVisible());
        // Songs and playlists by Neon Orchard, and the artist.
        assertTrue(seen.toString(), seen.containsAll(List.of("Songs", "Circuit Bloom", "Playlists", "Voltage Garden", "Artists", "Neon Orchard")));
        assertTrue(seen.toString(), !seen.contains("Paper Lanterns"));
        // RIGHT on a row's last card and UP on the first row stay in the rows (the edges' key rules).
        android.view.ViewGroup top = search.getSuggestionFragment().recyclerView.getChildAt(0).findViewById(R.id.rvPanel);
        top.getChildAt(top.getChildCount() - 1).requestFocus();
        for (int key : new int[]{android.view.KeyEvent.KEYCODE_DPAD_RIGHT, android.view.KeyEvent.KEYCODE_DPAD_UP})
            assertTrue(main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key)));

        // A result opened, then BACK: the query and its results are there again, focus on the card opened.
        android.view.View card = HomeFragmentTest.find(search.getSuggestionFragment().requireView(), "Voltage Garden");
        card.requestFocus();
        card.performClick();
        idle(10);
        main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle(10);
        assertEquals(search, main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
        assertEquals("neon", search.getZSearchView().getText().toString());
        List<String> back = HomeFragmentTest.texts(search.getSuggestionFragment().requireView());
        assertTrue(back.toString(), back.contains("Circuit Bloom") && back.contains("Voltage Garden"));
        assertEquals(card, main.getWindow().getDecorView().findFocus());
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}

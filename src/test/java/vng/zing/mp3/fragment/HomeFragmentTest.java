/*
 * Starts MainActivity on a TV-sized landscape configuration and checks Home. It shows rows from
 * the catalogue file, fills personalised slots once signed in, and has a view-more card that opens
 * a song list and comes back. It also keeps focus on a card across play and Back, shows an error
 * when the API port is closed, and TvRecyclerView restores saved focus. The tests call settle
 * after each step before reading views. find, texts and rowTitle walk the view tree and are also
 * used by HistoryTest.
 */
package vng.zing.mp3.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiHostInterceptor;
import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.stub.ApiStandIn;
import vng.zing.mp3.widget.view.TvRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static vng.zing.mp3.StandIn.settle;

/** From the app's start, the main screen's Home shows the API stand-in's sections as rows of the catalogue's songs and playlists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HomeFragmentTest {
    @Rule public StandIn standIn = new StandIn();

    @Test
    public void homeShowsRowsFromTheCatalogue() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        List<String> texts = texts(main.findViewById(R.id.fragmentContainer));
        // The catalogue is read from the test resource so titles are not hard-coded. anyTitle
        // passes if any one title of the given kind is on screen.
        JsonObject catalogue = JsonParser.parseReader(new InputStreamReader(ApiStandIn.class.getResourceAsStream("/standin/catalogue.json"))).getAsJsonObject();
        assertTrue(texts.toString(), texts.contains("New Releases") && texts.contains("Featured Playlists"));
        assertTrue(texts.toString(), anyTitle(catalogue, "songs", texts) && anyTitle(catalogue, "playlists", texts));

        // DOWN from the first row's card moves focus to a card of the next row.
        View focused = main.getWindow().getDecorView().findFocus();
        // A card must be focused at start and carry a tag, since the card-finding helpers identify
        // cards by their tag.
        assertTrue(String.valueOf(focused), focused != null && focused.getTag() != null);
        // The main screen leaves an unhandled DOWN to focus search, as ViewRootImpl does.
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        // focusSearch then moves focus by hand, as the framework would for the unhandled key.
        View next = focused.focusSearch(View.FOCUS_DOWN);
        assertTrue(next != null && next.requestFocus());
        // Different parents show that focus left the first row for another row, rather than moving
        // to a neighbour in the same row.
        assertNotEquals(focused.getParent(), main.getWindow().getDecorView().findFocus().getParent());
    }

    @Test
    public void signedInHomeFillsItsPersonalisedSlots() throws Exception {
        StandIn.signIn();
        try {
            androidx.fragment.app.FragmentActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
            settle();
            // The home answer's empty "placeholder" slot is filled from the personalised sections.
            for (com.quadeno.mp3.data.model.Home h : ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).homes)
                if ("Picked For You".equals(h.title)) { assertFalse(h.getItems().isEmpty()); return; }
            // Reached only when no home entry is titled Picked For You.
            throw new AssertionError("no personalised row");
        } finally {
            // The finally block signs out even when an assertion fails, so the session does not
            // leak into other tests.
            vng.zing.mp3.controller.UserManager.clearSession();
        }
    }

    @Test
    public void viewMoreCardOpensTheRowsListAndBackReturnsHome() throws Exception {
        androidx.fragment.app.FragmentActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        androidx.recyclerview.widget.RecyclerView row = main.findViewById(R.id.rvPanel); // New Releases, which has more
        // The view-more card is the row's last item, and RecyclerView only has views for laid-out
        // positions, so the row is scrolled to the end first.
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        settle();
        // findViewByPosition returns null for a position that is not laid out, which is why settle
        // runs after the scroll.
        View more = row.getLayoutManager().findViewByPosition(row.getAdapter().getItemCount() - 1);
        assertEquals(unnamed.HomeAdapter.VIEW_MORE, more.getTag(R.id.tagType));
        more.requestFocus();
        // DPAD_CENTER down then up acts as the select press on the focused card.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SongsFragment);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        // Focus is back on the card the list was opened from.
        assertEquals(unnamed.HomeAdapter.VIEW_MORE, main.getWindow().getDecorView().findFocus().getTag(R.id.tagType));
    }

    @Test
    public void backAfterPlayingReturnsToTheCardAsTheRecentRowIsAddedOrChanges() throws Exception {
        StandIn.signIn();
        try {
            androidx.fragment.app.FragmentActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
            settle();
            // Evening Drive (Featured Playlists) adds the recent row on top; Lantern Season (Albums) changes it.
            for (String title : new String[] {"Evening Drive", "Lantern Season"}) {
                View card = find(main.findViewById(R.id.fragmentContainer), title);
                // The row title is read before opening the card so it can be compared after Back,
                // when Home may have gained the recent row and shifted the other rows down.
                String row = rowTitle(card);
                card.requestFocus();
                for (int key : new int[] {KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK}) { // open, play, Back
                    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
                    settle();
                }
                View focused = main.getWindow().getDecorView().findFocus();
                // The focused view's tag is the card's item, so its title names the card focus
                // returned to.
                assertEquals(title, ((com.quadeno.mp3.data.model.ZingBase) focused.getTag()).title);
                assertEquals(row, rowTitle(focused));
            }
        } finally {
            vng.zing.mp3.controller.UserManager.clearSession();
        }
    }

    /** The title of the row a card is in. */
    static String rowTitle(View card) {
        // Climbs two parents from the card, to its list and then to the row view that holds
        // tvTitle. It relies on that nesting, and getText fails on null if no tvTitle is found
        // there.
        return ((TextView) ((View) card.getParent().getParent()).findViewById(R.id.tvTitle)).getText().toString();
    }

    /** The card (the view tagged with its item) holding the given text. */
    static View find(View v, String text) {
        // Depth-first, checking a view before its children, so the first match in tree order is
        // returned. It returns null when no card has that title.
        if (v.getTag() instanceof com.quadeno.mp3.data.model.ZingBase && text.equals(((com.quadeno.mp3.data.model.ZingBase) v.getTag()).title)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void unreachableApiShowsTheErrorInsteadOfRows() throws Exception {
        // The current port is saved so it can be restored in finally. System.setProperty throws on
        // a null value, so this assumes the property is set when the test starts.
        String port = System.getProperty(ApiHostInterceptor.PORT_PROPERTY);
        int closed;
        // Binding port 0 lets the system pick a free port. Closing the socket at once leaves
        // nothing listening there, so calls to it are refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { closed = s.getLocalPort(); }
        System.setProperty(ApiHostInterceptor.PORT_PROPERTY, String.valueOf(closed));
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
            settle();
            TextView error = main.findViewById(R.id.tvError);
            assertTrue(error.isShown() && error.getText().length() > 0);
            // The main list stays empty, so no rows are shown alongside the error.
            assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rvMainList)).getAdapter().getItemCount());
        } finally {
            System.setProperty(ApiHostInterceptor.PORT_PROPERTY, port);
        }
    }

    @Test
    public void restoreFocusReturnsToTheSavedCardOfARowScrolledAway() throws Exception {
        // A plain Activity hosts the row so the check depends only on TvRecyclerView and not on
        // Home.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TvRecyclerView row = new TvRecyclerView(activity);
        row.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView card = new TextView(parent.getContext());
                card.setFocusable(true);
                card.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(card) {};
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Card " + position);
            }
            // Fifty 100-pixel cards in a 500-pixel view give 5000 pixels of content, so at any
            // offset most cards have no attached view.
            @Override public int getItemCount() { return 50; }
        });
        activity.setContentView(row, new ViewGroup.LayoutParams(500, 100));
        settle();
        // Card 10 is focused and saved at offset 800, then the row scrolls on to offset 2800.
        row.scrollBy(800, 0);
        row.getLayoutManager().findViewByPosition(10).requestFocus();
        settle();
        // saveFocus records card 10 while it is attached. After scrolling 2000 more, to offset
        // 2800, the visible cards start at position 28 (2800 divided by 100). Card 10 then has no
        // view, so restoreFocus has to bring it back.
        row.saveFocus();
        row.scrollBy(2000, 0);
        settle();
        row.restoreFocus();
        View focused = activity.getWindow().getDecorView().findFocus();
        // If focus lands on another view, the failure message names that view.
        assertEquals("Card 10", focused instanceof TextView ? ((TextView) focused).getText().toString() : String.valueOf(focused));
    }

    private static boolean anyTitle(JsonObject catalogue, String kind, List<String> texts) {
        // Each entry of the kind's array is a JSON object with a title string. The first match on
        // screen is enough.
        for (JsonElement e : catalogue.getAsJsonArray(kind)) if (texts.contains(e.getAsJsonObject().get("title").getAsString())) return true;
        return false;
    }

    /** The texts shown under v, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A TextView is added before its children are walked, and Buttons are TextViews, so button
        // labels are collected too, all in tree order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}

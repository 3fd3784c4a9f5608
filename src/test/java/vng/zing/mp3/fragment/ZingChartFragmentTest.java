/*
 * Walks MainActivity's chart screen under Robolectric on a landscape TV configuration. The side
 * bar's chart entry is clicked, and the ranked cards are collected by a recursive view walk in
 * layout order. Their ranks and titles are compared with the first item list that the local server
 * returns for the chart path. Playback is checked with a dynamic proxy placed in the static
 * PlayerClient.controller that records the songs it is given, and @After clears it. settle()
 * advances the main looper between steps, since clicks and loads post work to it.
 */
package vng.zing.mp3.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.quadeno.mp3.data.model.ZingSong;

import java.lang.reflect.Proxy;

import unnamed.PlayerClient;
import unnamed.PlayerController;
import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the main screen, the side bar's Chart entry opens the chart: the realtime songs with their ranks, in chart order; a chosen song plays the chart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class ZingChartFragmentTest {
    /**
     * The port is used to fetch the same chart JSON the app loads, as the expected data.
     */
    @Rule public StandIn standIn = new StandIn();

    @After
    public void stop() {
        // The proxy is set in a static field, so it is cleared to keep it from reaching other
        // tests.
        PlayerClient.controller = null;
    }

    @Test
    public void chartShowsRankedSongsInOrderAndPlaysThem() throws Exception {
        Intent main = new Intent().setClassName(RuntimeEnvironment.getApplication(), "vng.zing.mp3.activity.MainActivity");
        // Non-touch mode, as with a remote, lets requestFocus and focus-driven key handling work
        // on the views.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity activity = Robolectric.buildActivity(vng.zing.mp3.activity.MainActivity.class, main).setup().get();
        settle();
        activity.findViewById(R.id.menuZingChart).performClick();
        settle();

        JsonArray expected;
        // The expected songs sit under data.items[0].items; element 0's title must match the card
        // ranked 1, element 1's the card ranked 2, and so on.
        try (InputStreamReader in = new InputStreamReader(new URL("http://127.0.0.1:" + standIn.port + "/v1/home/tv/get/zingchart").openStream())) {
            expected = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items")
                    .get(0).getAsJsonObject().getAsJsonArray("items");
        }
        List<View> cards = new ArrayList<>();
        collectCards(activity.getWindow().getDecorView(), cards);
        // At least three cards are needed because the card at index 2 is clicked below.
        assertTrue("no ranked cards shown", cards.size() >= 3);
        for (int i = 0; i < cards.size(); i++) {
            // Ranks start at 1, so the card at index i must read i + 1.
            assertEquals(String.valueOf(i + 1), ((TextView) cards.get(i).findViewById(R.id.tvRank)).getText().toString());
            assertEquals(expected.get(i).getAsJsonObject().get("title").getAsString(),
                    ((TextView) cards.get(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        // A stand-in for the player service's binder records the songs it is given.
        List<Object> queued = new ArrayList<>();
        PlayerClient.controller = (PlayerController) Proxy.newProxyInstance(PlayerController.class.getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    // Only enqueue and insertSongs carry song lists as their first argument; other
                    // calls are just answered.
                    if (method.getName().equals("enqueue") || method.getName().equals("insertSongs")) queued.addAll((List<?>) args[0]);
                    Class<?> type = method.getReturnType();
                    // A primitive-returning method cannot return null, since unboxing it would
                    // throw NullPointerException, so false, 0 or 0L is given for those and null
                    // for the rest.
                    return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        // Choosing a song hands the chart's songs (fetched again by the item handler) to the player, in chart order.
        cards.get(2).performClick();
        settle();
        // Clicking the third card queues the whole chart, not just that song.
        assertEquals(expected.size(), queued.size());
        for (int i = 0; i < queued.size(); i++)
            assertEquals(expected.get(i).getAsJsonObject().get("id").getAsString(), ((ZingSong) queued.get(i)).id);
    }

    @Test
    public void backFromPlayAllShowsTheChartAgain() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity activity = Robolectric.buildActivity(vng.zing.mp3.activity.MainActivity.class).setup().get();
        // The realtime row's last card, "Play all", opens the chart's song list.
        View playAll = showPlayAll(activity);
        // Robolectric's getCurrentFocus() gives what setCurrentFocus set (the card's row is found from it).
        playAll.requestFocus();
        shadowOf(activity).setCurrentFocus(playAll);
        playAll.performClick();
        settle();
        // The chart's page plays in order: its shuffle flag is off.
        assertEquals("Play all", ((TextView) activity.findViewById(R.id.btnPlay)).getText().toString());
        // Both halves of a Back press are sent, key down then key up.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
        List<View> cards = new ArrayList<>();
        // Only the fragment container is searched, so the chart must be back there after Back.
        collectCards(activity.findViewById(R.id.fragmentContainer), cards);
        assertTrue("the chart is empty after Back", cards.size() >= 3);
    }

    @Test
    public void playAllClickedWithNoFocusedViewKeepsTheChart() throws Exception {
        Activity activity = Robolectric.buildActivity(vng.zing.mp3.activity.MainActivity.class).setup().get();
        View playAll = showPlayAll(activity);
        shadowOf(activity).setCurrentFocus(null);
        // A pointer click: no view has focus, so no row is found and the click does nothing.
        playAll.performClick();
        settle();
        List<View> cards = new ArrayList<>();
        collectCards(activity.findViewById(R.id.fragmentContainer), cards);
        assertTrue("the chart is gone", cards.size() >= 3);
    }

    /** Opens Zing Chart and scrolls the realtime row to its last card, "Play all", which it returns. */
    private static View showPlayAll(Activity activity) throws InterruptedException {
        settle();
        activity.findViewById(R.id.menuZingChart).performClick();
        settle();
        List<View> row = new ArrayList<>();
        collectCards(activity.findViewById(R.id.fragmentContainer), row);
        // The first card's parent is the row's RecyclerView, which the helper scrolls.
        androidx.recyclerview.widget.RecyclerView songs = (androidx.recyclerview.widget.RecyclerView) row.get(0).getParent();
        // The last adapter position is Play all; scrolling there makes the RecyclerView lay that
        // card out so it can be found.
        songs.scrollToPosition(songs.getAdapter().getItemCount() - 1);
        settle();
        // The TextView found by its text sits inside the card, so the walk climbs from its parent
        // until it reaches a focusable view, the card itself.
        View playAll = (View) find(activity.getWindow().getDecorView(), "Play all").getParent();
        while (!playAll.isFocusable()) playAll = (View) playAll.getParent();
        return playAll;
    }

    private static TextView find(View v, String text) {
        // contentEquals compares against the CharSequence from getText without first turning it
        // into a String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        // Depth-first in child order; the first match wins, and null comes back when no view has
        // the text.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Cards whose rank is shown (the realtime row's songs), in layout order. */
    private static void collectCards(View v, List<View> out) {
        View rank = v.findViewById(R.id.tvRank);
        // findViewById also searches descendants, so v counts as a card only when it is the rank's
        // grandparent; a rank with empty text leaves its card out.
        if (rank != null && rank.getParent().getParent() == v) {
            if (((TextView) rank).length() > 0) out.add(v);
            // Returning here keeps the walk from entering a found card and counting views inside
            // it.
            return;
        }
        // Children are visited in index order, so the list follows layout order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectCards(((ViewGroup) v).getChildAt(i), out);
    }

    private static void settle() throws InterruptedException {
        // Each of the 30 rounds moves the main looper 100 ms, about 3 s in all, and sleeps 20 ms
        // of real time so work on other threads can post back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}

/*
 * Opens list screens from route keys and checks what their lists show once the API has answered.
 * open() creates the key's fragment, checks its class, shows it, waits for the rvMainList adapter
 * to hold items, lays the list out at a fixed 900x2000 and collects its texts through
 * HomeFragmentTest.texts. The blocked-song test instead locates title views with title() and
 * find() and compares their colours, while the back-navigation test goes through MainActivity.goTo
 * and key events. @Config gives every test a landscape television configuration at mdpi.
 */
package vng.zing.mp3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vng.zing.mp3.StandIn.show;
import static vng.zing.mp3.StandIn.waitFor;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vng.zing.mp3.R;
import vng.zing.mp3.StandIn;
import com.quadeno.mp3.data.model.LoadMoreInfo;
import com.quadeno.mp3.data.model.ZingAlbum;

import unnamed.AlbumDetailFragment;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.controller.UserManager;
import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.userasset.MyBlockedManager;
import vng.zing.mp3.fragment.key.base.ArtistsKey;
import vng.zing.mp3.fragment.key.base.BaseKey;
import vng.zing.mp3.fragment.key.base.ChartSongsKey;
import vng.zing.mp3.fragment.key.base.PlaylistKey;
import vng.zing.mp3.fragment.key.base.PlaylistsKey;
import vng.zing.mp3.fragment.key.model.ArtistsDataKey;
import vng.zing.mp3.fragment.key.model.PlaylistsDataKey;
import vng.zing.mp3.fragment.key.base.SongsKey;
import vng.zing.mp3.fragment.key.model.SongsDataKey;

/** Each list route key opens its screen, which lists the stand-in catalogue's items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class ListScreensTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** Opens the key's screen and returns the texts its list shows once the stand-in answered. */
    static List<String> open(BaseKey key, Class<? extends Fragment> screen) throws Exception {
        Fragment fragment = key.createFragment();
        // Checks the key-to-screen mapping before anything is shown, so a wrong screen fails here
        // and not as an empty list.
        assertEquals(screen, fragment.getClass());
        RecyclerView list = show(fragment).requireView().findViewById(R.id.rvMainList);
        // The adapter stays null or empty until the API response is bound, so both are checked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Exact specs make the RecyclerView bind every row that fits in 2000 px; without this pass
        // it has no child views and the collected texts would be empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 2000);
        return HomeFragmentTest.texts(list);
    }

    @Test
    public void songsKeyListsTheSearchedSongs() throws Exception {
        SongsDataKey data = new SongsDataKey();
        // Fields are set as the search screen fills them; the keyword is what filters the
        // catalogue.
        data.sourceType = 100;
        data.keyword = "Harbor";
        data.thumbnail = "search";
        data.playingSource = "typeSearch";
        List<String> texts = open(new SongsKey(data), SongsFragment.class);
        // The second check proves the keyword filters the list instead of returning the whole
        // catalogue.
        assertTrue(texts.toString(), texts.contains("Harbor Lights"));
        assertTrue(texts.toString(), !texts.contains("Glass Avenue"));
    }

    @Test
    public void chartSongsKeyListsTheChartRanked() throws Exception {
        ZingAlbum chart = new ZingAlbum();
        chart.id = "ZC";
        chart.title = "Realtime Chart";
        List<String> texts = open(new ChartSongsKey(chart), AlbumDetailFragment.class);
        // The stand-in's realtime chart: its ten most played songs, ranked from 1.
        assertEquals(texts.toString(), "1", texts.get(0));
        assertTrue(texts.toString(), texts.contains("10"));
        // Durations come in seconds (as the song adapter reads them): the top song's 228 s shows as 03:48.
        assertTrue(texts.toString(), texts.contains("03:48") && !texts.contains("00:00"));
    }

    @Test
    public void blockedSongIsGreyedInTheChartAndSongLists() throws Exception {
        // Blocking goes through the signed-in account, and the finally block clears the session so
        // later tests start signed out.
        StandIn.signIn();
        try {
            // "Falling Upward" blocked, as the song's block action sends it; the blocked list is read as at sign-in.
            RestApi api = RestApi.getInstance();
            HashMap<String, String> params = new HashMap<>();
            params.put("ids", "S12");
            api.getZingMp3Api().addBlockedSongsToMyLib(api.signRequest(params, null)).blockingFirst();
            // sync() reloads the blocked list now, and the wait below covers it finishing on
            // another thread.
            MyBlockedManager.blockedSongs.sync();
            waitFor(() -> MyBlockedManager.blockedSongs.containsId("S12"));
            ZingAlbum chart = new ZingAlbum();
            chart.id = "ZC";
            chart.title = "Realtime Chart";
            SongsDataKey data = new SongsDataKey();
            data.sourceType = 100;
            data.keyword = "a";
            data.thumbnail = "search";
            data.playingSource = "typeSearch";
            ZingAlbum playlist = new ZingAlbum();
            playlist.id = "P1";
            playlist.title = "Evening Drive";
            // The same check runs on the chart, search-result and playlist screens, each shown as
            // a new fragment.
            for (BaseKey key : new BaseKey[]{new ChartSongsKey(chart), new SongsKey(data), new PlaylistKey(playlist)}) {
                View list = show(key.createFragment()).requireView().findViewById(R.id.rvMainList);
                // title() lays the list out again on each poll, because rows only exist as views
                // after a layout pass that follows the data.
                waitFor(() -> title(list, "Falling Upward") != null && title(list, "Paper Lanterns") != null);
                int grey = list.getContext().getColor(R.color.text_primary_disable);
                // A blocked song's title takes the disabled text colour, compared as a resolved
                // ARGB int.
                assertEquals(key.toString(), grey, title(list, "Falling Upward").getCurrentTextColor());
                // Guards against every row being greyed: an unblocked title on the same screen
                // must differ.
                assertTrue(key.toString(), grey != title(list, "Paper Lanterns").getCurrentTextColor());
            }
        } finally {
            UserManager.clearSession();
        }
    }

    /** The title view showing text under v, laid out as on the screen. */
    private static TextView title(View v, String text) {
        // Re-measured on every call, since the list may have gained items since the last pass.
        v.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 900, 2000);
        return find(v, text);
    }

    private static TextView find(View v, String text) {
        // Depth-first and in child order, so the first matching tvTitle wins. contentEquals
        // compares the CharSequence, which may be styled text, without converting it to String
        // first.
        if (v instanceof TextView && v.getId() == R.id.tvTitle && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void playlistsKeyListsTheSearchedPlaylists() throws Exception {
        PlaylistsDataKey data = new PlaylistsDataKey();
        data.sourceType = 105;
        data.keyword = "Lantern";
        data.thumbnail = "search";
        List<String> texts = open(new PlaylistsKey(data), PlaylistsFragment.class);
        assertTrue(texts.toString(), texts.contains("Lantern Season"));
        assertTrue(texts.toString(), !texts.contains("Evening Drive"));
    }

    @Test
    public void backFromAnItemShowsTheListAgain() throws Exception {
        // A "Genres and moods" hub's playlists, as the search screen opens them.
        PlaylistsDataKey data = new PlaylistsDataKey();
        data.hub = new com.quadeno.mp3.data.model.Hub();
        data.hub.id = "H3";
        data.hub.title = "Pop";
        data.thumbnail = "searchHub";
        data.sourceType = 102;
        // setup() runs the activity through create, start and resume, so goTo works on a live
        // fragment container.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.goTo(new PlaylistsKey(data));
        View container = main.findViewById(R.id.fragmentContainer);
        // Waiting for the item before clicking it, because the hub's list loads asynchronously.
        waitFor(() -> HomeFragmentTest.find(container, "Fresh Finds") != null);
        HomeFragmentTest.find(container, "Fresh Finds").performClick();
        waitFor(() -> HomeFragmentTest.texts(container).contains("Play all"));
        // A down and up pair forms one full back press for the activity's key handling.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The hub's title reappearing shows that the list screen is back on top.
        waitFor(() -> HomeFragmentTest.texts(container).contains("Pop"));
        // The list item must still be there, so returning restores the list and does not leave an
        // empty screen.
        assertTrue(HomeFragmentTest.texts(container).toString(), HomeFragmentTest.find(container, "Fresh Finds") != null);
    }

    @Test
    public void artistsKeyListsTheArtistPagesMoreArtists() throws Exception {
        // As the artist page's "more artists" section sends it: its title and load-more path, no id or source.
        ArtistsDataKey data = new ArtistsDataKey();
        data.sourceType = 102;
        data.title = "Fans Also Like";
        data.loadMoreInfo = new LoadMoreInfo();
        data.loadMoreInfo.setPath("v1/artist/core/get/list-similar");
        data.loadMoreInfo.setId("AR1");
        List<String> texts = open(new ArtistsKey(data), ArtistsFragment.class);
        assertTrue(texts.toString(), texts.contains("Mira Solenne") && texts.contains("Neon Orchard"));
        // The list is fetched from the load-more path with the artist id, and an artist outside
        // that list must not appear.
        assertTrue(texts.toString(), !texts.contains("Lumen Vale"));
    }
}

/*
 * Opens ArtistFragment through an ArtistKey for artist AR1 with the StandIn rule in place, and
 * checks what it shows. The first test waits for the adapter's sections, checks the type and
 * titles of the first two, then lays the list out so the first row's view holder exists. The
 * second test signs in and follows the artist. The third checks that a progress dialog dismissed
 * right after it was requested is never added. All three tests start from open().
 */
package vng.zing.mp3.fragment;

import vng.zing.mp3.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vng.zing.mp3.StandIn.show;
import static vng.zing.mp3.StandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadeno.mp3.data.model.ArtistOverviewSection;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.userasset.MyArtistManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.fragment.key.base.ArtistKey;

/** Opening an artist through its route key shows their songs and albums from the stand-in catalogue. */
@RunWith(RobolectricTestRunner.class)
public class ArtistDetailTest {
    @Rule
    public final StandIn standIn = new StandIn();

    static ArtistFragment open() {
        ZingArtist artist = new ZingArtist();
        artist.id = "AR1";
        artist.name = "Lumen Vale";
        return show((ArtistFragment) new ArtistKey(artist).createFragment());
    }

    @Test
    public void openingAnArtistShowsTheirSongsAndAlbums() throws Exception {
        ArtistFragment fragment = open();
        // The sections arrive asynchronously, so the test waits until the adapter holds at least
        // one.
        waitFor(() -> fragment.adapter.getItemCount() > 0);
        List<ArtistOverviewSection> sections = fragment.adapter.getItems();
        assertEquals(81, sections.get(0).type);
        assertEquals("Paper Lanterns", titles(sections.get(0).items).get(0));
        assertEquals(82, sections.get(1).type);
        assertTrue(titles(sections.get(1).items).contains("Lantern Season"));
        // The rows are on screen: the list shows, and the first card of the songs row carries the first song.
        assertTrue("rows hidden", fragment.recyclerView.isShown());
        // Measuring and laying out at 1200 by 900 gives the list a size so it binds its first row.
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1200, 900);
        unnamed.ArtistAdapter.SectionViewHolder row = (unnamed.ArtistAdapter.SectionViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Top Songs", row.getTvTitle().getText().toString());
        // When isMore is set, the inner row has one extra card, so one is subtracted from its
        // count. For example, 6 songs with isMore give 7 adapter items, and 7 minus 1 equals 6.
        assertEquals(sections.get(0).items.size(), row.getRowRecyclerView().getAdapter().getItemCount() - (sections.get(0).isMore ? 1 : 0));
    }

    @Test
    public void followAddsTheArtistForASignedInUser() throws Exception {
        ArtistFragment fragment = open();
        StandIn.signIn();
        android.widget.Button follow = fragment.requireActivity().findViewById(vng.zing.mp3.R.id.btnFollow);
        follow.performClick();
        // The wait needs both conditions: the artist saved in MyArtistManager and the button
        // relabelled to Following.
        waitFor(() -> MyArtistManager.INSTANCE.containsId("AR1") && "Following".contentEquals(follow.getText()));
        // Signs out so the session does not carry into other tests. It is reached only if the wait
        // succeeds.
        UserManager.clearSession();
    }

    @Test
    public void progressDismissedBeforeItAppearsNeverShows() throws Exception {
        ArtistFragment fragment = open();
        fragment.showProgress(true);
        fragment.dismissProgress(); // the songs arrived before the dialog was created
        // Idling the main looper runs any pending fragment transaction. If no
        // ProgressDialogFragment exists afterwards, the dismiss cancelled the show.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("ProgressDialogFragment"));
    }

    /**
     * Maps items to their titles in order, so sections can be compared by title.
     */
    private static List<String> titles(List<? extends ZingBase> items) {
        List<String> titles = new ArrayList<>();
        for (ZingBase item : items) titles.add(item.title);
        return titles;
    }
}

package vng.zing.mp3.fragment;

import static org.junit.Assert.assertTrue;

import com.quadeno.mp3.data.model.SearchList;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.helper.RestApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ParcelableItemList;
import vng.zing.mp3.StandIn;

/** Search's rows (one request for every kind) say when a kind has more matches than the row shows, which brings the "more" card. */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreTest {
    @Rule public StandIn standIn = new StandIn();

    @Test
    public void aRowWithMoreMatchesThanItShowsHasMore() {
        ParcelableItemList<SearchList> rows = RestApi.getInstance().getSearchSuggestion2("a", null).blockingFirst();
        SearchList songs = rows.getItems().stream().filter(r -> r.listType == 1).findFirst().get();
        assertTrue(songs.isMore()); // every catalogue song matches "a"
        ZingList<?> more = (ZingList<?>) RestApi.getInstance().getSearchSongs2(0, "a").blockingFirst(); // what "more" opens
        assertTrue(more.size() > songs.getItemList().size());
    }
}

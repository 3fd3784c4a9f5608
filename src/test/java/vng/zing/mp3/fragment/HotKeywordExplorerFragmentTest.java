package vng.zing.mp3.fragment;

import vng.zing.mp3.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vng.zing.mp3.StandIn.show;
import static vng.zing.mp3.StandIn.waitFor;

import com.quadeno.mp3.helper.RestApi;

import io.reactivex.rxjava3.core.Completable;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppRepository;
import unnamed.QueueTask;
import unnamed.RestApiTransformer;
import unnamed.SuggestionMapper;
import unnamed.SuggestionObserver;
import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

/** With nothing typed, the search screen's keyword list shows the saved queries, then the stand-in's hot keywords. */
@RunWith(RobolectricTestRunner.class)
public class HotKeywordExplorerFragmentTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void showsHistoryThenHotKeywords() throws Exception {
        // A query typed earlier, saved the way the search screen saves it.
        Completable.create(new QueueTask(AppRepository.getInstance(MainApplication.getAppContext()), " paper ")).blockingAwait();
        HotKeywordExplorerFragment fragment = show(new HotKeywordExplorerFragment());
        waitFor(() -> fragment.adapter.getItemCount() > 0);
        assertEquals(Arrays.asList(R.string.search_history, "paper", R.string.hot_keywords, "lantern", "harbor", "neon", "midnight", "velvet"),
                fragment.adapter.items.subList(0, 8));
        assertTrue("keyword list hidden", fragment.getRecyclerView().isShown());
    }

    @Test
    public void typedTextShowsTheSuggestedKeywords() throws Exception {
        HotKeywordExplorerFragment fragment = show(new HotKeywordExplorerFragment());
        waitFor(() -> fragment.adapter.getItemCount() > 0); // typing starts once the hot keywords are in
        fragment.updateKeyword("lan");
        // The request the search screen sends for typed text.
        RestApi api = RestApi.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("query", "lan");
        fragment.subscribe(api.getZingMp3Api().getSearchSuggestionAC(api.signRequest(params, null))
                .compose(new RestApiTransformer<>(api.context)).map(new SuggestionMapper(0)), new SuggestionObserver(fragment));
        waitFor(() -> !fragment.adapter.items.contains("harbor"));
        // The matching hot keyword, then the matching song titles; no history.
        assertEquals(Arrays.asList(R.string.hot_keywords, "lantern", "Paper Lanterns"), fragment.adapter.items.subList(0, 3));
        assertTrue("keyword list hidden", fragment.getRecyclerView().isShown());
    }
}

package unnamed;

import static org.junit.Assert.*;

import android.app.Application;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVersionList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The library lists' rule (as MySongManager uses it, with the server page given here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionedCacheTest {
    static final class Songs extends VersionedCache<ZingSong> {
        int fetches;
        ZingVersionList<ZingSong> server = new ZingVersionList<>();

        @Override
        public Observable<ZingVersionList<ZingSong>> fetchPage(int page) {
            fetches++;
            return Observable.just(server);
        }

        @Override
        public String getTag() {
            return "librarySong";
        }
    }

    @Before
    public void syncAtOnce() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void favouriteKeptOnDeviceThenServerVersionWins() {
        Application app = RuntimeEnvironment.getApplication();
        Songs songs = new Songs();
        songs.init(app);
        assertTrue(songs.add("S01"));
        Songs restarted = new Songs();
        restarted.init(app);
        assertTrue(restarted.containsId("S01"));

        ZingSong s2 = new ZingSong();
        s2.id = "S02";
        ArrayList<ZingSong> items = new ArrayList<>();
        items.add(s2);
        restarted.server.setItems(items);
        restarted.server.setVersion(3);
        restarted.sync(3);
        assertFalse(restarted.containsId("S01"));
        assertTrue(restarted.containsId("S02"));
        restarted.sync(3);
        assertEquals(1, restarted.fetches);
        assertTrue(restarted.remove("S02"));
        Songs again = new Songs();
        again.init(app);
        assertTrue(again.getIds().isEmpty());
        assertEquals(3, again.getVersion());
    }
}

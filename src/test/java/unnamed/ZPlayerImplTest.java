package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZPlayerImplTest {
    @Test
    public void streamIsReadyOnceThenBuffersAndCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZPlayerImpl player = new ZPlayerImpl(app);
        List<String> events = new ArrayList<>();
        List<Integer> percents = new ArrayList<>();
        player.readyListener = p -> {
            events.add("ready");
            p.play();
        };
        player.completionListener = () -> events.add("completed");
        player.bufferingListener = (p, percent) -> percents.add(percent);
        player.startPlayback();
        player.setDataSource(app, "http://media.example/a.mp3?duration=60000", "a");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("ready"), events);
        assertTrue(player.mediaPlayer.isPlaying());
        assertTrue(player.getPosition() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(List.of("ready", "completed"), events);
        assertEquals(100, (int) percents.get(percents.size() - 1));
    }
}

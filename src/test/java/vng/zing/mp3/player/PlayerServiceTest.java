/*
 * Exercises PlayerService by calling its binder directly. start() takes a service controller from
 * StandIn, and bind() casts what onBind returns to PlayerController. Each test inserts songs built
 * by song(), lets time pass with idle, and checks the current song, position, quality or a path
 * the service records. Queue saving runs on the play queue's save thread, whose looper the tests
 * advance by hand before restart() destroys the service and binds a new one. connectClient wires
 * PlayerClient to such a service for screen tests.
 */
package vng.zing.mp3.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vng.zing.mp3.StandIn.idle;

import android.content.ComponentName;
import android.content.Intent;

import com.quadeno.mp3.data.model.MusicQuality;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.PlayerClient;
import unnamed.PlayerController;
import unnamed.SongCacheManager;
import vng.zing.mp3.StandIn;

/** Playback through the service's binder, with the ExoPlayer stand-in advancing time. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /** The selected song is passed on as a plain ZingSong, so the service asks the API for its stream. */
    @Rule public final StandIn api = new StandIn();

    public static ZingSongInfo song(String id) {
        // Sets quality 1, available and a sourceUrl built from the id with a duration query value
        // of 60000. This fixes every field the tests compare against.
        ZingSongInfo s = new ZingSongInfo();
        s.id = id;
        s.title = "Song " + id;
        s.quality = 1;
        s.available = true;
        s.sourceUrl = "http://media.example/" + id + "-128.mp3?duration=60000";
        return s;
    }

    public static ArrayList<ZingSong> songs(String... ids) {
        // Songs keep the order of the ids, so queue() is a, b, c at indexes 0, 1, 2.
        ArrayList<ZingSong> songs = new ArrayList<>();
        for (String id : ids) songs.add(song(id));
        return songs;
    }

    static ArrayList<ZingSong> queue() {
        // Each call builds new objects; the preload test compares against a fresh queue().get(1),
        // which carries the same fields as the one inserted.
        return songs("a", "b", "c");
    }

    static ServiceController<PlayerService> start() {
        return StandIn.playerService();
    }

    /** Binds PlayerClient, as the screens use it, to a new service. */
    public static void connectClient() {
        // Registers the new service's binder for PlayerService, so the bind that
        // PlayerClient.connect makes receives it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), start().get().onBind(new Intent()));
        PlayerClient.connect();
    }

    static PlayerController bind(ServiceController<PlayerService> sc) {
        return (PlayerController) sc.get().onBind(new Intent());
    }

    /** Destroys the service and binds a new one, which loads the saved queue. */
    static PlayerController restart(ServiceController<PlayerService> sc) {
        sc.destroy();
        ServiceController<PlayerService> restarted = start();
        // The new service's save thread is idled so the saved queue is loaded before binding.
        shadowOf(restarted.get().playQueue.persistence.saveThread.getLooper()).idle();
        PlayerController again = bind(restarted);
        // One idle lets the restored state settle before the caller reads it.
        idle(1);
        return again;
    }

    @Test
    public void queuePlaysAndControlsChangeWhatPlays() throws Exception {
        ServiceController<PlayerService> sc = start();
        PlayerController c = bind(sc);
        // The last argument picks the start song: 0 here starts at a, and 1 in the restore test
        // makes b current.
        c.insertSongs(queue(), 0, 0);
        idle(3);
        assertTrue(c.isLooping());
        assertEquals("a", c.getCurrentSong().getId());
        int before = c.getCurrentPosition();
        idle(2);
        // Position grows while the looper advances, which shows playback is running.
        assertTrue(c.getCurrentPosition() > before);
        c.pause();
        idle(2);
        // isLooping is false while paused and true again after play.
        assertFalse(c.isLooping());
        c.play();
        idle(2);
        assertTrue(c.isLooping());
        c.next();
        idle(2);
        assertEquals("b", c.getCurrentSong().getId());
        c.previous();
        idle(2);
        assertEquals("a", c.getCurrentSong().getId());
        c.seekTo(30000);
        idle(1);
        assertTrue(c.getCurrentPosition() >= 30000);
        c.setRepeatMode(1);
        idle(40);
        // With repeat mode 1, idling well past the song's remaining time after the 30 s seek still
        // leaves a current.
        assertEquals("a", c.getCurrentSong().getId());
        c.setRepeatMode(0);
        c.setShuffle(true);
        assertTrue(c.isShuffleEnabled());
        // Turning shuffle on keeps the current song and the queue size of 3.
        assertEquals("a", c.getCurrentSong().getId());
        assertEquals(3, c.getPlaylistSize());
    }

    @Test
    public void nextSongIsPreloadedAsTheSongPlays() throws Exception {
        ServiceController<PlayerService> sc = start();
        PlayerController c = bind(sc);
        c.insertSongs(queue(), 0, 0);
        // no seek: the buffering updates check the position as the song plays (past 20 s without a server config)
        idle(25);
        // The preloaded path is the cache key of song b, the next in the queue, at the
        // controller's current quality.
        assertEquals(SongCacheManager.getCacheKey(queue().get(1), c.getQuality()), sc.get().preloadedPath);
    }

    @Test
    public void nonVip320RequestPlays128() throws Exception {
        ServiceController<PlayerService> sc = start();
        PlayerController c = bind(sc);
        ((PlayerService.PlayerBinder) c).setQuality(MusicQuality.K320.getValue());
        ArrayList<ZingSong> songs = queue();
        c.insertSongs(songs, 0, 0);
        idle(3);
        // No user is signed in, so the 320 request ends as 128, and the stream used is the song's
        // own sourceUrl.
        assertEquals(MusicQuality.K128.getValue(), c.getQuality());
        assertEquals(((ZingSongInfo) songs.get(0)).sourceUrl, sc.get().streamingPath);
    }

    @Test
    public void savedQueueRestoredOnRestart() throws Exception {
        ServiceController<PlayerService> sc = start();
        PlayerController c = bind(sc);
        c.insertSongs(queue(), 0, 1);
        idle(5);
        // Five seconds on the save thread let the pending queue save run before the service is
        // destroyed.
        shadowOf(sc.get().playQueue.persistence.saveThread.getLooper()).idleFor(Duration.ofSeconds(5));
        PlayerController again = restart(sc);
        assertEquals(3, again.getPlaylistSize());
        assertEquals("b", again.getCurrentSong().getId());
    }

    @Test
    public void savedQueueRestoredAfterIndexSaveInPersianLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under the fa locale, locale-sensitive number formatting gives Persian digits; the saved
        // index must still restore as c.
        Locale.setDefault(new Locale("fa"));
        try {
            ServiceController<PlayerService> sc = start();
            PlayerController c = bind(sc);
            c.insertSongs(queue(), 0, 0);
            idle(1);
            shadowOf(sc.get().playQueue.persistence.saveThread.getLooper()).idleFor(Duration.ofSeconds(5));
            c.setCurrentIndex(2);
            // The save thread is advanced again so the save for the new index 2 runs before the
            // restart.
            shadowOf(sc.get().playQueue.persistence.saveThread.getLooper()).idleFor(Duration.ofSeconds(5));
            PlayerController again = restart(sc);
            assertEquals(3, again.getPlaylistSize());
            assertEquals("c", again.getCurrentSong().getId());
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assertion fails.
            Locale.setDefault(locale);
        }
    }
}

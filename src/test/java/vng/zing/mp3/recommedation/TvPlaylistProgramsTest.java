package vng.zing.mp3.recommedation;

import android.app.Notification;
import android.app.NotificationManager;
import android.media.tv.TvContract;
import android.os.PersistableBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vng.zing.mp3.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vng.zing.mp3.StandIn.waitFor;

/** The promoted playlists reach the TV home screen as programs; promoted songs are recommended with their artist. */
@RunWith(RobolectricTestRunner.class)
public class TvPlaylistProgramsTest {
    @Rule public StandIn standIn = new StandIn();

    @Test
    public void programsJobPublishesThePromotedPlaylists() throws Exception {
        TvHomeScreenTest.FakeTvProvider tv = Robolectric.setupContentProvider(TvHomeScreenTest.FakeTvProvider.class, TvContract.AUTHORITY);
        PersistableBundle extras = new PersistableBundle();
        extras.putLong("android.media.tv.extra.CHANNEL_ID", 1L);
        Robolectric.setupService(SyncProgramsJobService.class).onStartJob(TvHomeScreenTest.params(1001, extras));
        waitFor(() -> tv.programs.stream().anyMatch(p -> p.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI).contains("EXTRA_CHANNEL_PLAYLIST")));
    }

    @Test
    public void songRecommendationsCarryTheArtist() throws Exception {
        Robolectric.buildService(UpdateRecommendationsService.class).create().startCommand(0, 1);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(nm).getNotification(30) != null); // the first promoted song: Falling Upward
        assertEquals("Mira Solenne", shadowOf(nm).getNotification(30).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}

/*
 * Drives the TV home-screen path against FakeTvProvider, an in-memory TvContract provider
 * registered in setUp. The initialize-programs broadcast must schedule job 101.
 * SyncChannelJobService must insert a preview channel, and SyncProgramsJobService (job 1001) must
 * publish the promoted songs and playlists as programs of channel 1. UpdateRecommendationsService
 * must post notifications. Opening a program's intent or a notification's last intent in
 * MainActivity must lead to an insertSongs call with the song id, or with the playlist's song ids
 * joined by spaces. JobParameters are built by reflection in params, and background work is
 * awaited with StandIn.waitFor.
 */
package vng.zing.mp3.recommedation;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.PersistableBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.quadeno.mp3.data.model.Recommendation;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.helper.RestApi;

import unnamed.PlayerClient;
import vng.zing.mp3.activity.KiKiDeeplinkActivityTest;
import vng.zing.mp3.activity.MainActivity;

import vng.zing.mp3.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vng.zing.mp3.StandIn.waitFor;

/** The TV home screen: the initialize-programs broadcast, the channel jobs and recommendations, and opening their items. */
@RunWith(RobolectricTestRunner.class)
public class TvHomeScreenTest {
    /** The TV provider's channels and preview programs, in memory. */
    public static class FakeTvProvider extends ContentProvider {
        /**
         * Rows are kept in insertion order, and a row's id is its 1-based position, so the first
         * channel gets id 1; publishPrograms and the channel-id assertion rely on that.
         */
        final List<ContentValues> channels = new ArrayList<>(), programs = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and selection and lists channels only: _id is the 1-based
         * position, display_name comes from the inserted values, and browsable is always 1.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "browsable"});
            for (int i = 0; i < channels.size(); i++) c.addRow(new Object[]{i + 1, channels.get(i).getAsString("display_name"), 1});
            return c;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Routes by path prefix: a path starting with /preview_program goes to programs, and
            // anything else goes to channels. For example, the third program insert returns the
            // uri with 3 appended.
            List<ContentValues> to = uri.getPath().startsWith("/preview_program") ? programs : channels;
            to.add(values);
            return ContentUris.withAppendedId(uri, to.size());
        }
        /**
         * Delete and update change nothing and report 0 rows.
         */
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Rule public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private FakeTvProvider tv;

    @Before
    public void setUp() throws Exception {
        // Registered under TvContract.AUTHORITY, so content-resolver calls for the TV provider
        // reach this instance.
        tv = Robolectric.setupContentProvider(FakeTvProvider.class, TvContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        PlayerClient.controller = null;
    }

    @Test
    public void initializeProgramsBroadcastSchedulesChannelSync() {
        app.sendBroadcast(new Intent(TvContract.ACTION_INITIALIZE_PROGRAMS).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // getPendingJob gives null when job 101 was never scheduled, so the next line would throw
        // rather than fail the assertion.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(101);
        assertEquals(SyncChannelJobService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void channelJobCreatesChannelAndPublishesPromotedItems() throws Exception {
        // A true result means the job keeps working off the main thread, so the channel insert is
        // awaited.
        assertTrue(Robolectric.setupService(SyncChannelJobService.class).onStartJob(params(101, new PersistableBundle())));
        waitFor(() -> tv.channels.size() == 1);
        assertEquals("TYPE_PREVIEW", tv.channels.get(0).getAsString("type"));
        publishPrograms();
        // The program's channel id comes from the extra that publishPrograms passes (1), which
        // matches the fake's first channel id.
        assertEquals(1L, (long) tv.programs.get(0).getAsLong(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID));
        // The promoted songs and playlists each become programs.
        program("EXTRA_CHANNEL_SONG");
        program("EXTRA_CHANNEL_PLAYLIST");
    }

    @Test
    public void openingAProgramPlaysItsSongOrPlaylist() throws Exception {
        publishPrograms();
        for (String kind : new String[]{"EXTRA_CHANNEL_SONG", "EXTRA_CHANNEL_PLAYLIST"}) {
            ContentValues program = program(kind);
            // The TV launcher, another app, starts the program's intent.
            Intent open = Intent.parseUri(program.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI), Intent.URI_INTENT_SCHEME);
            // resolveActivity must find an exported activity, since the launcher is another app.
            assertTrue(app.getPackageManager().resolveActivity(open, 0).activityInfo.exported);
            // The internal provider id is the song or playlist id; kinds ending in PLAYLIST are
            // checked through the playlist's songs.
            opensAndPlays(open, program.getAsString(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID), kind.endsWith("PLAYLIST"));
        }
    }

    @Test
    public void openingARecommendationPlaysItsSongOrPlaylist() throws Exception {
        Robolectric.buildService(UpdateRecommendationsService.class).create().startCommand(0, 1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Songs are posted from id 30, playlists from id 40.
        waitFor(() -> shadowOf(nm).getNotification(30) != null && shadowOf(nm).getNotification(40) != null);
        for (int id : new int[]{30, 40}) {
            // getSavedIntents gives the intents the PendingIntent was built from; for a back stack
            // the last one is the screen opened.
            Intent[] stack = shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntents();
            Intent open = stack[stack.length - 1];
            // The recommended item arrives as the parcelable EXTRA_RECOMMENDATION, and id 40 marks
            // the playlist notification.
            opensAndPlays(open, ((ZingBase) open.getParcelableExtra("EXTRA_RECOMMENDATION")).getId(), id == 40);
        }
    }

    @Test
    public void programJobWithoutChannelEndsAtOnce() throws Exception {
        // With empty extras there is no channel id, so the job must return false and do no
        // background work.
        assertFalse(Robolectric.setupService(SyncProgramsJobService.class).onStartJob(params(1001, new PersistableBundle())));
    }

    @Test
    public void recommendationServicePostsNotifications() throws Exception {
        Robolectric.buildService(UpdateRecommendationsService.class).create().startCommand(0, 1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("com.quadeno.mp3.notify.recommendation", shadowOf(nm).getAllNotifications().get(0).getChannelId());
        // A song recommendation carries its artist (the first promoted song: Falling Upward).
        assertEquals("Mira Solenne", shadowOf(nm).getNotification(30).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void promotedRecommendationReadsBackFromAParcel() {
        Recommendation sent = RestApi.getInstance().getPromoteItems2().blockingFirst().get(0);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Recommendation read = Recommendation.CREATOR.createFromParcel(parcel);
        // Everything written is read, in order.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
        assertEquals("Made For You|Picked from your library|musicforyou|0",
                read.title + "|" + read.subtitle + "|" + read.recId + "|" + read.kind);
        assertEquals(sent.items.stream().map(ZingBase::getId).collect(Collectors.toList()),
                read.items.stream().map(ZingBase::getId).collect(Collectors.toList()));
    }

    /** Publishes the promoted items as programs of channel 1. */
    private void publishPrograms() throws Exception {
        // Robolectric has no TV input service, so the program job is handed the new channel here
        // as JobScheduler would hand it.
        PersistableBundle extras = new PersistableBundle();
        extras.putLong("android.media.tv.extra.CHANNEL_ID", 1L);
        SyncProgramsJobService job = Robolectric.setupService(SyncProgramsJobService.class);
        // True means the job went on in the background; the shadow's jobFinished flag tells when
        // it is done.
        assertTrue(job.onStartJob(params(1001, extras)));
        waitFor(() -> shadowOf(job).getIsJobFinished());
    }

    private ContentValues program(String kind) {
        // Picks the first program whose intent uri contains the kind text; get() fails the test
        // when none matches.
        return tv.programs.stream().filter(p -> p.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI).contains(kind)).findFirst().get();
    }

    /** Opens the main screen with the intent and waits for the player to be given the song, or the playlist's songs. */
    private static void opensAndPlays(Intent open, String id, boolean playlist) throws Exception {
        List<String> calls = KiKiDeeplinkActivityTest.recordPlayerCalls();
        Robolectric.buildActivity(MainActivity.class, open).setup();
        // A playlist's expected text is its song ids from the same RestApi call, in order and
        // joined by single spaces. For example, songs a, b, c give "insertSongs a b c".
        String songs = !playlist ? id : RestApi.getInstance().getPlaylistInfo2(id).blockingFirst().songs.stream()
                .map(ZingSong::getId).collect(Collectors.joining(" "));
        waitFor(() -> calls.contains("insertSongs " + songs));
    }

    /** JobParameters as JobScheduler hands them to a job (its constructor is hidden). */
    static JobParameters params(int id, PersistableBundle extras) throws Exception {
        // Keeps the last declared constructor that takes a PersistableBundle; if none does, c
        // stays null and setAccessible throws.
        Constructor<?> c = null;
        for (Constructor<?> k : JobParameters.class.getDeclaredConstructors()) {
            if (java.util.Arrays.asList(k.getParameterTypes()).contains(PersistableBundle.class)) c = k;
        }
        c.setAccessible(true);
        Object[] args = new Object[c.getParameterCount()];
        Class<?>[] types = c.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            // Every int parameter gets the job id, every boolean gets false, the bundle gets the
            // extras and any other parameter gets null, so a second int would also receive the id.
            args[i] = types[i] == int.class ? (Object) id : types[i] == boolean.class ? (Object) false
                    : types[i] == PersistableBundle.class ? extras : null;
        }
        return (JobParameters) c.newInstance(args);
    }
}

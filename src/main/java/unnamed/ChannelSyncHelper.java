/*
 * Keeps one preview channel for the app in the Android TV provider and schedules the jobs that
 * fill it. scheduleChannelSync decides from a remote-config interval and a timestamp in the
 * "zingtv" preferences whether to schedule SyncChannelJobService. SyncChannelTask first deletes
 * the channel stored under "app_default_channel_id". It then finds or creates the channel through
 * getOrCreateChannelId, stores its id under "app_default_channel_id_v2", and schedules
 * SyncProgramsJobService for that id. Both scheduling paths call cancelAll before scheduling, so
 * each one also drops any job left pending by the other.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.quadeno.mp3.data.model.Subscription;

import java.io.IOException;
import java.io.OutputStream;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.recommedation.SyncChannelJobService;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.recommedation.SyncProgramsJobService;

public final class ChannelSyncHelper {
    public static final String[] CHANNEL_PROJECTION = {"_id", "display_name", "browsable"};

    /**
     * Schedules the channel job only when the interval is positive and either no refresh was ever
     * stored or at least that many milliseconds have passed; for example, an interval of 3600000
     * with the last refresh two hours ago passes.
     */
    public static void scheduleChannelSync(Context context) {
        int isAvai;
        long timeRefreshChannel = (RemoteConfigManager.getInstance().remoteConfig.getLong("ts_channel_service_autorefresh"));

        // A zero or negative interval turns channel syncing off entirely.
        if (timeRefreshChannel <= 0L) {
            isAvai = 0;
        } else {
            isAvai = 1;
        }

        long lastTimeRefreshChannel = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getLong("LAST_TIME_REFRESH_CHANNEL", -1L);

        Logger2.tag("SyncChannelTask")
                .debug("timeRefreshChannel..%d", timeRefreshChannel);
        Logger2.tag("SyncChannelTask")
                .debug("lastTimeRefreshChannel..%d", lastTimeRefreshChannel);

        // isTimeReachable is true only when the default -1 comes back, meaning no refresh was ever
        // stored; connectionAvaliable holds whether the elapsed milliseconds reach the interval.
        boolean isTimeReachable = lastTimeRefreshChannel == -1L;
        boolean connectionAvaliable = System.currentTimeMillis() - lastTimeRefreshChannel >= timeRefreshChannel;

        if (isAvai != 0 && (isTimeReachable || connectionAvaliable)) {
            Logger2.tag("SyncChannelTask")
                    .debug("scheduleSyncingChannel task.....to SyncChannelJobService");
            JobInfo.Builder builder;
            ComponentName componentName = new ComponentName(context, SyncChannelJobService.class);
            // Uses job id 101, and network type 1 requires any network connection before the job
            // runs.
            builder = new JobInfo.Builder(101, componentName);
            builder.setRequiredNetworkType(1);

            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                Logger2.tag("SyncChannelTask")
                        .debug("Scheduled channel creation");
                // cancelAll removes every job of this app, including program-sync jobs scheduled
                // by scheduleProgramSync.
                jobScheduler.cancelAll();
                jobScheduler.schedule(builder.build());

                // The timestamp is stored when the job is scheduled, not when it runs, so calls
                // within the next interval are skipped even if the job never runs; nothing is
                // stored when there is no scheduler.
                long reallastTimeRefreshChannel = System.currentTimeMillis();
                context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit().putLong("LAST_TIME_REFRESH_CHANNEL", reallastTimeRefreshChannel).apply();
            }
        } else {
            Logger2.tag("SyncChannelTask")
                    .debug("Ignore SyncChannelJobService. Time is not reachable");
        }
    }


    /**
     * Runs the channel setup off the main thread; it returns false only when remote config
     * disables syncing, and true otherwise, including when an exception was caught and printed.
     */
    public static class SyncChannelTask extends AsyncTask<Void, Void, Boolean> {
        @SuppressLint("StaticFieldLeak")
        public final Context context;

        public SyncChannelTask(Context context) {
            Logger2.tag("SyncChannelTask").debug("Runing task.....");
            this.context = context;
        }

        @Override
        public final Boolean doInBackground(Void... params) {
            Context context = this.context;

            try {
                if (RemoteConfigManager.getInstance().remoteConfig.getLong("ts_channel_service_autorefresh") > 0L) {

                    try {
                        // The key is reset to -1 before the delete, so the delete is tried at most
                        // once even if it throws; any failure is printed and ignored.
                        long oldDefaultChannelId = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getLong("app_default_channel_id", -1L);
                        if (oldDefaultChannelId != -1L) {
                            context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit().putLong("app_default_channel_id", -1L).apply();
                            context.getContentResolver().delete(TvContract.buildChannelUri(oldDefaultChannelId), null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean isAvailable;
                    // With no selection, any row the provider returns counts as an existing
                    // channel; a null cursor counts as none.
                    Cursor cursor = context.getContentResolver().query(TvContract.Channels.CONTENT_URI, ChannelSyncHelper.CHANNEL_PROJECTION, null, null, null);

                    if (cursor != null) {
                        boolean zingChannelExists = cursor.getCount() > 0;
                        cursor.close();
                        isAvailable = zingChannelExists;
                    } else {
                        isAvailable = false;
                    }

                    if (isAvailable) {
                        // When a channel exists, only program syncing is rescheduled, using the
                        // stored id, which is -1 if none was ever stored.
                        if (ConnectivityHelper.isConnected()) {
                            long lastScheduleSyncInitedChannelId = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getLong("app_default_channel_id_v2", -1L);

                            scheduleProgramSync(context, lastScheduleSyncInitedChannelId);
                        }
                    } else {
                        // The subscription only carries the display name and, in status, the
                        // drawable resource used as the logo.
                        Subscription subscription = new Subscription();
                        subscription.name = context.getString(R.string.app_name);
                        subscription.status = R.drawable.app_ic_c;
                        // getOrCreateChannelId returns -1 on failure, and that -1 is still stored.
                        long channelId = ChannelSyncHelper.getOrCreateChannelId(context, subscription);
                        context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit().putLong("app_default_channel_id_v2", channelId).apply();
                        subscription.createdAt = channelId;
                        if (ConnectivityHelper.isConnected()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // On API 26 and above, asks the system to make the channel
                                // browsable.
                                TvContract.requestChannelBrowsable(context, channelId);
                            }

                            scheduleProgramSync(context, channelId);
                        }
                    }

                } else {
                    Logger2.tag("SyncChannelTask").debug("Ignore task.....%d", RemoteConfigManager.getInstance().remoteConfig.getLong("ts_channel_service_autorefresh"));
                    return false;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;

        }


        /**
         * Passes the channel id to the job in its extras and persists the job across reboots; for
         * example, channel 7 gets job id 1007. The cancelAll call also removes channel-sync job
         * 101.
         */
        public static void scheduleProgramSync(Context context, long channelId) {
            ComponentName componentName = new ComponentName(context, SyncProgramsJobService.class);
            // Each channel gets its own job id, offset from the channel sync job
            JobInfo.Builder builder = new JobInfo.Builder((int) (1000L + channelId), componentName);
            builder.setRequiredNetworkType(1);
            builder.setPersisted(true);
            PersistableBundle extras = new PersistableBundle();

            extras.putLong("android.media.tv.extra.CHANNEL_ID", channelId);
            builder.setExtras(extras);

            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancelAll();
                jobScheduler.schedule(builder.build());
            }

        }
    }


    /**
     * Returns the _id of the first channel whose display name equals subscription.name. If there
     * is none, it inserts a preview channel that links to MainActivity, writes its PNG logo and
     * returns the new id. It returns -1 if an exception escapes, such as a failing query or
     * insert.
     */
    public static long getOrCreateChannelId(Context context, Subscription subscription) {
        long channelId = -1L;

        try {
            Cursor cursor = context.getContentResolver().query(TvContract.Channels.CONTENT_URI, CHANNEL_PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ChannelRecord channel = ChannelRecord.fromCursor(cursor);
                    // TextUtils.equals treats two nulls as equal, so a null name matches a channel
                    // with no display name.
                    if (TextUtils.equals(channel.values.getAsString("display_name"), subscription.name)) {
                        Long existingId = channel.values.getAsLong("_id");
                        if (existingId != null) {
                            existingId.longValue();
                        }
                        cursor.close();
                        // A matching row with a null _id yields -1 rather than a new channel.
                        Long matchedId = channel.values.getAsLong("_id");
                        if (matchedId == null) {
                            return channelId;
                        }
                        return matchedId;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

            ContentValues channelValues = new ContentValues();
            channelValues.put("type", "TYPE_PREVIEW");
            channelValues.put("display_name", subscription.name);

            Intent alarmIntent = new Intent(MainApplication.getAppContext(), MainActivity.class);
            // Flag 1 is Intent.URI_INTENT_SCHEME, giving an "intent:" string that the TV launcher
            // can use to open the app.
            String intentName = alarmIntent.toUri(1);
            Uri uri = Uri.parse(intentName);
            String uriInString = uri == null ? null : uri.toString();
            channelValues.put("app_link_intent_uri", uriInString);

            ChannelRecord channelRecord = new ChannelRecord();
            channelRecord.values = channelValues;
            Uri channelUri = context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, channelRecord.toContentValues());
            long newChannelId = ContentUris.parseId(channelUri);

            int id = subscription.status;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            Uri logoUri = TvContract.buildChannelLogoUri(newChannelId);

            try {
                OutputStream outputStream = context.getContentResolver().openOutputStream(logoUri);

                // On any error the stream is closed, any close failure is added as suppressed, and
                // the error is rethrown. Types other than those caught below reach the outer
                // catch, which returns -1 even though the channel was inserted.
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                } catch (Throwable throwable) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Throwable closeError) {
                            throwable.addSuppressed(closeError);
                        }
                    }

                    throw throwable;
                }

                outputStream.close();
            } catch (SQLiteException | IOException | NullPointerException ignored) {
                // The channel is already created; a logo that could not be written is ignored
            }
            return newChannelId;
        } catch (Exception e) {
            return channelId;
        }
    }
}

/*
 * Keeps one preview channel for the app on the Android TV home screen and schedules the background
 * jobs that refresh it. scheduleChannelSync runs first: it reads the remote refresh interval and
 * the last refresh time from preferences, and once the interval has passed it schedules the
 * channel sync job. ChannelSyncTask then runs off the main thread. It deletes a channel whose id
 * is kept under the older preference key, and it creates the preview channel when the provider
 * holds no channels. After that it schedules the programs job for the channel id. Both job paths
 * call cancelAll before they schedule, so each one replaces any job the app has pending.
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
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.quadeno.mp3.data.model.Subscription;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.recommedation.SyncChannelJobService;
import vng.zing.mp3.recommedation.SyncProgramsJobService;

public final class ChannelSync {

  /**
   * Only the row count and the display_name column are read from these columns: countChannels
   * counts the rows, and createPreviewChannel matches on the name.
   */
  private static final String[] CHANNEL_PROJECTION = {
      "_id",
      "display_name",
      "browsable",
  };

  /**
   * Drops the stored refresh timestamp; commit writes it synchronously, so the next
   * scheduleChannelSync call on any thread sees the key gone.
   */
  public static void clearLastRefreshTime(Context context) {
    final SharedPreferences.Editor editor = PreferenceHelper.getEditor(context);
    editor.remove("LAST_TIME_REFRESH_CHANNEL");
    editor.commit();
  }

  /**
   * Raw AsyncTask whose background result is the Boolean from runSync: false only when the remote
   * interval disables syncing, true otherwise, even if a step threw.
   */
  public static class ChannelSyncTask extends AsyncTask {

    /**
     * The context is held for the task's whole run and is used for the content resolver,
     * preferences, strings and JobScheduler.
     */
    @SuppressLint("StaticFieldLeak") private final Context context;

    @Override
    protected Object doInBackground(Object[] params) {
      return this.runSync();
    }

    protected ChannelSyncTask(Context context) {
      byp.dE("SyncChannelTask").d("Runing task.....");
      this.context = context;
    }

    /**
     * Any exception after the interval check is printed and swallowed, so a failed delete, query
     * or insert still ends with true.
     */
    private Boolean runSync() {
      try {
        // A non-positive interval turns the whole task off, which is the same rule
        // scheduleChannelSync uses to skip scheduling.
        if (RemoteConfigManager.getInstance().getChannelAutoRefreshMillis() <= 0) {
          byp.dE("SyncChannelTask").d("Ignore task.....%d",
              RemoteConfigManager.getInstance().getChannelAutoRefreshMillis());
          return false;
        }

        try {
          long channelId =
              PreferenceHelper.getLong2(this.context, "app_default_channel_id");
          // The preference is reset to -1 before the delete, so a delete that throws is not
          // retried on the next run.
          if (channelId != -1) {
            PreferenceHelper.putLong2(this.context, "app_default_channel_id", -1L);

            this.context.getContentResolver().delete(TvContract.buildChannelUri(channelId),
                null, null);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        // Any existing channel row counts, so no new channel is created once the provider returns
        // at least one row for this app.
        if (countChannels(this.context) > 0) { // channels created

          if (AndroidUtils.isSupported()) {
            long channelIdOld =
                PreferenceHelper.getLong2(this.context, "app_default_channel_id_v2");
            // The id stored under the v2 key is reused here; it is the id written when this task
            // created the channel.
            scheduleProgramsJob(this.context, channelIdOld);
          }
        } else { // create new channels

          Subscription channel = new Subscription();
          channel.name = context.getString(R.string.app_name);
          // status carries the logo drawable id, which createPreviewChannel decodes into the
          // channel logo.
          channel.status = R.drawable.app_ic_c;

          long channelId = createPreviewChannel(this.context, channel);
          // createPreviewChannel can return -1 on failure, and -1 is then stored and passed to the
          // programs job unchanged.
          PreferenceHelper.putLong2(this.context, "app_default_channel_id_v2",
              channelId);

          // update new channel id
          channel.subscribedAt = channelId;

          if (AndroidUtils.isSupported()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              // Asks the system to make the new channel visible on the home screen; this call
              // exists only from API 26.
              TvContract.requestChannelBrowsable(context, channelId);
            }

            scheduleProgramsJob(this.context, channelId);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      return true;
    }

    /**
     * Schedules a job that any network connection can satisfy and that receives the channel id as
     * an extra.
     */
    private static void scheduleProgramsJob(Context context, long channelId) {
      ComponentName serviceComponent = new ComponentName(context, SyncProgramsJobService.class);

      // The job id is 1000 plus the channel id, cast to int: channel 7 gives job 1005, and a
      // failed create (-1) gives 999.
      JobInfo.Builder builder =
          new JobInfo.Builder((int) (1000 + channelId), serviceComponent); // job id derived from the channel id
      builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

      // A persisted job survives a device reboot.
      builder.setPersisted(true);

      PersistableBundle pb = new PersistableBundle();
      // The key has the same value as TvContract.EXTRA_CHANNEL_ID, which the job service reads
      // back.
      pb.putLong(
          "android.media.tv.extra.CHANNEL_ID",
          channelId
      );
      builder.setExtras(pb);

      JobScheduler jobScheduler =
          (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

      if (jobScheduler != null) {
        // cancelAll removes every pending job of this app, including the channel sync job 101,
        // before the programs job is scheduled.
        jobScheduler.cancelAll();
        jobScheduler.schedule(builder.build());
      }
    }
  }

  /**
   * Count how many channels created
   */
  private static int countChannels(Context context) {
    // Returns 0 when the resolver gives no cursor; the cursor is closed once it has been counted.
    int count = 0;

    Cursor cursor;
    try {
      cursor = context.getContentResolver().query(ChannelsContract.b.CONTENT_URI,
          CHANNEL_PROJECTION, null, null, null);
    } catch (Throwable t) {
      throw t;
    }

    if (cursor != null) {
      count = cursor.getCount();
      cursor.close();
    }

    return count;
  }

  /**
   * Schedule SyncChannelJobService once the refresh interval has elapsed
   */
  public static void scheduleChannelSync(Context context) {

    // A non-positive interval makes checkReachTime false, and then nothing is scheduled whatever
    // the last time was.
    long timeRefreshChannel = RemoteConfigManager.getInstance().getChannelAutoRefreshMillis();
    boolean checkReachTime = timeRefreshChannel > 0;

    long lastTimeRefreshChannel =
        PreferenceHelper.getLong2(context, "LAST_TIME_REFRESH_CHANNEL");

    byp.dE("SyncChannelTask").d("timeRefreshChannel..%d", timeRefreshChannel);
    byp.dE("SyncChannelTask").d("lastTimeRefreshChannel..%d", lastTimeRefreshChannel);

    // With an interval of 3,600,000 ms and a last refresh at T, a call at T+4,000,000 passes
    // (4,000,000 ≥ 3,600,000) and a call at T+1,000,000 does not. A stored -1 always passes.
    boolean pass = checkReachTime && (lastTimeRefreshChannel == -1 || System.currentTimeMillis()
        - lastTimeRefreshChannel >= timeRefreshChannel);

    if (pass) {
      byp.dE("SyncChannelTask").d("scheduleSyncingChannel task.....to SyncChannelJobService");

      ComponentName serviceComponent = new ComponentName(context, SyncChannelJobService.class);

      // A fixed id, so a new schedule replaces the earlier channel sync job.
      JobInfo.Builder builder = new JobInfo.Builder(101,
          serviceComponent); // JOB_ID
      builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

      JobScheduler jobScheduler =
          (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

      if (jobScheduler != null) {
        byp.dE("SyncChannelTask").d("Scheduled channel creation");
        jobScheduler.cancelAll();
        jobScheduler.schedule(builder.build());

        // The timestamp is written only when a scheduler was found, so without a scheduler the
        // next call tries again.
        PreferenceHelper.putLong2(context, "LAST_TIME_REFRESH_CHANNEL",
            System.currentTimeMillis());
      }
    } else {
      byp.dE("SyncChannelTask").d("Ignore SyncChannelJobService. Time is not reachable");
    }
  }

  /**
   * Create preview channel, or return the id of an existing one with the same name.
   * Returns -1 on failure.
   */
  private static long createPreviewChannel(Context context, Subscription channel) {
    long channelId = -1;
    try {
      Cursor cursor = context.getContentResolver()
          .query(ChannelsContract.b.CONTENT_URI, CHANNEL_PROJECTION, null, null, null);

      // Scans every channel row and returns the first id whose display_name equals the given name;
      // this keeps a second task run from inserting a duplicate.
      if (cursor != null && cursor.moveToFirst()) {
        do {
          mn ch = mn.c(cursor);
          if (TextUtils.equals(ch.afk.getAsString("display_name"), channel.name)) {
            long existingId = ch.getId();
            cursor.close();
            return existingId;
          }
        } while (cursor.moveToNext());
      }
      if (cursor != null) {
        cursor.close();
      }

      mn.a builder = new mn.a();
      builder.I("TYPE_PREVIEW")
          .J(channel.name);

      Intent intent = new Intent(MainApplication.getAppContext(), MainActivity.class);

      // The launch intent for the main activity is serialized as an intent: URI and handed to the
      // builder as the channel's link.
      builder.f(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

      ContentValues values = new ContentValues(builder.jg().afk);
      // drop columns the provider does not accept on this platform version
      if (Build.VERSION.SDK_INT < 23) {
        values.remove("app_link_color");
        values.remove("app_link_text");
        values.remove("app_link_icon_uri");
        values.remove("app_link_poster_art_uri");
        values.remove("app_link_intent_uri");
        values.remove("internal_provider_flag1");
        values.remove("internal_provider_flag2");
        values.remove("internal_provider_flag3");
        values.remove("internal_provider_flag4");
      }
      if (Build.VERSION.SDK_INT < 26) {
        values.remove("internal_provider_id");
        values.remove("transient");
        values.remove("configuration_display_order");
        values.remove("system_channel_key");
      }
      // protected columns
      values.remove("browsable");
      values.remove("locked");
      values.remove("system_approved");

      Uri inserted = context.getContentResolver()
          .insert(ChannelsContract.b.CONTENT_URI, values);

      // A null insert result ends in the catch and returns -1; a logo failure after the row was
      // inserted still returns the inserted id.
      channelId = ContentUris.parseId(inserted);
      // The logo is decoded from the drawable id carried in status and written for the inserted
      // channel id.
      final Bitmap bitmap =
          BitmapFactory.decodeResource(context.getResources(), channel.status);
      ChannelLogos.writeLogo(context, channelId, bitmap);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return channelId;
  }
}

/*
 * Runs a ChannelSyncHelper.SyncChannelTask as a scheduled job and keeps it in syncTask so a stop
 * request can cancel it; the job is reported finished, without a retry, once the task's
 * onPostExecute runs.
 */
package vng.zing.mp3.recommedation;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;

import unnamed.ChannelSyncHelper;

import vng.zing.mp3.MainApplication;

public class SyncChannelJobService extends JobService {
    public ChannelSyncHelper.SyncChannelTask syncTask;

    @SuppressLint("StaticFieldLeak")
    @Override
    public final boolean onStartJob(final JobParameters params) {
        syncTask = new ChannelSyncHelper.SyncChannelTask(MainApplication.getAppContext()) {
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                SyncChannelJobService.this.jobFinished(params, false);

            }
        };
        syncTask.execute();
        // True tells the scheduler the work goes on in the background until jobFinished is called.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        if (syncTask != null) {
            syncTask.cancel(true);
        }
        // Returning true asks the scheduler to run the stopped job again later.
        return true;
    }
}

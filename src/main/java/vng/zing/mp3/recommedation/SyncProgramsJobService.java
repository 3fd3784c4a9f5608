package vng.zing.mp3.recommedation;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import com.google.gson.Gson;

public class SyncProgramsJobService extends JobService {
    @Override
    public final boolean onStartJob(final JobParameters params) {
        long channelId = -1;
        Gson gsonBuilder = new Gson();

        if (params != null) {
            PersistableBundle bundle = params.getExtras();
            channelId = bundle.getLong("android.media.tv.extra.CHANNEL_ID", -1);
        }

        // A channel id of -1 means the extra was absent or params were null; such a job ends at
        // once.
        if (channelId == -1) {
            jobFinished(params, false);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // True asks the scheduler to reschedule the job that was stopped.
        return true;
    }
}

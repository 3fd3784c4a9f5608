package vng.zing.mp3.recommedation;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;
import android.util.Base64;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadeno.mp3.data.model.Recommendation;
import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.helper.RestApi;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import vng.zing.mp3.activity.MainActivity;


public class SyncProgramsJobService extends JobService {
    public Disposable publishing;

    /**
     * Plain JSON of the app's models: the programs' payload (MainActivity reads it back) and the
     * server config kept across starts. An item's source info (a framework bundle) stays out of
     * it, and so does ZingBase.link, which ZingSong declares again.
     */
    public static final Gson payloadGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override public boolean shouldSkipField(FieldAttributes f) { return f.getDeclaringClass() == ZingBase.class && f.getName().equals("link"); }
        @Override public boolean shouldSkipClass(Class<?> c) { return c == SourceInfo.class; }
    }).create();

    @Override
    public final boolean onStartJob(final JobParameters params) {
        long channelId = -1;

        if (params != null) {
            PersistableBundle bundle = params.getExtras();
            channelId = bundle.getLong(TvContract.EXTRA_CHANNEL_ID, -1);
        }

        // A channel id of -1 means the extra was absent or params were null; such a job ends at
        // once.
        if (channelId == -1) {
            jobFinished(params, false);
            return false;
        } else {
            final long channel = channelId;
            // The promoted items become the channel's preview programs; the job ends once they are
            // written, and is retried when the request fails.
            publishing = RestApi.getInstance().getPromoteItems2()
                    .subscribeOn(Schedulers.io())
                    .subscribe(recommendations -> {
                        publishPrograms(channel, recommendations, payloadGson);
                        jobFinished(params, false);
                    }, e -> jobFinished(params, true));
            return true;
        }
    }

    /**
     * Replaces the channel's programs with one program per promoted item. A program opens
     * MainActivity with the item as Base64 JSON in EXTRA_CHANNEL_SONG, _VIDEO or _PLAYLIST, by the
     * recommendation's kind (songs 0 and 11, videos 1, albums 2 and 3).
     */
    public final void publishPrograms(long channelId, ArrayList<Recommendation> recommendations, Gson gson) {
        getContentResolver().delete(TvContract.buildPreviewProgramsUriForChannel(channelId), null, null);
        int weight = 0;
        for (Recommendation recommendation : recommendations) {
            String extra = recommendation.kind == 1 ? "EXTRA_CHANNEL_VIDEO"
                    : recommendation.kind == 2 || recommendation.kind == 3 ? "EXTRA_CHANNEL_PLAYLIST" : "EXTRA_CHANNEL_SONG";
            if (recommendation.items == null) continue;
            for (ZingBase item : recommendation.items) {
                Intent open = new Intent(this, MainActivity.class).putExtra("EXTRA_CHANNEL", true)
                        .putExtra(extra, Base64.encodeToString(gson.toJson(item).getBytes(), Base64.NO_PADDING));
                ContentValues values = new ContentValues();
                values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
                values.put(TvContract.PreviewPrograms.COLUMN_TYPE, recommendation.kind == 1 ? TvContract.PreviewPrograms.TYPE_CLIP : TvContract.PreviewPrograms.TYPE_TRACK);
                values.put(TvContract.PreviewPrograms.COLUMN_TITLE, item.title);
                values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, item.thumbnail);
                values.put(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, item.getId());
                values.put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, open.toUri(Intent.URI_INTENT_SCHEME));
                values.put(TvContract.PreviewPrograms.COLUMN_WEIGHT, 1000 - weight++);
                getContentResolver().insert(TvContract.PreviewPrograms.CONTENT_URI, values);
            }
        }
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        if (publishing != null) {
            publishing.dispose();
        }
        // True asks the scheduler to reschedule the job that was stopped.
        return true;
    }
}

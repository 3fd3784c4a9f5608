/*
 * Static helpers and one stateless singleton that also serves as a callback for several
 * interfaces. The emit helpers share an AtomicInteger work counter and an AtomicThrowable, so only
 * one thread at a time reaches the observer. The JSON helpers turn songs, artists and albums into
 * short-keyed JSONObjects, and the parse methods read the same keys back. Other helpers cover
 * colour conversion between sRGB, XYZ and L*, an encoded duration value and its text form,
 * coroutine launch and resume, CardView shadow padding, and a server-config request chain. The
 * overridden instance methods build on the same static state.
 */
package unnamed;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.cardview.widget.CardView;
import androidx.cardview.widget.CardView$a;
import androidx.datastore.preferences.protobuf.ByteString;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.stream.JsonToken;
import com.quadeno.mp3.data.model.RecentAlbum;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVersionList;
import com.quadeno.mp3.helper.RestApi;

import io.reactivex.rxjava3.internal.util.AtomicThrowable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.time.DurationUnit;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.internal.ThreadContextKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vng.zing.mp3.ServerConfigHelper;
import vng.zing.mp3.ServerConfigSubscriber;

public class MediaUtils2 implements ValueCallback, SuccessContinuation, CompletionCallback, ValueMapper, ObjectFactory {

    /**
     * Labelled sentinel objects made once at class load; being static final, every reader sees the
     * same instance of each.
     */
    public static final MarkerSymbol offerSuccess;
    public static final MarkerSymbol offerFailed;
    public static final MarkerSymbol pollFailed;
    public static final MarkerSymbol onCloseHandlerInvoked;

    static {
        onCloseHandlerInvoked = new MarkerSymbol("ON_CLOSE_HANDLER_INVOKED");
        offerSuccess = new MarkerSymbol("OFFER_SUCCESS");
        offerFailed = new MarkerSymbol("OFFER_FAILED");
        pollFailed = new MarkerSymbol("POLL_FAILED");
    }

    public static final MarkerSymbol removedTask = new MarkerSymbol("REMOVED_TASK");
    public static final MarkerSymbol closedEmpty = new MarkerSymbol("CLOSED_EMPTY");
    public static final MarkerSymbol nullSymbol = new MarkerSymbol("NULL");

    /**
     * The caller that moves wip from 0 to 1 calls error.d(observer). Any other caller only raises
     * the counter, and a running emitNextSerialized sees that rise when it decrements and then
     * calls error.d itself.
     */
    public static void completeSerialized(EventObserver observer, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            error.d(observer);
        }
    }
    /**
     * The counter is claimed only when error.a accepts the throwable (returns true). A throwable
     * it rejects leaves wip untouched and reaches nobody.
     */
    public static void emitErrorOnce(EventObserver observer, Throwable throwable, AtomicInteger wip, AtomicThrowable error) {
        if (error.a(throwable)) {
            if (wip.getAndIncrement() == 0) {
                error.d(observer);
            }
        }
    }
    /**
     * The fast path runs only when wip reads 0 and the CAS wins; otherwise t is not passed to
     * onNext. If a completion or error raised wip during onNext (for example to 2), the decrement
     * leaves 1, so this thread calls error.d.
     */
    public static void emitNextSerialized(EventObserver observer, Object t, AtomicInteger wip, AtomicThrowable error) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            observer.onNext(t);
            if (wip.decrementAndGet() != 0) {
                error.d(observer);
            }
        }
    }

    /**
     * Runs only when there is a connection and the editor has no hint yet. It walks up ancestors
     * while they are Views and takes the hint of the first HintOwner, even a null one. It stops at
     * the first parent that is not a View.
     */
    public static void applyHintTextFromParent(View view, EditorInfo editorInfo, InputConnection inputConnection) {
        if (inputConnection == null || editorInfo.hintText != null) return;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof HintOwner) {
                editorInfo.hintText = ((HintOwner) parent).getHint();
                return;
            }
        }
    }
    /**
     * The class has no instance fields, so this and the other shared instances differ only by
     * identity.
     */
    public static final MediaUtils2 INSTANCE = new MediaUtils2();
    /**
     * Keys match those read by parseArtist. For artistType 2 or 4 the artist's own id is written
     * as oaId, so an artist with type 2 and id "x" gets oaId "x". A JSONException is printed and
     * the object filled so far is returned.
     */
    public static JSONObject artistToJson(ZingArtist artist) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", artist.id);
            obj.put("oaId", artist.artistType == 2 || artist.artistType == 4 ? artist.id : artist.oaId);
            obj.put("ttl", artist.title);
            obj.put("thumb", artist.thumbnail);
            obj.put("subCount", artist.subscriberCount);
            obj.put("artistType", artist.artistType);
            obj.put("playlistId", artist.playlistId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Writes the keys that parseSong reads, except check128, which parseSong reads but this never
     * writes. Org.json drops a key whose value is null, so null fields leave no entry at all.
     */
    public static JSONObject songToJson(ZingSong song) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", song.getId());
            obj.put("zId", song.zingId);
            obj.put("ttl", song.title);
            obj.put("desc", song.description);
            obj.put("thumb", song.thumbnail);
            obj.put("bigThumb", song.bigThumbnail);
            obj.put("link", song.link);
            obj.put("art", song.artistNames);
            obj.put("artId", song.artistIds);
            obj.put("vn", song.vn);
            obj.put("alb", song.getAlbumTitle());
            // A null or empty albumIds passes through. Otherwise each "~~~" separator becomes a
            // comma, so "a~~~b" is written as "a,b".
            obj.put("albId",
                    TextUtils.isEmpty((CharSequence) song.albumIds) ?
                            song.albumIds :
                            song.albumIds.contains("~~~") ?
                                    song.albumIds.replace("~~~", ",") : song.albumIds);
            obj.put("albThumb", song.albumThumbnail);
            obj.put("g", song.genres);
            obj.put("gid", song.genreIds);
            obj.put("gthumbs", song.genreThumbnails);
            obj.put("rel", song.releaseDate);
            obj.put("dur", song.duration);
            obj.put("lrc", song.lyricsUrl);
            obj.put("ofl", song.offline);
            obj.put("fav", song.favorite);
            obj.put("has64", song.has64);
            obj.put("has128", song.has128);
            obj.put("has320", song.has320);
            obj.put("hasLl", song.hasLossless);
            obj.put("hasShortTone", song.hasShortTone);
            obj.put("st", song.status);
            obj.put("dSt", song.downloadStatus);
            obj.put("sSt", song.streamStatus);
            obj.put("noAd", song.noAd);
            obj.put("moDate", song.modifiedDate);
            obj.put("noMpa", song.noMpa);
            obj.put("radioPid", song.radioPid);
            obj.put("md5", song.md5);
            obj.put("altPath", song.altPath);
            obj.put("disSPlatform", song.disSPlatform);
            obj.put("disDPlatform", song.disDPlatform);
            obj.put("copyright", song.copyright);
            obj.put("ownerId", song.ownerId);
            obj.put("euId", song.getEuId());
            obj.put("ptect", song.protect);
            obj.put("boolAttrs", song.boolAttrs);
            obj.put("privacy", song.privacy);
            obj.put("preRel", song.preRelease);
            obj.put("relTime", song.releaseTime);
            obj.put("lyVer", song.lyricsVersion);

            // Stays null unless the source has extras, so a song with no source writes null for
            // src, srcId and sxtra, which removes those keys.
            String sxtraValue = null;
            SourceInfo src = song.source;
            if (src != null) {
                obj.put("src", src.source);
                obj.put("srcId", src.sourceId);

                BaseBundle sxtras = src.extras;
                if (sxtras != null) {
                    Set<String> keys = sxtras.keySet();
                    // A bundle with no keys is stored as an empty string rather than "{}".
                    if (keys == null || keys.size() <= 0) {
                        sxtraValue = "";
                    } else {
                        JSONObject sxtraObj = new JSONObject();
                        try {
                            for (String key : keys) {
                                sxtraObj.put(key, sxtras.get(key));
                            }
                        } catch (Exception e) {
                            // keep the extras copied so far
                        }
                        // Keys copied before any failure are still serialized.
                        sxtraValue = sxtraObj.toString();
                    }
                }
                obj.put("sxtra", sxtraValue);
            } else {
                obj.put("src", sxtraValue);
                obj.put("srcId", sxtraValue);
                obj.put("sxtra", sxtraValue);
            }

            // The artists array is written only for a non-empty list, so a song without artists
            // has no "artists" key rather than an empty array.
            if (song.artists != null && !MediaUtils2.isEmptyCollection(song.artists)) {
                JSONArray artistsObj = new JSONArray();

                for (ZingArtist artist : song.artists) {
                    artistsObj.put(artistToJson(artist));
                }
                obj.put("artists", artistsObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * album.user must be non-null. A null user throws NullPointerException, which the
     * JSONException handler does not catch.
     */
    public static JSONObject albumToJson(RecentAlbum album) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", album.id);
            obj.put("zId", album.zingId);
            obj.put("ttl", album.title);
            obj.put("thumb", album.thumbnail);
            obj.put("bigThumb", album.getLargeThumbnail());
            obj.put("art", album.artistNames);
            obj.put("link", album.link);
            obj.put("isAlb", album.isAlbum);
            obj.put("tracks", album.trackCount);
            obj.put("uNa", album.user.name);
            obj.put("moDate", album.modifiedDate);
            obj.put("ofl", album.offline);
            obj.put("boolAttrs", album.boolAttrs);
            obj.put("cMoDate", album.contentModifiedDate);
            obj.put("privacy", album.privacy);
            obj.put("playAllShuffle", album.playAllShuffle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Missing keys give empty strings and zeros, except oaId, which falls back to null so a
     * missing value stays distinguishable from an empty one.
     */
    public static ZingArtist parseArtist(JSONObject obj) {
        ZingArtist artist = new ZingArtist();
        artist.id = obj.optString("id");
        artist.oaId = obj.optString("oaId", null);
        artist.title = obj.optString("ttl");
        artist.thumbnail = obj.optString("thumb");
        artist.subscriberCount = obj.optInt("subCount");
        artist.artistType = obj.optInt("artistType");
        artist.playlistId = obj.optString("playlistId");
        return artist;
    }

    /**
     * Reads the keys written by songToJson. A JSONException stops the parse and returns the song
     * with the fields filled so far.
     */
    public static ZingSong parseSong(JSONObject obj) {
        ZingSong song = new ZingSong();
        try {
            song.id = obj.optString("id");
            song.zingId = obj.optString("zId");
            song.title = obj.optString("ttl");
            song.description = obj.optString("desc");
            song.thumbnail = obj.optString("thumb");
            song.bigThumbnail = obj.optString("bigThumb");
            song.link = obj.optString("link");
            song.artistNames = obj.optString("art");
            song.artistIds = obj.optString("artId");
            song.vn = obj.optBoolean("vn");
            song.albumTitle = obj.optString("alb");
            song.albumIds = obj.optString("albId");
            song.albumThumbnail = obj.optString("albThumb");
            song.genres = obj.optString("g");
            song.genreIds = obj.optString("gid");
            song.genreThumbnails = obj.optString("gthumbs");
            song.releaseDate = obj.optLong("rel");
            song.duration = obj.optLong("dur");
            song.lyricsUrl = obj.optString("lrc");
            song.offline = obj.optBoolean("ofl");
            song.favorite = obj.optBoolean("fav");
            song.has64 = obj.optBoolean("has64");
            // has128 is false only when check128 is true and has128 is not. For example, {} gives
            // true and {"check128":true} gives false. A record written by songToJson has no
            // check128 key, so it reads back as true.
            song.has128 = !obj.optBoolean("check128") || obj.optBoolean("has128");
            song.has320 = obj.optBoolean("has320");
            song.hasLossless = obj.optBoolean("hasLl");
            song.hasShortTone = obj.optBoolean("hasShortTone");
            song.status = obj.optInt("st");
            song.downloadStatus = obj.optInt("dSt");
            song.streamStatus = obj.optInt("sSt");
            song.noAd = obj.optBoolean("noAd");
            song.modifiedDate = obj.optLong("moDate");

            // A SourceInfo is attached even when the record had no src keys, in which case source
            // and sourceId are empty strings.
            SourceInfo source = new SourceInfo();
            source.source = obj.optString("src");
            source.sourceId = obj.optString("srcId");
            source.extras = BundleJsonUtils.toBundle(obj.optString("sxtra"));
            song.setSource(source);

            song.noMpa = obj.optBoolean("noMpa");
            song.radioPid = obj.optString("radioPid");
            song.md5 = obj.optString("md5");
            song.altPath = obj.optString("altPath");
            song.disSPlatform = obj.optInt("disSPlatform");
            song.disDPlatform = obj.optInt("disDPlatform");
            song.copyright = obj.optString("copyright");
            song.ownerId = obj.optString("ownerId");
            song.euId = obj.optString("euId");
            song.protect = obj.optBoolean("ptect");
            song.boolAttrs = obj.optLong("boolAttrs");
            song.privacy = obj.optInt("privacy");
            song.lyricsVersion = obj.optInt("lyVer");
            song.preRelease = obj.optLong("preRel");
            song.releaseTime = obj.optLong("relTime");

            // The list is created on the first element, so an empty or missing array leaves
            // song.artists untouched. An element that is not an object throws JSONException, and
            // the artists parsed before it are kept.
            JSONArray artistsObj = obj.optJSONArray("artists");
            if (artistsObj != null) {
                for (int i = 0; i < artistsObj.length(); ++i) {
                    ZingArtist artist = parseArtist(artistsObj.getJSONObject(i));
                    if (song.artists == null) {
                        song.artists = new ArrayList<ZingArtist>();
                    }
                    song.artists.add(artist);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return song;
    }

    /**
     * Undoes the sRGB transfer curve on a 0–255 channel and scales the result to 0–100. For
     * example, 255 gives 100 and 0 gives 0; values at or below 0.04045 (about 10/255) use the
     * linear segment.
     */
    public static float channelToLinearLuminance(int c8) {
        float c0 = c8 / 255f;
        return 100f *
                (c0 <= 0.04045f ? c0 / 12.92f : (float) Math.pow((c0 + 0.055f) / 1.055f, 2.4f));
    }

    /**
     * Gives Y for L* 50: ((50+16)/116)^3 × 100, about 18.42.
     */
    public static float midGreyLuminance() {
        return 100f * (float) Math.pow((50.0f + 16.0) / 116.0, 3.0);
    }

    /**
     * Linear sRGB to XYZ, applied row by row to channels on the 0–100 scale. The middle row sums
     * to 1, so white (100,100,100) gives Y = 100.
     */
    public static final float[][] RGB_TO_XYZ_MATRIX = {
            {0.41233894f, 0.35762063f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.9503448f}
    };

    /**
     * D65 reference white with Y scaled to 100, used to scale the L* factors into XYZ.
     */
    public static final float[] D65_WHITE_POINT = {95.047f, 100f, 108.883f};

    /**
     * CONE_TO_XYZ_MATRIX undoes this matrix. For example, the first row times the first column of
     * that matrix comes to about 1.
     */
    public static final float[][] XYZ_TO_CONE_MATRIX = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    public static final float[][] CONE_TO_XYZ_MATRIX = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}
    };


    /**
     * L* below 1 gives opaque black and above 99 gives opaque white. Otherwise fx = (L*+16)/116.
     * The X and Z factors take fx³ when it exceeds 216/24389 and the linear form
     * (116fx−16)/903.2963 otherwise. For L* 50, fx ≈ 0.569 and every factor ≈ 0.1842, so XYZ ≈
     * (17.51, 18.42, 20.06) goes to argbFromXyz.
     */
    public static int lstarToArgb(float lstar) {
        if (lstar < 1f) {
            return 0xFF000000;
        } else if (lstar > 99f) {
            return 0xFFFFFFFF;
        }

        float fx = (lstar + 16f) / 116f;
        float fy = lstar > 8f ? (fx * fx * fx) : (lstar / 903.2963f);
        float f2 = fx * fx * fx;
        boolean f2Cubic = f2 > 0.008856452f;
        float fz = f2Cubic ? f2 : ((fx * 116f - 16f) / 903.2963f);
        float xr = f2Cubic ? f2 : ((fx * 116f - 16f) / 903.2963f);

        return ColorUtil.argbFromXyz(
                xr * D65_WHITE_POINT[0],
                fy * D65_WHITE_POINT[1],
                fz * D65_WHITE_POINT[2]
        );
    }

    public static final MediaUtils2 sharedInstanceOne = new MediaUtils2();
    public static final MediaUtils2 sharedInstanceTwo = new MediaUtils2();

    /**
     * Looks up Looper by reflection so the class loads where Android classes are absent. Each of
     * the four checked reflection failures gives false, and any other exception propagates.
     */
    public static boolean hasMainLooper() {
        try {
            return Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
    }

    // Encodes the value as a duration: nanoseconds shifted left, or clamped milliseconds shifted left plus one.
    public static final long toDurationFromInt(int value, DurationUnit unit) {
        // Units up to SECONDS always fit: Integer.MAX_VALUE seconds is about 2.1e18 ns, below the
        // 4.6e18 limit. For example, 3 SECONDS becomes 3e9 ns, stored as 6e9.
        if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
            return AppUtils.convertDuration(value, unit, DurationUnit.NANOSECONDS) << 1;
        }
        // The nanosecond ceiling is expressed in the caller's unit. For MINUTES that is about
        // 76,861,433, so a larger int of minutes falls through to the millisecond form.
        long maxNsInUnit = AppUtils.convertDuration(4611686018426999999L, DurationUnit.NANOSECONDS, unit);
        long valueInUnit = value;
        LongStepRange range = new LongClosedRange(-maxNsInUnit, maxNsInUnit);
        if (-maxNsInUnit <= valueInUnit && valueInUnit <= range.last) {
            return AppUtils.convertDuration(valueInUnit, unit, DurationUnit.NANOSECONDS) << 1;
        }
        // Millisecond values are clamped to ±(2^62−1), so the shift and the +1 tag bit cannot
        // overflow a long.
        DurationUnit unit2 = DurationUnit.MILLISECONDS;
        long converted = unit2.d().convert(valueInUnit, unit.d());
        if (converted < -4611686018427387903L) {
            converted = -4611686018427387903L;
        }
        if (converted > 4611686018427387903L) {
            converted = 4611686018427387903L;
        }

        return (converted << 1) + 1;
    }
    /**
     * Picks s, ms or µs by magnitude and rounds half away from zero; the negative branches
     * subtract the half-step before truncating division. The 999500 and 999500000 bounds switch
     * unit where rounding would give 1000. For example, 1,500,000 gives "  2 ms", -1500 gives " -2
     * µs", and 0 gives "  0 µs". The result is right-aligned to width 6.
     */
    public static final String formatDuration(long nanos) {
        Object[] objArr;
        String msTxt = " ms";
        String sTxt = " s ";
        String timeStr;
        if (nanos <= -999500000) {
            objArr = new Object[1];
            StringBuilder builder = new StringBuilder();
            builder = builder.append((long) ((nanos - 500000000) / 1000000000)).append(sTxt);
            timeStr = builder.toString();
            objArr[0] = timeStr;
        } else if (nanos <= -999500) {
            objArr = new Object[1];
            StringBuilder builder = new StringBuilder();
            builder = builder.append((long) ((nanos - 500000) / 1000000)).append(msTxt);
            timeStr = builder.toString();
            objArr[0] = timeStr;
        } else if (nanos <= 0) {
            objArr = new Object[1];
            StringBuilder builder = new StringBuilder();
            builder = builder.append((long) ((nanos - 500) / 1000)).append(" µs");
            timeStr = builder.toString();
            objArr[0] = timeStr;
        } else if (nanos < 999500) {
            objArr = new Object[1];
            StringBuilder builder = new StringBuilder();
            builder = builder.append((long) ((nanos + 500) / 1000)).append(" µs");
            timeStr = builder.toString();
            objArr[0] = timeStr;
        } else if (nanos < 999500000) {
            objArr = new Object[1];
            StringBuilder builder = new StringBuilder();
            builder = builder.append((long) ((nanos + 500000) / 1000000)).append(msTxt);
            timeStr = builder.toString();
            objArr[0] = timeStr;
        } else {
            objArr = new Object[1];
            StringBuilder builder = new StringBuilder();
            builder = builder.append((long) ((nanos + 500000000) / 1000000000)).append(sTxt);
            timeStr = builder.toString();
            objArr[0] = timeStr;
        }
        return String.format("%6s", Arrays.copyOf(objArr, objArr.length));
    }

    /**
     * Returns a new ExecutorDispatcher wrapping the given executor, whatever its type.
     */
    public static final ExecutorDispatcher createDispatcher(Executor executor) {
        if (executor instanceof CoroutineExecutor) {
            CoroutineExecutor coroutineExecutor = (CoroutineExecutor) executor;
        }
        return new ExecutorDispatcher(executor);
    }

    /**
     * Adds a DefaultJob when the context lacks a job element, so the returned scope's context
     * carries one.
     */
    public static final ContextCoroutineScope createScope(CoroutineContext context) {
        CoroutineContext baseContext = context;
        if (context.get(CoroutineJob.Key.INSTANCE) == null) {
            baseContext = context.plus(new DefaultJob(null));
        }
        return new ContextCoroutineScope(baseContext);
    }
    /**
     * Builds "<queue> <message padded to 22>: <task>"; for example, queue "Q", message "run" and
     * task "t" give "Q run" plus 19 spaces, then ": t".
     */
    public static final void logFine(ScheduledTask task, ScheduledTaskQueue queue, String message) {
        Logger logger = ScheduledTaskRunner.logger;
        String queueName = queue.name;
        StringBuilder sb = new StringBuilder();
        String format = String.format("%-22s", Arrays.copyOf(new Object[]{message}, 1));
        sb.append(queueName).append(" ").append(format).append(": ").append(task.name);
        logger.fine(sb.toString());
    }
    /**
     * A transform takes precedence and its result is appended as a CharSequence. A null value
     * appends "null", a Character appends as a char, and anything else goes through
     * String.valueOf.
     */
    public static void appendValue(StringBuilder sb, Object value, ObjectFunction transform) {
        if (transform != null) {
            sb.append((CharSequence) transform.invoke(value));
        } else if (value == null || (value instanceof CharSequence)) {
            sb.append((CharSequence) value);
        } else if (value instanceof Character) {
            sb.append(((Character) value).charValue());
        } else {
            sb.append((CharSequence) String.valueOf(value));
        }
    }

    // Escapes the bytes the way text-format strings are written: C escapes, printable ASCII, else octal.
    public static String escapeBytes(ByteString bytes) {
        StringBuilder builder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte b = bytes.a(i);
            switch (b) {
                case 7:
                    builder.append("\\a");
                    break;
                case 8:
                    builder.append("\\b");
                    break;
                case 9:
                    builder.append("\\t");
                    break;
                case 10:
                    builder.append("\\n");
                    break;
                case 11:
                    builder.append("\\v");
                    break;
                case 12:
                    builder.append("\\f");
                    break;
                case 13:
                    builder.append("\\r");
                    break;
                case 34:
                    builder.append("\\\"");
                    break;
                case 39:
                    builder.append("\\'");
                    break;
                case 92:
                    builder.append("\\\\");
                    break;
                default:
                    // Printable ASCII from space to tilde is copied unchanged.
                    if (b >= 32 && b <= 126) {
                        builder.append((char) b);
                        break;
                    }
                    // Other bytes become a backslash and three octal digits; the top digit is
                    // masked to 0–3, so a negative byte such as 0xFF gives \377 and 0 gives \000.
                    builder.append('\\');
                    builder.append((char) ((b >>> 6 & 3) + 48));
                    builder.append((char) ((b >>> 3 & 7) + 48));
                    builder.append((char) ((b & 7) + 48));
                    break;
            }
        }
        return builder.toString();
    }


    /**
     * Takes the state once and turns an exceptional result into a failure value before resuming.
     * When alreadyResumed is true, uCont must be a DispatchingContinuation, or the cast throws.
     * Its inner continuation is resumed under the updated thread context. The old context is
     * restored afterwards unless an undispatched completion exists and clearThreadContext returns
     * false.
     */
    public static final void resumeWithResult(ResumableTask result, CoroutineContinuation uCont, boolean alreadyResumed) {
        Object state = result.takeState();
        Throwable th = result.getExceptionalResult(state);
        Object obj;
        if (th != null) {
            obj = kotlin.ResultKt.createFailure(th);
        } else {
            obj = result.getSuccessfulResult(state);
        }
        if (alreadyResumed) {
            DispatchingContinuation fauxCont = (DispatchingContinuation) uCont;
            CoroutineContinuation cont = fauxCont.continuation;
            CoroutineContext context = cont.getContext();
            Object oldValue = ThreadContextKt.updateThreadContext(context, fauxCont.countOrElement);
            UndispatchedScopeCoroutine undispatchedCompletion = oldValue != ThreadContextKt.NO_THREAD_ELEMENTS ? CoroutineContextKt.c(cont, context, oldValue) : null;
            try {
                fauxCont.continuation.resumeWith(obj);
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContextKt.restoreThreadContext(context, oldValue);
                }
            }
        } else {
            uCont.resumeWith(obj);
        }
    }

    /**
     * Throws NullPointerException with a fixed message for null and does nothing otherwise.
     */
    public static void requireNonNullProvides(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    /**
     * Stores the owner as a view tag under a fixed id, so a later lookup must read the same tag
     * id.
     */
    public static final void setBackPressedDispatcherOwner(View view, BackPressedDispatcherOwner backPressedDispatcherOwner) {
        view.setTag(ViewIds.view_tree_on_back_pressed_dispatcher_owner, backPressedDispatcherOwner);
    }

    /**
     * type must be a JavaClassReference. Non-primitive classes are returned as they are, and each
     * of the nine primitive names, void included, maps to its wrapper; for example, int gives
     * Integer.class.
     */
    public static final Class toBoxedClass(TypeClass type) {
        Class jClass = ((JavaClassReference) type).getJavaClass();
        if (!jClass.isPrimitive()) {
            return jClass;
        }
        Class boxedClass = jClass;
        switch (jClass.getName()) {
            case "double":
                boxedClass = Double.class;
                break;
            case "int":
                boxedClass = Integer.class;
                break;
            case "byte":
                boxedClass = Byte.class;
                break;
            case "char":
                boxedClass = Character.class;
                break;
            case "long":
                boxedClass = Long.class;
                break;
            case "void":
                boxedClass = Void.class;
                break;
            case "boolean":
                boxedClass = Boolean.class;
                break;
            case "float":
                boxedClass = Float.class;
                break;
            case "short":
                boxedClass = Short.class;
                break;
            default:
                break;
        }
        return boxedClass;
    }

    /**
     * The merge path for the new context depends on CoroutineContextKt.b. An inactive job fails at
     * once with its cancellation exception. An unchanged context runs the block undispatched in a
     * ScopedCoroutine. A changed context with the same interceptor runs undispatched with the
     * thread context set and restored in finally. A different interceptor starts a cancellable
     * dispatched coroutine and returns its getResult().
     */
    public static Object runCoroutineUndispatched(CoroutineContinuation fCont, CoroutineContext context, SuspendBlock block) {
        CoroutineContext oldContext = fCont.getContext();
        CoroutineContext newContext = !CoroutineContextKt.b(context) ?
                oldContext.plus(context) :
                CoroutineContextKt.a(oldContext, context, false);
        CoroutineJob newJob = newContext.get(CoroutineJob.Key.INSTANCE);
        if (newJob != null && !newJob.isActive()) {
            throw newJob.getCancellationException();
        }

        Object completion;
        if (newContext == oldContext) {
            ScopedCoroutine coroutine = new ScopedCoroutine(fCont, newContext);
            completion = CoroutineHelpers.startCoroutineUndispatched(coroutine, coroutine, block);
        } else {
            if (Objects.equals(newContext.get(ContinuationInterceptor.Key), oldContext.get(ContinuationInterceptor.Key))) {
                UndispatchedScopeCoroutine coroutine2 = new UndispatchedScopeCoroutine(fCont, newContext);
                Object oldValue = ThreadContextKt.updateThreadContext(newContext, null);
                try {
                    completion = CoroutineHelpers.startCoroutineUndispatched(coroutine2, coroutine2, block);
                } finally {
                    ThreadContextKt.restoreThreadContext(newContext, oldValue);
                }
            } else {
                DispatchedScopeCoroutine coroutine3 = new DispatchedScopeCoroutine(fCont, newContext);
                CoroutineHelpers.startCoroutineCancellable(block, coroutine3, coroutine3);
                completion = coroutine3.getResult();
            }
        }
        return completion;
    }

    /**
     * A handler in the context takes the exception and ends the call. If the handler throws a
     * different throwable, that throwable is wrapped with the original added as suppressed. Any
     * path not handled by a handler ends in kotlinx.coroutines.b.a.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineErrorHandler handler = (CoroutineErrorHandler) context.get(CoroutineErrorHandler.Key.INSTANCE);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable cause) {
            if (exception != cause) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", cause);
                AppUtils.addSuppressedSafe((Throwable) wrapped, exception);
                exception = wrapped;
            }
        }
        kotlinx.coroutines.b.a(context, exception);
    }

    /**
     * delegate must be a CardView$a; its field a is cast to RoundRectBackground.
     */
    public static RoundRectBackground getCardBackground(CardDelegate delegate) {
        return (RoundRectBackground) ((CardView$a) delegate).a;
    }

    /**
     * Bounds are recomputed and the drawable invalidated only when the elevation or either flag
     * changed. The fields are set before updateBounds so it sees the new values. Padding is
     * recomputed on every call.
     */
    public void applyMaxElevation(CardDelegate delegate, float maxElevation) {
        RoundRectBackground background = getCardBackground(delegate);
        CardView$a cardDelegate = (CardView$a) delegate;
        boolean useCompatPadding = cardDelegate.this$0.getUseCompatPadding();
        boolean preventCornerOverlap = cardDelegate.this$0.getPreventCornerOverlap();
        if (maxElevation != background.padding || background.insetForPadding != useCompatPadding
                || background.insetForRadius != preventCornerOverlap) {
            background.padding = maxElevation;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        updatePadding(delegate);
    }

    /**
     * Without compat padding, all four values are zero. Otherwise the shadow paddings are rounded
     * up, so 3.2 becomes 4, and passed as (horizontal, vertical, horizontal, vertical).
     */
    public void updatePadding(CardDelegate delegate) {
        CardView$a cardDelegate = (CardView$a) delegate;
        if (!cardDelegate.this$0.getUseCompatPadding()) {
            cardDelegate.a(0, 0, 0, 0);
            return;
        }
        float padding = getCardBackground(delegate).padding;
        float radius = getCardBackground(delegate).radius;
        CardView view = cardDelegate.this$0;
        int horizontal = (int) Math.ceil(ShadowPaddingCalculator.horizontalPadding(padding, radius, view.getPreventCornerOverlap()));
        int vertical = (int) Math.ceil(ShadowPaddingCalculator.verticalPadding(padding, radius, view.getPreventCornerOverlap()));
        cardDelegate.a(horizontal, vertical, horizontal, vertical);
    }

    /**
     * An empty or null JSON string gives no config, so version "0" is sent; otherwise Gson parses
     * a ServerConfig. The current config goes to the mapper and to the error fallback. Work runs
     * on a background scheduler with results observed on the main thread, and the subscription is
     * kept in ServerConfigHelper.configSubscription.
     */
    @Override
    public void fetchServerConfig(Object jsonServerConfig) {
        ServerConfig config;
        String json = (String) jsonServerConfig;
        if (TextUtils.isEmpty((CharSequence) json)) {
            config = null;
        } else {
            Gson gson = new Gson();
            config = (ServerConfig) gson.b(ServerConfig.class, json);
        }
        RestApi api = RestApi.getInstance();
        long version = config == null ? 0L : config.version;
        HashMap map = new HashMap<>();
        map.put("version", String.valueOf(version));
        map.put("versionCode", Integer.toString(2408011));
        map.put("deviceType", Integer.toString(0));
        map.put("os", "androidtv");
        ServerConfigHelper.configSubscription = (DisposableSubscription) api.getZingMp3Api().checkConfigUpdate(api.signRequest(map, null))
                .flatMap(new ServerConfigMapper(api, config))
                .onErrorResumeNext(new FallbackFunction(0, config))
                .map(new IndexedMapper(3))
                .subscribeOn(RxSchedulers.background).observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new ServerConfigSubscriber());
    }

    /**
     * Wraps the version list in a single-item observable. An argument that is not a
     * ZingVersionList throws ClassCastException.
     */
    @Override
    public Object apply(Object version) {
        ZingVersionList list = (ZingVersionList) version;
        return RxObservable.just(list);
    }

    @Override
    public void noOp() {
    }

    /**
     * Returns a new empty ArrayDeque on each call, so callers share no queue.
     */
    @Override
    public Object createQueue() {
        ArrayDeque arrayDeque = new ArrayDeque();
        return arrayDeque;
    }

    /**
     * Ignores the result and returns a completed Task holding TRUE.
     */
    @Override
    public Task then(Object result) throws Exception {
        return Tasks.forResult(Boolean.TRUE);
    }

    /**
     * Comparison is case-sensitive, so "POST" and "get" both count as having a body; a null method
     * throws NullPointerException.
     */
    public static final boolean hasRequestBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Bit 1 of defaultFlags replaces the context with the empty context; bit 2 sets DEFAULT start,
     * and without it start stays null. The merged context gets the default dispatcher when it has
     * no interceptor. A LAZY start gets a LazyLaunchedCoroutine and every other start a plain one.
     */
    public static LaunchedCoroutine launchCoroutine(ScopeOwner scope,
                                                    LaunchContext context,
                                                    SuspendBlock block,
                                                    int defaultFlags) {
        CoroutineContext launchContext = context;
        if ((defaultFlags & 1) != 0) {
            launchContext = EmptyCoroutineContext.INSTANCE;
        }
        CoroutineStart start;
        if ((defaultFlags & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        } else {
            start = null;
        }
        CoroutineContext newContext = CoroutineContextKt.a(scope.getCoroutineContext(), launchContext, true);
        BaseDispatcher defaultDispatcher = DefaultDispatchers.DEFAULT;
        if (newContext != defaultDispatcher && newContext.get(ContinuationInterceptor.Key) == null) {
            newContext = newContext.plus(defaultDispatcher);
        }

        LaunchedCoroutine newCoroutine;
        if (start == CoroutineStart.LAZY) {
            newCoroutine = new LazyLaunchedCoroutine(newContext, block);
        } else {
            newCoroutine = new LaunchedCoroutine(newContext, true);
        }

        newCoroutine.start(start, newCoroutine, block);
        return newCoroutine;
    }

    /**
     * True for states 1 and 2 and false for any other value, for example 0.
     */
    public static final boolean isRunningState(int state) {
        boolean isRunningState = false;
        if (state != 1) {
            if (state == 2) {
                isRunningState = true;
            }
        } else {
            isRunningState = true;
        }
        return isRunningState;
    }

}

/*
 * Collects playback statistics on a dedicated background thread and posts one gzip-compressed JSON
 * report per session. Messages arrive through enqueue, which starts the HandlerThread on first
 * use. handleMessage then updates a lazily created PlaybackStats2 by message code and mirrors most
 * values into static PlaybackStats fields. Code 28672 builds the report, sends it asynchronously
 * with OkHttp while the context is still alive, and resets the stats so the next message starts a
 * new session. The inFlight flag is set by cancel and cleared on every reset.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.quadeno.android.exoplayer2.util.LogHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the looper thread calls handleMessage for every enqueued message;
 * all stats updates happen on that thread.
 */
@SuppressWarnings("ALL")
public final class TrackerHandler implements Handler.Callback {
    private Handler handler;
    /**
     * Null between a reset and the next handled message; created and cleared under this object's
     * lock.
     */
    private PlaybackStats2 stats;
    private final OkHttpClient httpClient;
    private HandlerThread handlerThread;
    /**
     * Set true by cancel and false by reset; PlaybackTracker.isBusy reports it.
     */
    AtomicBoolean inFlight;
    /**
     * Weak so the tracker does not keep the Context alive; once it is collected, the report is
     * still built and reset but not sent.
     */
    private WeakReference<Context> contextRef;

    /**
     * Only sets the flag; queued messages are still processed, and the flag stays set until the
     * next send message (code 28672) runs reset.
     */
    public final void cancel() {
        this.inFlight.set(true);
    }

    public final boolean hasStats() {
        return this.stats != null;
    }

    public final boolean hasPlaybackSource() {
        return this.stats != null && TextUtils.isEmpty(stats.playbackSrc);
    }

    /**
     * Keeps only a weak reference to the context; the HTTP client is built once and reused for
     * every report.
     */
    public TrackerHandler(Context context) {
        this.contextRef = new WeakReference<>(context);
        // The app's host setting (ApiHostInterceptor) applies to the tracker host as to every other.
        this.httpClient = new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor()).build();
        this.inFlight = new AtomicBoolean(false);
    }

    /**
     * Synchronized so concurrent callers create at most one HandlerThread; the thread starts on
     * the first message, and after stop() the next call starts a fresh one.
     */
    final synchronized void enqueue(Message msg) {
        if (handler == null) {
            handlerThread = new HandlerThread("zmediaplayer-tracker", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
        }
        handler.sendMessage(msg);
    }

    /**
     * Stops the tracker thread.
     */
    public final synchronized void stop() {
        // Quitting the looper discards messages not yet handled, so stats queued before stop are
        // never applied.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        // Clearing handler makes the next enqueue build a new thread and handler.
        handler = null;
    }

    @Override
    public final boolean handleMessage(Message message) {
        synchronized (this) {
            // Lazily starts a new session record; locked so it cannot interleave with reset
            // clearing the field.
            if (stats == null) stats = new PlaybackStats2();
        }
        // An exception in any case is caught by the outer catch, which returns false and leaves
        // that field unchanged. Examples are a ClassCastException when obj is not the expected
        // boxed type, or a NullPointerException when obj is null.
        try {
            switch (message.what) {
                // Set Tracker Time
                case 8192:
                    // Keeps the smallest startup time reported: starting from Integer.MAX_VALUE,
                    // values 1500 then 1200 leave 1200, and a later 1800 does not replace it. obj
                    // must be a Long, because an Integer throws and is rejected. Each case also
                    // copies its new value into a static PlaybackStats field.
                    stats.startupTime = Math.min((long)message.obj,stats.startupTime);
                    PlaybackStats.minLatency = stats.startupTime;
                    break;

                case 8193:
                    // Each timer message replaces the previous value, so only the last value
                    // reported counts.
                    stats.watchTime = (long)message.obj;
                    PlaybackStats.startupTime = stats.watchTime;
                    break;

                case 8194:
                    stats.pauseTime = (long)message.obj;
                    PlaybackStats.bufferedDuration = stats.pauseTime;
                    break;

                case 8195:
                    stats.bufferingTime = (long)message.obj;
                    PlaybackStats.playDuration = stats.bufferingTime;
                    break;

                case 8196:
                    stats.sessionTime = (long)message.obj;
                    PlaybackStats.seekDuration = stats.sessionTime;
                    break;

                case 8197:
                    stats.seekLatency = (long)message.obj;
                    PlaybackStats.loadDuration = stats.seekLatency;
                    break;

                case 8198:
                    stats.playLatency = (long)message.obj;
                    PlaybackStats.idleDuration = stats.playLatency;
                    break;
                case 8199:
                    stats.sourceLatency = (long)message.obj;
                    PlaybackStats.totalDuration = stats.sourceLatency;
                    break;

                // Update Tracking Info
                case 12288:
                    // Duration only grows: reports of 60000 then 59000 keep 60000.
                    stats.duration = Math.max(stats.duration, (long)message.obj);
                    PlaybackStats.startTime = stats.duration;
                    break;


                case 12289:
                    JSONArray watchHistory = (JSONArray)message.obj;
                    try {
                        // Copies the array by serializing and reparsing it, so later changes to
                        // the sender's array do not alter the stored history; a parse failure
                        // keeps the previous history.
                        stats.watchHistory = new JSONArray(watchHistory.toString());
                        PlaybackStats.eventLog = stats.watchHistory;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 12290:
                    stats.playbackName = (String)message.obj;
                    PlaybackStats.sessionId = stats.playbackName;
                    break;

                case 12291:
                    stats.playbackType = (String)message.obj;
                    PlaybackStats.requestId = stats.playbackType;
                    break;

                case 12292:
                    stats.product = (String)message.obj;
                    PlaybackStats.playerName = stats.product;
                    break;

                case 12293:
                    stats.playbackRedirector = (String)message.obj;
                    PlaybackStats.userAgent = stats.playbackRedirector;
                    break;

                case 12294:
                    stats.playbackSrc = (String)message.obj;
                    PlaybackStats.deviceModel = stats.playbackSrc;
                    break;

                case 12295:
                    stats.zdnServer = (String)message.obj;
                    PlaybackStats.networkType = stats.zdnServer;

                    break;
                case 12296:
                    stats.level = (String)message.obj;
                    PlaybackStats.cdnHost = stats.level;
                    break;

                case 12297:
                    // Taken from arg1 rather than obj, so this code must be sent with sendInt.
                    stats.bufferSize = message.arg1;
                    PlaybackStats.retryCount = stats.bufferSize;
                    break;

                case 12298:
                    // Ignores obj and arg1; the value is read from NetworkUtils3 when the message
                    // is handled.
                    stats.online = NetworkUtils3.isConnected(contextRef.get()) ? 1 : 0;
                    PlaybackStats.bitrate = stats.online;
                    break;

                case 12299:
                    stats.userId = (String)message.obj;
                    break;

                case 12300:
                    // Cache reads accumulate across messages, while networkRead below is replaced
                    // by each message.
                    stats.cacheRead += (long)message.obj;
                    PlaybackStats.bytesLoaded = stats.cacheRead;
                    break;

                case 12301:
                    stats.networkRead = (long)message.obj;
                    PlaybackStats.bytesTotal = stats.networkRead;
                    break;

                case 12302:
                    // Keeps the highest speed reported.
                    stats.maxTcpSpeed = Math.max(stats.maxTcpSpeed, (Long)message.obj);
                    PlaybackStats.lastUpdateTime = stats.maxTcpSpeed;
                    break;

                case 12303:
                    stats.errorCode = message.arg1;
                    break;
                case 12304:
                    // Stamps the current wall-clock time and ignores the payload. A send is
                    // rejected while dateTime is still 0, so this code must arrive before 28672.
                    stats.dateTime = System.currentTimeMillis();
                    break;

                case 12305:
                    stats.sdkInfo = (String)message.obj;
                    break;
                case 12306:
                    stats.errorString = (String) message.obj;
                    break;
                case 12307:
                    stats.deviceId = (String) message.obj;
                    break;
                case 12308:
                    // Accumulates arg1, like the counters below.
                    stats.bufferException += message.arg1;
                    break;
                case 12309:
                    stats.ipSource = (String) message.obj;
                    break;
                case 12310:
                    stats.ipRedirect = (String) message.obj;
                    break;
                case 12311:
                    stats.headersResponse = (String) message.obj;
                    break;

                // Counters
                case 4096:
                    // Counters add arg1, so sendInt(code, 1) counts one event and 0 leaves the
                    // count unchanged.
                    stats.playCount += message.arg1;
                    PlaybackStats.bufferingCount = stats.playCount;
                    break;

                case 4097:
                    stats.pauseCount += message.arg1;
                    PlaybackStats.seekCount = stats.pauseCount;
                    break;

                case 4098:
                    stats.errorCount += message.arg1;
                    PlaybackStats.errorCount = stats.errorCount;
                    break;

                case 4099:
                    stats.bufferingCount += message.arg1;
                    PlaybackStats.pauseCount = stats.bufferingCount;
                    break;

                case 4100:
                    stats.changeLevelCount += message.arg1;
                    PlaybackStats.resumeCount = stats.changeLevelCount;
                    break;

                case 4101:
                    stats.seekCount += message.arg1;
                    PlaybackStats.rebufferCount = stats.seekCount;
                    break;

                case 4102:
                    stats.fullscreenCount += message.arg1;
                    PlaybackStats.stallCount = stats.fullscreenCount;
                    break;

                case 16385:
                    // Increments by one regardless of arg1 and obj.
                    stats.repeatTime++;
                    PlaybackStats.repeatTime     = stats.repeatTime;
                    break;

                // Send tracking
                case 28672:

                    // A session with no playback source or without the 12304 timestamp is
                    // discarded without sending; reset still clears the stats and inFlight.
                    if (stats == null
                            || TextUtils.isEmpty(stats.playbackSrc)
                            || stats.dateTime == 0) {
                        reset();

                        break;
                    }

                    JSONObject summaryObj = new JSONObject();

                    try {
                        // Counters.
                        JSONObject counterObj = new JSONObject();
                        counterObj.put("play", stats.playCount);
                        counterObj.put("pause", stats.pauseCount);
                        counterObj.put("error", stats.errorCount);
                        counterObj.put("buffering",stats.bufferingCount);
                        counterObj.put("changeLevel",stats.changeLevelCount);
                        counterObj.put("seek", stats.seekCount);
                        counterObj.put("fullscreen", stats.fullscreenCount);
                        summaryObj.put("counters",counterObj);
                        // Reports 0 instead of the Integer.MAX_VALUE sentinel when no startup time
                        // was ever received; the same value goes into both startup and
                        // startLatency.
                        long startupTime = stats.startupTime == Integer.MAX_VALUE? 0 : stats.startupTime;
                        // Timers.
                        JSONObject timerObj = new JSONObject();
                        timerObj.put("startup", startupTime);
                        timerObj.put("watch", stats.watchTime);
                        timerObj.put("pause", stats.pauseTime);
                        timerObj.put("buffering", stats.bufferingTime);
                        timerObj.put("session", stats.sessionTime);
                        timerObj.put("startLatency", startupTime);
                        timerObj.put("seekLatency", stats.seekLatency);
                        // Recomputed here, overwriting any value received via 8198. A
                        // bufferingTime of 3000 and a seekLatency of 1000 give 2000, and a
                        // seekLatency above bufferingTime gives 0.
                        stats.playLatency = Math.max(stats.bufferingTime - stats.seekLatency, 0);
                        timerObj.put("playLatency", stats.playLatency);
                        timerObj.put("getSourceLatency", stats.sourceLatency);
                        summaryObj.put("timers", timerObj);

                        // Extras.
                        JSONObject extraObj = new JSONObject();
                        extraObj.put("sdkInfo",stats.sdkInfo);
                        extraObj.put("playbackName", stats.playbackName);
                        // An empty or null playbackType is reported as aod.
                        extraObj.put("playbackType", TextUtils.isEmpty(stats.playbackType) ? "aod" : stats.playbackType);

                        // Percentage of the duration watched, rounded to two decimals; a duration
                        // of 0 gives 0. For watchTime 59800 and duration 60000 this is 99.666...,
                        // rounded to 99.67, which is within 0.5 of 100 and so is reported as 100.
                        // 59700 gives exactly 99.5, which is not within 0.5, so it stays 99.5.
                        double watchedPercent = Math.round((stats.duration != 0 ? (100d * stats.watchTime / stats.duration) : 0) * 100d) / 100d;
                        extraObj.put("watchedPercentage", Math.abs(watchedPercent - 100D) < 0.5D ? 100D : watchedPercent);

                        // Uses the same rounding without the snap to 100: a bufferingTime of 3000
                        // over 60000 gives 5.0.
                        double bufferingPercent = Math.round((stats.duration != 0 ? (100d * stats.bufferingTime / stats.duration) : 0) * 100d) / 100d;
                        extraObj.put("bufferingPercentage", bufferingPercent);

                        extraObj.put("duration", stats.duration);
                        extraObj.put("watchHistory", stats.watchHistory);
                        extraObj.put("buffersize", stats.bufferSize);
                        extraObj.put("platform", "android_" + Build.VERSION.RELEASE);

                        extraObj.put("playbackRedirector", stats.playbackRedirector == null ? "" : stats.playbackRedirector);
                        extraObj.put("playbackSrc", stats.playbackSrc == null ? "" : stats.playbackSrc);
                        extraObj.put("zdnServer", stats.zdnServer == null ? "" : stats.zdnServer);
                        // level is sent empty only when playbackType is null or exactly aod.
                        extraObj.put("level", (stats.playbackType == null || stats.playbackType.equals("aod")) ? "" : stats.level);

                        // The product name goes through StringUtils.sanitize and is then
                        // URL-encoded as UTF-8 before going into the JSON.
                        extraObj.put("product", URLEncoder.encode(StringUtils.sanitize(stats.product), "utf-8"));
                        // conn is 1 for a connected Wi-Fi network and 2 for connected mobile data.
                        // It is 0 when disconnected, for any other network type, or when the
                        // context has been collected.
                        int connectionType = 0;
                        NetworkInfo netinfo;
                        Context context = contextRef.get();
                        if (context != null) {
                            netinfo = NetworkUtils3.getActiveNetwork(context);
                            if (netinfo != null && netinfo.isConnected()) {
                                if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                    connectionType = 1;
                                } else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                    connectionType = 2;
                                }
                            }
                        }
                        extraObj.put("conn", connectionType);
                        // isOnline is the value captured when 12298 was last handled, not re-read
                        // here, so it can differ from conn.
                        extraObj.put("isOnline", stats.online);
                        extraObj.put("userId", stats.userId);
                        extraObj.put("cacheRead", stats.cacheRead);
                        extraObj.put("networkRead", stats.networkRead);
                        extraObj.put("maxTcpSpeed", stats.maxTcpSpeed);
                        extraObj.put("errorCode", stats.errorCode);
                        extraObj.put("dateTime", stats.dateTime);
                        // These optional fields appear in the JSON only when non-empty; the other
                        // extras are always present.
                        if (!TextUtils.isEmpty(stats.errorString)) {
                            extraObj.put("errorString", stats.errorString);
                        }
                        if (!TextUtils.isEmpty(stats.ipSource)) {
                            extraObj.put("ipSource", stats.ipSource);
                        }
                        if (!TextUtils.isEmpty(stats.ipRedirect)) {
                            extraObj.put("ipRedirect", stats.ipRedirect);
                        }
                        if (!TextUtils.isEmpty(stats.headersResponse)) {
                            extraObj.put("headersResponse", stats.headersResponse);
                        }
                        extraObj.put("bufferException", stats.bufferException);
                        extraObj.put("deviceId", stats.deviceId);
                        summaryObj.put("extra", extraObj);
                        // Without a live context nothing is sent, though the finally block still
                        // resets the stats.
                        if (contextRef != null && contextRef.get() != null)  {
                            // The query string repeats key values: playbackSrc is URL-encoded, and
                            // playTimeInSecond uses integer division, so a watchTime of 59800
                            // becomes 59.
                            String url = "https://tracker.example/track?userAgent=Android"
                                    + "&fromUrl=" + URLEncoder.encode(stats.playbackSrc, "utf-8")
                                    + "&repeatTime=" + stats.repeatTime
                                    + "&playTimeInSecond="+ stats.watchTime / 1000
                                    + "&duration=" + stats.duration;
                            String jsonString = summaryObj.toString();
                            //Debug
                            LogHelper.d(getClass().getSimpleName(), "Url: " + url);
                            LogHelper.d(getClass().getSimpleName(), "Json: " + summaryObj.toString(4));
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            try {
                                byte[] bytes = jsonString.getBytes("UTF-8");
                                // The JSON is compressed in memory; closing the gzip stream writes
                                // its trailer, so toByteArray must come after close.
                                OutputStream zipStream = new GZIPOutputStream(bos);
                                zipStream.write(bytes);
                                zipStream.close();
                                byte[] compressed = bos.toByteArray();

                                // The body is gzip bytes labeled as JSON, and the Content-Encoding
                                // header tells the server to decompress before parsing.
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), compressed);
                                Request request = new Request.Builder()
                                        .url(url)
                                        .method("POST", body)
                                        .header("Content-Encoding", "gzip")
                                        .build();
                                // Sent asynchronously through the Firebase Performance wrapper.
                                // Both callbacks only log, so a failed report is not retried, and
                                // the stats are reset before the response arrives.
                                FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        LogHelper.d(" gzipRequest onFailure", "Submit: " + e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // response.body().string() reads the whole body and closes
                                        // it.
                                        LogHelper.d(" gzipRequest onResponse", "Submit: " + response.body().string());
                                    }
                                });
                            } catch(Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after every report attempt, whether it succeeded or not, so each
                        // send message ends the session.
                        reset();
                    }
                    break;

                // Unknown codes return false, which lets Handler fall back to its own
                // handleMessage.
                default: return false;
            }
        } catch (Exception ignore) {
            return false;
        }
        return true;
    }

    /**
     * Drops the session record so the next message creates a fresh PlaybackStats2, and clears the
     * busy flag set by cancel.
     */
    private void reset() {
        synchronized (this) {
            this.stats = null;
        }
        this.inFlight.set(false);
    }
}

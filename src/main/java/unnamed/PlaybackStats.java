/*
 * Holds session playback statistics as global static fields that any code can read or write. reset
 * sets the counters and durations to zero and the strings to empty, sets minLatency to
 * Integer.MAX_VALUE and replaces eventLog with a new array. playerName, videoFormat and
 * audioFormat survive reset.
 */
package unnamed;

import org.json.JSONArray;

public final class PlaybackStats {

    public static long bufferedDuration;
    public static long playDuration;
    public static long seekDuration;
    public static long loadDuration;

    public static long startupTime;
    public static long idleDuration;
    
    public static long totalDuration;
    public static long startTime;
    public static int repeatTime;

    public static long lastUpdateTime;
    public static long bytesLoaded;

    public static long bytesTotal;

    public static int bitrate;

    public static int bufferingCount;
    public static int stallCount;
    public static int rebufferCount;
    public static long minLatency;
    public static int seekCount;
    public static int pauseCount;
    public static int resumeCount;
    public static int errorCount;
    public static int retryCount;

    public static CacheEntry videoFormat, audioFormat;

    public static String videoUrl;
    public static String sessionId;
    public static String requestId;
    public static String networkType;

    public static String deviceModel;
    public static String userAgent;
    public static String cdnHost;
    public static String cdnUrl;

    // Not cleared by reset()
    public static String playerName;

    /**
     * reset replaces this array rather than emptying it, so a reference taken earlier still holds
     * the old entries.
     */
    public static JSONArray eventLog = new JSONArray();

    public static String appVersion;
    public static String trackingId;

    public static void reset() {

        rebufferCount = 0;
        stallCount = 0;
        resumeCount = 0;
        pauseCount = 0;
        errorCount = 0;
        seekCount = 0;
        bufferingCount = 0;
        // Starts at Integer.MAX_VALUE so any measured latency is smaller.
        minLatency = Integer.MAX_VALUE;

        totalDuration = 0;
        loadDuration = 0;
        idleDuration = 0;
        seekDuration = 0;

        playDuration = 0;
        bufferedDuration = 0;
        startupTime = 0;

        // Strings become empty rather than null, though they are null until reset first runs.
        requestId = "";
        sessionId = "";
        videoUrl = "";

        repeatTime = 0;
        startTime = 0;

        retryCount = 0;
        networkType = "";
        deviceModel = "";
        userAgent = "";

        cdnHost = "";
        bitrate = 0;
        lastUpdateTime = 0;
        bytesTotal = 0;
        bytesLoaded = 0;
        appVersion = "";
        trackingId = "";
        cdnUrl = "";
        eventLog = new JSONArray();
    }
}

/*
 * Mutable record of one playback session's counters, timers and descriptive strings.
 * TrackerHandler creates one on the first message after a reset, updates it per message code and
 * serializes it into the tracking report.
 */
package unnamed;

import org.json.JSONArray;

public final class PlaybackStats2 {
    public int playCount, pauseCount, errorCount, bufferingCount, changeLevelCount, seekCount, fullscreenCount;
    public long watchTime, pauseTime, bufferingTime, sessionTime, seekLatency, playLatency, duration, sourceLatency;
    public int bufferSize;
    public String product = "",
            playbackName = "",
            playbackType = "",
            playbackRedirector = "",
            playbackSrc = "",
            userAgent = "",
            level = "";

    public JSONArray watchHistory = new JSONArray();
    public String zdnServer = "";
    /**
     * Integer.MAX_VALUE means no startup time has been reported yet; updates keep the minimum, and
     * the report sends 0 while the value is unchanged.
     */
    public long startupTime = Integer.MAX_VALUE;

    public int online;
    public int repeatTime = 0;
    public long dateTime = 0L;
    public String sdkInfo = "";
    public String errorString = "";

    // user info.
    public String userId = "";
    public String deviceId = "";

    // cdn stats.
    public long cacheRead;
    public long networkRead;
    public long maxTcpSpeed;
    public int bufferException;
    public int errorCode = 0;

    /**
     * Unlike most strings here these start as null, and the report includes them only when
     * non-empty.
     */
    public String ipSource;
    public String ipRedirect;
    public String headersResponse;
}

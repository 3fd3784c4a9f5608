/*
 * Turns playback, search, error and screen-click actions into analytics records sent through two
 * channels. JSON records start from createBaseEvent with a numeric action id plus time, user id
 * and VIP flag, gain item fields, and are passed as a string to a logging service by
 * sendToService, which drops them when the server config is absent or logging is disabled.
 * TrackingEvent records are named events with string attributes handed to EventTracker, and the
 * screen-click methods also send the attribute name to AnalyticsHelper. On dev builds, item plays
 * additionally show a debug toast on the main thread.
 */
package unnamed;

import vng.zing.mp3.controller.UserManager;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadeno.mp3.data.model.CateTopicMix;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVideo;

import org.json.JSONException;
import org.json.JSONObject;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.logs.LoggingService;

public final class PlaybackLogger {
    /**
     * Read once at class load; decides whether logOnMainThread shows toasts.
     */
    private static final boolean loggable = DeviceUtils.isDevBuild();
    static long lastTime = 0L;

    /**
     * The config checks run first, so no intent is built when logging is off. A missing log
     * section counts as enabled, while a present section with enabled false drops the record, and
     * any exception while reading the config also drops it.
     */
    public static void sendToService(String data) {
        try {
            if (MainApplication.getInstance().getServerConfig() == null) {
                return;
            }
            if (MainApplication.getInstance().getServerConfig().log != null
                    && !MainApplication.getInstance().getServerConfig().log.enabled) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        try {
            // The record travels as the "xString" extra of a MSG_WRITE intent with type 0; a
            // failed startService loses the record without notice.
            Intent intent = new Intent(MainApplication.getAppContext(), LoggingService.class);
            intent.putExtra("xAction", LoggingService.MSG_WRITE);
            intent.putExtra("xType", 0);
            intent.putExtra("xString", data);
            MainApplication.getAppContext().startService(intent);
        } catch (Exception ex) {
            // Failing to start the logging service is silently ignored
        }
    }

    /**
     * Every JSON record shares these four keys. An exception while filling them is printed and the
     * partly filled object is still returned, so callers get a non-null object to add to.
     */
    public static JSONObject createBaseEvent(int actionId) throws JSONException {
        JSONObject baseEvent = new JSONObject();
        try {
            baseEvent.put("actionId", actionId);
            baseEvent.put("timestamp", System.currentTimeMillis());

            baseEvent.put("userId", UserManager.getUserId());

            baseEvent.put("isVip", UserManager.isVip());
        } catch (Exception e){
            e.printStackTrace();
        }
        return baseEvent;
    }

    /**
     * Maps an item to a log type by runtime class, checked in order: song 1, video 2, official
     * album 3, other album 4, artist 5, CateTopicMix 6, anything else including null 0. The value
     * 6 is also used by logChartPlay for chart "1", so the type alone does not identify the item
     * kind.
     */
    public static int getLogType(ZingBase zingBase) {
        return (zingBase instanceof ZingSong) ? 1 :
                (zingBase instanceof ZingVideo) ? 2 :
                        (zingBase instanceof ZingAlbum) ? (((ZingAlbum) zingBase).isOfficial ? 3 : 4) :
                                (zingBase instanceof ZingArtist) ? 5 :
                                        (zingBase instanceof CateTopicMix) ? 6 : 0;
    }

    /**
     * VIP is checked first, so a logged-in VIP user yields "vip"; only non-VIP logged-in users are
     * "free".
     */
    private static String getUserType() {
        return UserManager.isVip() ? "vip" : UserManager.isLoggedIn() ? "free" : "guest";
    }

    /**
     * A null or empty sourceKey becomes "unknown"; a null item throws.
     */
    public static String getSource(com.quadeno.mp3.data.model.ZingBase zingBase) {
        return TextUtils.isEmpty(zingBase.sourceKey) ? "unknown" : zingBase.sourceKey;
    }

    /**
     * Integer percentage of the music stream's current volume. Example: volume 7 of a maximum 15
     * gives 700 / 15 = 46. It returns -1 when the AudioManager is missing or the maximum is 0,
     * which also keeps the division from dividing by zero.
     */
    public static int getVolumePercent() {
        int streamMaxVolume;
        AudioManager audioManager = (AudioManager) MainApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } else {
            streamMaxVolume = 0;
        }
        if (streamMaxVolume != 0) {
            return (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100) / streamMaxVolume;
        }
        return -1;
    }

    /**
     * Does nothing unless loggable; otherwise logDebug runs on the main thread, posted to the main
     * looper when the caller is on another thread.
     */
    private static <T extends ZingBase> void logOnMainThread(final T item) {
        if (loggable) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        logDebug(item);
                    }
                });
            } else {
                logDebug(item);
            }
        }
    }

    /**
     * The third field differs by type: lyricId for songs, streamUrl for videos, none for other
     * items.
     */
    private static void logDebug(ZingBase zingBase) {
        if (zingBase instanceof ZingSong) {
            ToastHelper.showText(
                    "LogType : " + getLogType(zingBase) + ", Source : "
                            + getSource(zingBase) + ", pID: " + ((ZingSong)zingBase).lyricId + ", title = " + zingBase.title);
        }
        else if (zingBase instanceof ZingVideo) {
            ToastHelper.showText(
                    "LogType : " + getLogType(zingBase) + ", Source : "
                            + getSource(zingBase) + ", pID: " + ((ZingVideo)zingBase).streamUrl + ", title = " + zingBase.title);
        }
        else {
            ToastHelper.showText(
                    "LogType : " + getLogType(zingBase) + ", Source : " + getSource(zingBase) + ", Title : " + zingBase.title);
        }
    }

    /**
     * Action 1 with only the base fields.
     */
    public static void logAppOpen() {
        try {
            JSONObject baseEvent = createBaseEvent(1);
            sendToService(baseEvent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Action 5 with the song's id, log type, position, duration, stay time, source and volume. A
     * null song sends nothing; a failure while building the record is printed and the debug toast
     * still shows.
     */
    public static void logSongProgress(ZingSong song, long position, long duration, long stayTime) {
        if (song != null) {
            try {
                JSONObject baseEvent = createBaseEvent(5);
                baseEvent.put("id", song.getId());

                baseEvent.put("isOfficial", song.isLocal);

                baseEvent.put("pId", song.lyricId);

                baseEvent.put("type", getLogType(song));
                baseEvent.put("zplayer", true);
                baseEvent.put("pos", position);
                baseEvent.put("duration", duration);
                baseEvent.put("stayTime", stayTime);
                baseEvent.put("src", getSource(song));
                baseEvent.put("volume", getVolumePercent());
                sendToService(baseEvent.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            logOnMainThread(song);
        }
    }

    /**
     * Action 18 where "type" holds "next" or "prev" instead of a log type number. The song is not
     * null-checked: a null song throws inside the try, which prints it and sends nothing. Skips
     * show no debug toast.
     */
    public static void logSongSkip(ZingSong song, boolean next, long position, long duration, long stayTime) {
        try {
            JSONObject baseEvent = createBaseEvent(18);
            baseEvent.put("id", song.getId());

            baseEvent.put("isOfficial", song.isLocal);

            baseEvent.put("pId", song.lyricId);

            baseEvent.put("type", next ? "next" : "prev");
            baseEvent.put("zplayer", true);
            baseEvent.put("pos", position);
            baseEvent.put("duration", duration);
            baseEvent.put("stayTime", stayTime);
            baseEvent.put("src", getSource(song));
            baseEvent.put("volume", getVolumePercent());
            sendToService(baseEvent.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends only a TrackingEvent, no JSON record. The song must be non-null, since getId is called
     * outside any try. Repeat modes 0, 1 and 2 become "none", "one" and "all"; any other value
     * becomes an empty string.
     */
    public static void logSongPlay(ZingSong song, AudioQuality audioQuality, int repeatMode, boolean shuffle, boolean autoShuffle) {
        TrackingEvent event = new TrackingEvent("Play song").putAttribute("type", "online");
        String repeat;
        switch (repeatMode) {
            case 0:
                repeat = "none";
                break;
            case 1:
                repeat = "one";
                break;
            case 2:
                repeat = "all";
                break;
            default:
                repeat = "";
                break;
        }
        // The shuffle flags combine as: both true gives "both", only shuffle gives "manual", only
        // autoShuffle gives "auto", neither gives "none".
        TrackingEvent event1 = event.putAttribute("repeat", repeat)
                .putAttribute("shuffle", shuffle ? autoShuffle ? "both" : "manual" : autoShuffle ? "auto" : "none")
                .putAttribute("zplayer", "true")
                .putAttribute("user", getUserType())
                .putAttribute("network", NetworkUtils3.getNetworkType(MainApplication.getAppContext()));
        event1 = event1.putAttribute("id", song.getId());
        // A null quality is written as the text "null".
        event1 = event1.putAttribute("quality", audioQuality == null ? "null" : audioQuality.toShortString());
        // The network type appears both under "network" and "network online", next to the carrier
        // name.
        event1 = event1.putAttribute("network online", NetworkUtils3.getNetworkType(MainApplication.getAppContext())).putAttribute("network name", NetworkUtils3.getCarrierName(MainApplication.getAppContext()));
        event1.putAttribute("src", getSource(song));
        EventTracker.getInstance().logEvent(event1);
    }

    /**
     * Sends both channels: an action 5 JSON record with streamUrl as "pId", then a "Play video"
     * TrackingEvent with position, duration and stay time as numbers, then the debug toast. The
     * video must be non-null: the JSON part catches the failure, but the TrackingEvent line does
     * not.
     */
    public static void logVideoPlay(ZingVideo zingVideo, long position, long duration, long stayTime) {
        try {
            JSONObject baseEvent = createBaseEvent(5);
            baseEvent.put("id", zingVideo.getId());
            baseEvent.put("type", getLogType(zingVideo));
            baseEvent.put("zplayer", true);
            baseEvent.put("pos", position);
            baseEvent.put("duration", duration);
            baseEvent.put("pId", zingVideo.streamUrl);
            baseEvent.put("stayTime", stayTime);
            baseEvent.put("src", getSource(zingVideo));
            baseEvent.put("volume", getVolumePercent());
            sendToService(baseEvent.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        TrackingEvent event = new TrackingEvent("Play video").putAttribute("id", zingVideo.getId()).putAttribute("zplayer", "true").putNumber("position", position).putNumber("duration", duration).putNumber("stayTime", stayTime);
        event = event.putAttribute("user", getUserType());
        event = event.putAttribute("network", NetworkUtils3.getNetworkType(MainApplication.getAppContext()));
        event = event.putAttribute("network name", NetworkUtils3.getCarrierName(MainApplication.getAppContext()));
        event.putAttribute("src", getSource(zingVideo));
        EventTracker.getInstance().logEvent(event);
        logOnMainThread(zingVideo);
    }

    /**
     * A null album sends nothing. The JSON record carries no playback position, and the
     * TrackingEvent type is "album" for official albums and "playlist" otherwise, matching log
     * types 3 and 4.
     */
    public static void logPlaylistPlay(ZingAlbum zingAlbum) {
        if (zingAlbum != null) {
            try {
                JSONObject baseEvent = createBaseEvent(5);
                baseEvent.put("id", zingAlbum.getId());
                baseEvent.put("type", getLogType(zingAlbum));
                baseEvent.put("volume", getVolumePercent());
                baseEvent.put("src", getSource(zingAlbum));
                sendToService(baseEvent.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            TrackingEvent event = new TrackingEvent("Play playlist").putAttribute("id", zingAlbum.getId()).putAttribute("type", zingAlbum.isOfficial ? "album" : "playlist");
            event = event.putAttribute("src", getSource(zingAlbum));
            EventTracker.getInstance().logEvent(event);

            logOnMainThread(zingAlbum);
        }
    }

    /**
     * Only four chart ids are recognised; each maps to a log type, a fixed negative id and a
     * readable name. Example: "50" sends type 7 with id -102 and a "Play chart" event whose type
     * is "us-uk". Any other id, or null, sends nothing.
     */
    public static void logChartPlay(String chartId) {
        int logType;
        String value = null;
        if (chartId != null) {
            int id;
            switch (chartId) {
                case "1":
                    logType = 6;
                    id = -101;
                    value = "vn";
                    break;
                case "50":
                    logType = 7;
                    id = -102;
                    value = "us-uk";
                    break;
                case "51":
                    logType = 8;
                    id = -103;
                    value = "kpop";
                    break;
                case "100":
                    logType = 9;
                    id = -100;
                    value = "realtime";
                    break;
                default:
                    logType = 0;
                    id = 0;
                    break;
            }
            // logType stays 0 for unrecognised ids, and that gates both channels.
            if (logType > 0) {

                try {
                    JSONObject baseEvent = createBaseEvent(5);
                    baseEvent.put("type", logType);
                    baseEvent.put("id", id);
                    baseEvent.put("volume", getVolumePercent());
                    sendToService(baseEvent.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TrackingEvent event = new TrackingEvent("Play chart").putAttribute("type", value);
                EventTracker.getInstance().logEvent(event);
            }
        }
    }

    /**
     * Action 13 uses "itemType" and "itemId" rather than "type" and "id". A null item throws
     * inside the try, so nothing is sent.
     */
    public static void logSearch(ZingBase zingBase, String keyword) {
        try {
            JSONObject baseEvent = createBaseEvent(13);
            baseEvent.put("itemType", getLogType(zingBase));
            baseEvent.put("itemId", zingBase.getId());
            baseEvent.put("keyword", keyword);
            sendToService(baseEvent.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Action 14 with "type" 1 for streams; logVideoError uses the same layout with type 2. The
     * error is the two codes joined by a comma, so 1 and -1004 give "1,-1004".
     */
    public static void logStreamError(String id, String link, int errorCode, int extraCode) {
        try {
            JSONObject baseEvent = createBaseEvent(14);
            baseEvent.put("id", id);
            baseEvent.put("link", link);
            baseEvent.put("type", 1);
            baseEvent.put("error", errorCode + "," + extraCode);
            baseEvent.put("networkType", NetworkUtils3.getNetworkType(MainApplication.getAppContext()));
            // The carrier name is added only when the connection is mobile.
            if (NetworkUtils3.isMobile(MainApplication.getAppContext())) {
                baseEvent.put("networkName", NetworkUtils3.getCarrierName(MainApplication.getAppContext()));
            }
            baseEvent.put("zplayer", true);
            sendToService(baseEvent.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * TrackingEvent only; a null song sends nothing. It adds device manufacturer, model, SDK
     * level, a fixed app version string and the quality, with a null quality written as "null".
     */
    public static void logSongError(ZingSong song, AudioQuality audioQuality, String onlineSong) {
        if (song != null) {
            TrackingEvent event = new TrackingEvent("Play error").putAttribute("id", song.getId()).putAttribute("type", "online").putAttribute("zplayer", "true").putAttribute("user", getUserType());
            event = event.putAttribute("network online", NetworkUtils3.getNetworkType(MainApplication.getAppContext())).putAttribute("network name", NetworkUtils3.getCarrierName(MainApplication.getAppContext()));
            event = event.putAttribute("online song", onlineSong);
            event = event.putAttribute("manufacturer", Build.MANUFACTURER);
            event = event.putAttribute("model", Build.MODEL);
            event = event.putAttribute("sdk", String.valueOf(Build.VERSION.SDK_INT));
            event = event.putAttribute("app version", String.valueOf(2006011));
            event = event.putAttribute("quality", audioQuality == null ? "null" : audioQuality.toShortString());
            EventTracker.getInstance().logEvent(event);
        }
    }

    /**
     * Same JSON layout as logStreamError but with type 2, followed by a "Play video error"
     * TrackingEvent that includes the carrier name whether or not the connection is mobile.
     */
    public static void logVideoError(String id, String link, int errorCode, int extraCode) {
        try {
            JSONObject baseEvent = createBaseEvent(14);
            baseEvent.put("id", id);
            baseEvent.put("link", link);
            baseEvent.put("type", 2);
            baseEvent.put("error", errorCode + "," + extraCode);
            baseEvent.put("networkType", NetworkUtils3.getNetworkType(MainApplication.getAppContext()));
            if (NetworkUtils3.isMobile(MainApplication.getAppContext())) {
                baseEvent.put("networkName", NetworkUtils3.getCarrierName(MainApplication.getAppContext()));
            }
            baseEvent.put("zplayer", true);
            sendToService(baseEvent.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The error attribute repeats the "errorCode,extraCode" form of the JSON record.
        TrackingEvent event = new TrackingEvent("Play video error").putAttribute("id", id).putAttribute("error", errorCode + "," + extraCode).putAttribute("zplayer", "true").putAttribute("user", getUserType());
        event = event.putAttribute("network", NetworkUtils3.getNetworkType(MainApplication.getAppContext())).putAttribute("network name", NetworkUtils3.getCarrierName(MainApplication.getAppContext()));
        event = event.putAttribute("manufacturer", Build.MANUFACTURER);
        event = event.putAttribute("model", Build.MODEL);
        event = event.putAttribute("sdk", String.valueOf(Build.VERSION.SDK_INT));
        event.putAttribute("app version", String.valueOf(2006011));
        EventTracker.getInstance().logEvent(event);
    }

    /**
     * Every home-screen click is a "TV_Home" event with one attribute named after the action, and
     * the same name also goes to AnalyticsHelper.
     */
    private static TrackingEvent createHomeEvent(){
        return new TrackingEvent("TV_Home");
    }

    /**
     * The value is the banner position exactly as given.
     */
    public static void logClickHomeBanner(String position) {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_banner", position);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_banner");
    }

    /**
     * For clicks without a position, the attribute value is the user type, for example "guest".
     */
    public static void logClickHomeMadeForYou() {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_mfy", getUserType());
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_mfy");
    }

    public static void logClickHomeSongChart() {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_songchart", getUserType());
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_songchart");
    }

    public static void logClickHomeNewSong() {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_newsong", getUserType());
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_newsong");
    }

    public static void logClickHomeTop100() {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_top100", getUserType());
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_top100");
    }

    /**
     * The value joins user type, position and title with "|", for example "vip|3|Top Hits"; the
     * other positional home clicks leave out the user type.
     */
    public static void logClickHomeRecentPlaylist(String pos, String title) {
        TrackingEvent event = createHomeEvent();
        String userType = getUserType();
        event = event.putAttribute("click_home_recentplaylist", userType + "|" + pos + "|" + title);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_recentplaylist");
    }

    public static void logClickHomeHotPlaylist(String pos, String title) {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_hotplaylist", pos + "|" + title);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_hotplaylist");
    }

    public static void logClickHomeTheme(String pos, String title) {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_theme", pos + "|" + title);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_theme");
    }

    public static void logClickHomeHotArtist(String pos, String title) {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_hotartist", pos + "|" + title);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_hotartist");
    }

    public static void logClickHomeHotMv(String pos, String title) {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_hotmv", pos + "|" + title);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_hotmv");
    }

    /**
     * The key "click_home_newSong" differs from logClickHomeNewSong's key only by letter case, so
     * the two are recorded as separate events.
     */
    public static void logClickHomeNewSongs(String pos, String title) {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_newSong", pos + "|" + title);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_newSong");
    }

    public static void logClickHomeCharts(String pos, String title) {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_charts", pos + "|" + title);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_charts");
    }


    public static void logClickHomeBackToTop() {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_backtotop", getUserType());
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_backtotop");
    }

    public static void logClickHomeSearch() {
        TrackingEvent event = createHomeEvent();
        event = event.putAttribute("click_home_search", getUserType());
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_home_search");
    }

    /**
     * Player events are named "TV_Player"; boolean and int settings are stored in string form, so
     * true becomes "true".
     */
    private static TrackingEvent createPlayerEvent(){
        return new TrackingEvent("TV_Player");
    }

    public static void logPlayerShuffle(boolean shuffle) {
        TrackingEvent event = createPlayerEvent();
        event = event.putAttribute("player_shuffle", String.valueOf(shuffle));
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("player_shuffle");
    }

    public static void logPlayerRecommend(String status) {
        TrackingEvent event = createPlayerEvent();
        event = event.putAttribute("player_recommend", status);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("player_recommend");
    }

    public static void logPlayerLyricOff(boolean lyricOff) {
        TrackingEvent event = createPlayerEvent();
        event = event.putAttribute("player_lyric_off", String.valueOf(lyricOff));
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("player_lyric_off");
    }

    /**
     * The repeat mode is stored as its raw number, unlike logSongPlay, which maps it to a name.
     */
    public static void logPlayerRepeat(int repeat) {
        TrackingEvent event = createPlayerEvent();
        event = event.putAttribute("player_repeat", String.valueOf(repeat));
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("player_repeat");
    }

    /**
     * Search events are named "TV_Search", and the clicked text is the attribute value.
     */
    private static TrackingEvent createSearchEvent(){
        return new TrackingEvent("TV_Search");
    }

    public static void logSearchHistoryClick(String text) {
        TrackingEvent event = createSearchEvent();
        event = event.putAttribute("click_search_history", text);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_search_history");
    }

    public static void logSearchVoiceClick(String text) {
        TrackingEvent event = createSearchEvent();
        event = event.putAttribute("click_search_voice", text);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_search_voice");
    }

    public static void logSearchHotClick(String text) {
        TrackingEvent event = createSearchEvent();
        event = event.putAttribute("click_search_hot", text);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_search_hot");
    }

    public static void logSearchSongClick(String text) {
        TrackingEvent event = createSearchEvent();
        event = event.putAttribute("click_search_song", text);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_search_song");
    }

    public static void logSearchMvClick(String text) {
        TrackingEvent event = createSearchEvent();
        event = event.putAttribute("click_search_MV", text);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_search_MV");
    }

    public static void logSearchPlaylistClick(String text) {
        TrackingEvent event = createSearchEvent();
        event = event.putAttribute("click_search_playlist", text);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_search_playlist");
    }

    public static void logSearchArtistClick(String text) {
        TrackingEvent event = createSearchEvent();
        event = event.putAttribute("click_search_artist", text);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_search_artist");
    }

    /**
     * Settings events are named "TV_Setting".
     */
    private static TrackingEvent createSettingEvent(){
        return new TrackingEvent("TV_Setting");
    }

    /**
     * The on/off state is carried in the attribute name with an empty value, so false yields
     * "setting_audio_off".
     */
    public static void logSettingAudio(boolean status) {
        TrackingEvent event = createSettingEvent();
        event = event.putAttribute(status ? "setting_audio_on" : "setting_audio_off", "");
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent(status ? "setting_audio_on" : "setting_audio_off");
    }

    /**
     * id and name are joined with "|", for example "12|Dark".
     */
    public static void logThemeSelect(String id, String name) {
        TrackingEvent event = createSettingEvent();
        event = event.putAttribute("click_theme_select", id + "|" + name);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_theme_select");
    }

    public static void logMvSelect(String id, String name) {
        TrackingEvent event = createSettingEvent();
        event = event.putAttribute("click_mv_select", id + "|" + name);
        EventTracker.getInstance().logEvent(event);
        AnalyticsHelper.logEvent("click_mv_select");
    }

    /**
     * Action 5 with the fixed id -200 and type 9. Type 9 is also what logChartPlay sends for chart
     * "100" (with id -100), so only the id tells the two apart.
     */
    public static void logSpecialEvent() {
        try {
            JSONObject baseEvent = createBaseEvent(5);
            baseEvent.put("id", -200);
            baseEvent.put("type", 9);
            sendToService(baseEvent.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

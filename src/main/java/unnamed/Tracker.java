package unnamed;

import android.content.Intent;

import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import org.json.JSONException;
import org.json.JSONObject;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.logs.LoggingService;

/** User-action events: a JSON object per event, written to LoggingService's events log. */
public final class Tracker {
    private Tracker() {
    }

    public static JSONObject createEvent(int action) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("action", action);
        event.put("time", System.currentTimeMillis());
        return event;
    }

    /** The API's item types: 1 song, 3 playlist, 4 artist; 0 for anything else. */
    public static int getItemType(ZingBase item) {
        return item instanceof ZingSong ? 1 : item instanceof ZingAlbum ? 3 : item instanceof ZingArtist ? 4 : 0;
    }

    public static void send(String event) {
        Intent intent = new Intent(MainApplication.getAppContext(), LoggingService.class)
                .putExtra(LoggingService.EXTRA_ACTION, LoggingService.MSG_WRITE)
                .putExtra(LoggingService.EXTRA_TYPE, LoggingService.EVENTS_TYPE)
                .putExtra(LoggingService.EXTRA_DATA, event);
        try {
            MainApplication.getAppContext().startService(intent);
        } catch (IllegalStateException e) {
            // In the background the service cannot be started; the event is dropped.
        }
    }
}

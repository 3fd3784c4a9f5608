/*
 * Static one-line forwards to framework calls for audio focus requests, notification channels,
 * canvas clip-out and bitmap decode color spaces. Each one uses a framework API that older Android
 * releases lack, and nothing here checks the SDK level, so callers must check it before calling.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public final class ApiHelper {
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static void abandonAudioFocus(AudioManager am, AudioFocusRequest afr) {
        am.abandonAudioFocusRequest(afr);
    }

    public static NotificationChannel createNotificationChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * NotificationManager returns null when no channel with this ID exists yet, and
     * createAvailabilityChannel builds one with the same ID.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        // Same channel ID that getAvailabilityChannel looks up, created with IMPORTANCE_HIGH.
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        // outColorSpace is filled in by decoding, so clearing it stops a reused Options object
        // from carrying over the previous value.
        options.outColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void noOp() {
    }
}

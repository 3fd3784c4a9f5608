/*
 * Process-wide entry point that packs integer or object values into Android Messages and hands
 * them to a TrackerHandler for background processing. The single instance comes from
 * SingletonHolder.get(), and its tracker field must be assigned by the caller. Until then every
 * send is dropped and every query returns false. Setting enabled to false drops sends but leaves
 * the queries working.
 */
package unnamed;

import android.os.Message;

public final class PlaybackTracker {
    private final String TAG = "PlaybackTracking";
    public boolean enabled = true;
    public TrackerHandler tracker;

    private PlaybackTracker() {}
    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which the JVM does once and
         * thread-safely.
         */
        private static final PlaybackTracker instance = new PlaybackTracker();
        public static PlaybackTracker get() {
            return instance;
        }
    }

    /**
     * Marks the tracker as cancelled.
     */
    public final void cancel() {
        if (tracker != null) tracker.cancel();
    }

    /** Returns the flag set by cancel() until the pending stats are reset. **/
    public final boolean isBusy() {
        return tracker != null && tracker.inFlight.get();
    }

    public final boolean hasStats() {
        return tracker != null && tracker.hasStats();
    }

    public final boolean hasPlaybackSource() {
        return tracker != null && tracker.hasPlaybackSource();
    }

    public final void sendObject(int what, Object obj) {
        if (tracker == null || !this.enabled) return;
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        tracker.enqueue(message);
    }

    public final void sendInt(int what, int arg) {
        if (tracker == null || !this.enabled) return;

        Message message = new Message();
        message.what = what;
        message.arg1 = arg;
        tracker.enqueue(message);
    }
}

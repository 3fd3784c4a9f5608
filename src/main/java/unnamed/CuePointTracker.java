package unnamed;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.SortedSet;

/**
 * {@link VideoProgressSource.AdDisplayCallback} implementation that sends a {@link
 * AdEvent2.EventAction#contentTimeUpdate} event whenever playback crosses a cue point.
 */
public final class CuePointTracker implements VideoProgressSource.AdDisplayCallback {
    /**
     * Starts at 0, so the first accepted update checks every cue point from 0 up to its current
     * time.
     */
    private float previousTime = 0f;
    private AdsManagerCore eventSink;
    private String adId;
    private final SortedSet<Float> cuePointTimes;

    /**
     * @param eventSink EventSink where AdEvent2.EventAction#contentTimeUpdate will be sent.
     * @param cuePointTimes Set of times at which cue points occur in the stream
     */
    public CuePointTracker(AdsManagerCore eventSink, SortedSet<Float> cuePointTimes, String adId) {
        this.eventSink = eventSink;
        this.adId = adId;
        this.cuePointTimes = cuePointTimes;
    }

    @Override
    public final void onProgressUpdate(VideoProgressUpdate videoProgressUpdate) {
        // Updates with a negative duration are ignored and leave previousTime unchanged. Such an
        // update is treated as not ready.
        if (videoProgressUpdate == null
            || (videoProgressUpdate.getDuration() < 0)) {
            return;
        }

        // Check whether any cue points exist between the last time observed and now.
        float currentTime = videoProgressUpdate.getCurrentTime();
        // subSet needs from <= to, so the bounds are ordered; backward seeks fire too. The range
        // is half-open. For example, going from 9.5 to 10.2 includes a cue at 10.0. Equal times
        // give an empty set.
        SortedSet<Float> intersectedSet = previousTime < currentTime
            ? cuePointTimes.subSet(previousTime, currentTime)
            : cuePointTimes.subSet(currentTime, previousTime);
        boolean scheduledCuePoints = !intersectedSet.isEmpty();

        previousTime = videoProgressUpdate.getCurrentTime();

        // At most one event per update, however many cue points were crossed.
        if (scheduledCuePoints) {
            eventSink.sendEvent(new AdEvent2(
                    AdEvent2.EventCategory.contentTimeUpdate,
                    AdEvent2.EventAction.contentTimeUpdate,
                    adId, videoProgressUpdate));
        }
    }
}

/*
 * Immutable holder for a cue point's start and end times and its played flag; the constructor is
 * package-private, so only this package creates instances.
 */
package unnamed;

import com.google.ads.interactivemedia.v3.api.CuePoint;

/**
 * CuePoint implementation.
 */
public final class CuePointImpl implements CuePoint {
    private final double startTime;
    private final double endTime;
    private final boolean played;

    CuePointImpl(double startTime, double endTime, boolean played) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.played = played;
    }

    @Override
    public final double getStartTime() {
        return startTime;
    }

    @Override
    public final double getEndTime() {
        return endTime;
    }

    @Override
    public final boolean isPlayed() {
        return played;
    }
}

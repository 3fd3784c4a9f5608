/*
 * Decides whether an audio or video quality is eligible. Each type has a fixed set of high
 * qualities, and any quality that already has a label in the public maps is excluded; both maps
 * start empty.
 */
package unnamed;

import java.util.HashMap;

public class QualityAvailabilityManager {
    private static volatile QualityAvailabilityManager instance;
    public HashMap<AudioQuality, String> audioQualityLabels;
    public HashMap<VideoQuality, String> videoQualityLabels;

    public static QualityAvailabilityManager getInstance() {
        if (instance == null) {
            synchronized (QualityAvailabilityManager.class) {
                if (instance == null) {
                    instance = new QualityAvailabilityManager();
                }
            }
        }
        return instance;
    }

    private QualityAvailabilityManager() {
        this.audioQualityLabels = new HashMap<>();
        this.videoQualityLabels = new HashMap<>();
    }

    /**
     * Only K320 and LOSSLESS qualify. Null, or a quality that has an entry in audioQualityLabels,
     * does not.
     */
    public final boolean isAudioQualityEligible(final AudioQuality quality) {
        return quality != null && !this.audioQualityLabels.containsKey(quality) && (quality == AudioQuality.K320 || quality == AudioQuality.LOSSLESS);
    }

    /**
     * Only 1080p, 1440p and 2160p qualify. Null, or any quality already keyed in
     * videoQualityLabels, does not.
     */
    public final boolean isVideoQualityEligible(final VideoQuality quality) {
        return quality != null && !this.videoQualityLabels.containsKey(quality) && (quality == VideoQuality.p1080 || quality == VideoQuality.p1440 || quality == VideoQuality.p2160);
    }
}

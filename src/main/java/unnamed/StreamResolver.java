/*
 * Holds one video's streams keyed by quality and picks the one to play. The requested quality is
 * tried first, then lower qualities one step at a time down to 240p. Auto is mapped to a concrete
 * start level when nothing is stored under it. The level actually found is written back to
 * currentQuality.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import vng.zing.mp3.controller.UserManager;

public final class StreamResolver {
    public VideoQuality currentQuality;
    HashMap<VideoQuality, VideoRecord> streamMap = new HashMap<>();
    boolean resolved = false;
    ArrayList<VideoQuality> availableQualities;

    StreamResolver() {
    }

    /**
     * Returns the chosen stream's videoId, or an empty string when the map is empty, no level
     * matches, or the lookup throws.
     */
    final String getStreamUrl() {
        try {
            VideoRecord stream = findStream(this.streamMap, this.currentQuality);
            return stream != null ? stream.videoId : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Walks down from the requested quality until a stream is found; Auto starts at 720p or 1080p
    private VideoRecord findStream(HashMap<VideoQuality, VideoRecord> hashMap, VideoQuality quality) {
        if (hashMap == null || hashMap.isEmpty()) {
            return null;
        }
        while (quality.mValue >= VideoQuality.p240.mValue) {
            VideoRecord videoRecord = hashMap.get(VideoQuality.fromValue(quality.mValue));
            if (videoRecord != null) {
                // Records the level actually found, which may be below the one requested.
                this.currentQuality = quality;
                return videoRecord;
            } else if (quality == VideoQuality.pAuto) {
                if (UserManager.isVip() || !QualityAvailabilityManager.getInstance().isVideoQualityEligible(VideoQuality.p1080)) {
                    quality = VideoQuality.p1080;
                } else {
                    quality = VideoQuality.p720;
                }
            } else {
                quality = VideoQuality.fromValue(quality.mValue - 1);
            }
        }
        return null;
    }

    /**
     * currentQuality is set to the request first and is overwritten only when a stream is found,
     * so after a miss it keeps the requested value.
     */
    final VideoRecord selectQuality(VideoQuality quality) {
        this.currentQuality = quality;
        return findStream(this.streamMap, quality);
    }
}

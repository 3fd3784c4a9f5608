/*
 * Serializable record of a video id and its VideoQuality, built from a Vid by copying its url and
 * mapping its quality constant by name.
 */
package unnamed;

import com.quadeno.mp3.data.model.Vid;

import java.io.Serializable;

public final class VideoRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Static, so it is shared by every instance and not written when a record is serialized.
     */
    public static boolean autoPlay = true;

    public String videoId;
    public VideoQuality quality;

    public VideoRecord() {
    }

    public VideoRecord(Vid vid) {
        if (vid != null) {
            videoId = vid.url;
            // valueOf throws IllegalArgumentException if Vid's quality constant has a name that
            // VideoQuality lacks.
            quality = vid.quality == null ? null : VideoQuality.valueOf(vid.quality.name());
        }
    }
}

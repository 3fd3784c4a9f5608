package unnamed;

import com.quadeno.mp3.data.model.MusicQuality;
import com.quadeno.zingtv.data.model.VideoQuality;

import java.util.HashMap;

/**
 * The qualities the server config offers beyond the free ones (ServerConfigSubscriber adds 320 kbps
 * and 1080p when the config enables them).
 */
public final class MusicQualityManager {
    private static final MusicQualityManager INSTANCE = new MusicQualityManager();

    public final HashMap<MusicQuality, String> musicQualities = new HashMap<>();
    public final HashMap<VideoQuality, String> videoQualities = new HashMap<>();

    public static MusicQualityManager getInstance() {
        return INSTANCE;
    }

    /** 64 and 128 kbps always; others when the server offers them. */
    public boolean isSupported(MusicQuality quality) {
        return quality == MusicQuality.K64 || quality == MusicQuality.K128 || musicQualities.containsKey(quality);
    }
}

/*
 * Holds player settings copied from a Builder: buffer, cache and DRM settings, user agent, debug
 * and mute flags, player mode and a buffer triple. The constructor takes the builder's values
 * once. When no triple is given, it derives one from the builder's buffer profile. By default the
 * builder supplies a fresh default CacheConfig, an empty user agent, and sets active to true.
 */
package unnamed;

import com.quadeno.zalo.zmediaplayer.model.CacheConfig;

@SuppressWarnings("DefaultFileTemplate")
public final class PlayerConfig {

    public boolean active;
    public Object drmConfig;
    public BufferSettings bufferSettings;
    public CacheConfig cacheConfig;
    public String userAgent;
    public boolean debugMode;
    /** Media type: 1 audio, 2 video; also the type of its cache. */
    public int playerMode, cacheType;
    public IntTriple bufferConfig;
    public boolean option2, option3, option4;
    private boolean muted;

    public PlayerConfig(Builder b) {
        // This value is overwritten by the builder's active flag a few lines below.
        active = true;
        bufferSettings = b.bufferSettings;
        cacheConfig = b.cacheConfig;
        drmConfig = b.drmConfig;
        userAgent = b.userAgent;
        debugMode = b.debugMode;
        muted = b.muted;
        active = b.active;
        // One value fills both fields, so a mode of 2 sets playerMode and cacheType to 2.
        playerMode = cacheType = b.playerMode;
        bufferConfig = b.bufferConfig;
        // A buffer profile becomes the (bytes, min ms, max ms) triple PlayerFactory reads.
        if (bufferConfig == null && b.bufferProfile != null) {
            // The profile is read only when no explicit bufferConfig was given, so an explicit one
            // always takes precedence.
            bufferConfig = new IntTriple();
            bufferConfig.first = b.bufferProfile.targetBufferBytes;
            bufferConfig.second = b.bufferProfile.minBufferMs;
            bufferConfig.third = b.bufferProfile.maxBufferMs;
        }
        option2 = b.option2;
        option3 = b.option3;
        option4 = b.option4;
    }

    private PlayerConfig() {
        active = true;
    }

    public static final class Builder {

        public BufferSettings bufferSettings;
        Object drmConfig = null;
        public CacheConfig cacheConfig = new CacheConfig.Builder().build();
        public String userAgent = "";
        public boolean debugMode = false;
        public boolean muted = false;
        boolean active = true;
        public int playerMode;
        public IntTriple bufferConfig;
        public boolean option2, option3, option4, preferCache = true, enableRetry = true;
        public BufferProfile bufferProfile;

        public Builder() {
        }

        public Builder(int playerMode) {
            this.playerMode = playerMode;
        }

        /**
         * Each call creates a new PlayerConfig from the builder's current field values.
         */
        public final PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}

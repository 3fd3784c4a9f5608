package unnamed;

@SuppressWarnings("DefaultFileTemplate")
public final class PlayerConfig {

    public boolean active;
    public DrmSessionFactory drmConfig;
    public BufferSettings bufferSettings;
    public CacheConfig cacheConfig;
    public String userAgent;
    private boolean debugMode;
    private boolean muted;

    public PlayerConfig(Builder b) {
        active = true;
        bufferSettings = b.bufferSettings;
        cacheConfig = b.cacheConfig;
        drmConfig = b.drmConfig;
        userAgent = b.userAgent;
        debugMode = b.debugMode;
        muted = b.muted;
        // Overwrites the true set above, so the builder's value decides. Builder defaults it to
        // true.
        active = b.active;
    }

    private PlayerConfig() {
        active = true;
    }

    public static final class Builder {

        /**
         * Has no default, so bufferSettings stays null unless set.
         */
        public BufferSettings bufferSettings;
        DrmSessionFactory drmConfig = null;
        /**
         * Each Builder builds its own CacheConfig with the default size, entry limit and expiry.
         */
        public CacheConfig cacheConfig = new CacheConfig.Builder().build();
        public String userAgent = "";
        public boolean debugMode = false;
        public boolean muted = false;
        boolean active = true;

        public Builder() {
        }

        public final PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}

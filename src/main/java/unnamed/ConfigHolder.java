package unnamed;

/** The players' configs, shared by every ZPlayerImpl: audio (built on first use) and video. */
public final class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();
    public PlayerConfig audioConfig;
    public PlayerConfig videoConfig;

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    /** The audio player's config: media type 1, with its own cache. */
    public synchronized PlayerConfig getConfig() {
        if (audioConfig == null) {
            audioConfig = new PlayerConfig(new PlayerConfig.Builder(1));
        }
        return audioConfig;
    }
}

package unnamed;

/**
 * Key strings are the stored names; renaming one loses saved values. Each getter returns its
 * default when nothing is stored.
 */
public final class SettingsManager {
    public SettingsStore settings;

    public SettingsManager(SettingsStore settingsStore) {
        this.settings = settingsStore;
    }

    public final boolean setPlayAudio(boolean z) {
        return this.settings.putBoolean("PLAY_AUDIO_SETTING", z);
    }

    public final boolean isPlayAudio() {
        return this.settings.getBooleanWithDefault("PLAY_AUDIO_SETTING", true);
    }

    public final boolean setMvLyricsBackground(boolean z) {
        return this.settings.putBoolean("MV_LYRICS_BACKGROUND_COLOR", z);
    }

    public final boolean isMvLyricsBackground() {
        return this.settings.getBooleanWithDefault("MV_LYRICS_BACKGROUND_COLOR", false);
    }

    public final boolean setKeepPlayOnBackground(boolean z) {
        return this.settings.putBoolean("KEEP_PLAY_ON_BACKGROUND", z);
    }

    public final boolean isKeepPlayOnBackground() {
        return this.settings.getBooleanWithDefault("KEEP_PLAY_ON_BACKGROUND", true);
    }

    public final void setHighQualityAudio(int i) {
        this.settings.putInt("PLAY_HIGH_QUALITY_AUDIO", i);
    }

    public final int getHighQualityAudio() {
        // Defaults to the K128 code when unset.
        return this.settings.getInt("PLAY_HIGH_QUALITY_AUDIO", AudioQuality.K128.getCode());
    }

    public final void setRepeatMode(int i) {
        this.settings.putInt("repeat_mode", i);
    }

    public final boolean isShowLyrics() {
        return this.settings.getBooleanWithDefault("lyrics", true);
    }

    public final boolean setVisualizationOption(ThemeOption themeOption) {
        return this.settings.putInt("VISUALIZATION_OPTION", themeOption.value);
    }

    public final boolean setVideoQuality(VideoQuality videoQuality) {
        return this.settings.putInt("viq", videoQuality.mValue);
    }

    /**
     * Stored as mValue and read back through VideoQuality.fromValue; p480 is the default.
     */
    public final VideoQuality getVideoQuality() {
        return VideoQuality.fromValue(this.settings.getInt("viq", VideoQuality.p480.mValue));
    }

    public final boolean setVideoQualityOnce(VideoQuality videoQuality) {
        return this.settings.putInt("viq_once", videoQuality.mValue);
    }

    /**
     * Separate key from viq, defaulting to unknow.
     */
    public final VideoQuality getVideoQualityOnce() {
        return VideoQuality.fromValue(this.settings.getInt("viq_once", VideoQuality.unknow.mValue));
    }
}

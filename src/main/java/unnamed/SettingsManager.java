/*
 * Typed accessors over a SettingsStore, each pairing one preference key with its type and default.
 * Values are written through putBoolean and putInt, whose result most setters pass on, while
 * setHighQualityAudio and setRepeatMode discard it. Video quality is stored as its numeric value
 * and rebuilt with VideoQuality.fromValue on read.
 */
package unnamed;

public final class SettingsManager {
    public SettingsStore settings;

    public SettingsManager(SettingsStore settingsStore) {
        this.settings = settingsStore;
    }

    public final boolean setPlayAudio(boolean playAudio) {
        return this.settings.putBoolean("PLAY_AUDIO_SETTING", playAudio);
    }

    public final boolean isPlayAudio() {
        // Reads as true until a value has been written.
        return this.settings.getBooleanWithDefault("PLAY_AUDIO_SETTING", true);
    }

    public final boolean setMvLyricsBackground(boolean mvLyricsBackground) {
        return this.settings.putBoolean("MV_LYRICS_BACKGROUND_COLOR", mvLyricsBackground);
    }

    public final boolean isMvLyricsBackground() {
        // Reads as false until a value has been written.
        return this.settings.getBooleanWithDefault("MV_LYRICS_BACKGROUND_COLOR", false);
    }

    public final boolean setKeepPlayOnBackground(boolean keepPlayOnBackground) {
        return this.settings.putBoolean("KEEP_PLAY_ON_BACKGROUND", keepPlayOnBackground);
    }

    public final boolean isKeepPlayOnBackground() {
        return this.settings.getBooleanWithDefault("KEEP_PLAY_ON_BACKGROUND", true);
    }

    public final void setHighQualityAudio(int qualityCode) {
        this.settings.putInt("PLAY_HIGH_QUALITY_AUDIO", qualityCode);
    }

    public final int getHighQualityAudio() {
        // Falls back to the K128 quality code when unset.
        return this.settings.getInt("PLAY_HIGH_QUALITY_AUDIO", AudioQuality.K128.getCode());
    }

    public final void setRepeatMode(int repeatMode) {
        this.settings.putInt("repeat_mode", repeatMode);
    }

    public final boolean isShowLyrics() {
        return this.settings.getBooleanWithDefault("lyrics", true);
    }

    public final boolean setVisualizationOption(ThemeOption themeOption) {
        // Stores only the option's numeric value.
        return this.settings.putInt("VISUALIZATION_OPTION", themeOption.value);
    }

    public final boolean setVideoQuality(VideoQuality videoQuality) {
        return this.settings.putInt("viq", videoQuality.mValue);
    }

    public final VideoQuality getVideoQuality() {
        // Reads as p480 when unset.
        return VideoQuality.fromValue(this.settings.getInt("viq", VideoQuality.p480.mValue));
    }

    public final boolean setVideoQualityOnce(VideoQuality videoQuality) {
        return this.settings.putInt("viq_once", videoQuality.mValue);
    }

    /**
     * Kept under its own key, separate from the lasting video quality; it reads as
     * VideoQuality.unknow when unset.
     */
    public final VideoQuality getVideoQualityOnce() {
        return VideoQuality.fromValue(this.settings.getInt("viq_once", VideoQuality.unknow.mValue));
    }
}

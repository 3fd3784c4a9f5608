/*
 * Plain holder for user preferences, covering theme and display options, playback and download
 * quality, and playback toggles, with no logic or defaults of its own.
 */
package unnamed;

public final class Settings2 {
    public boolean darkMode;
    public int theme;
    public AudioQuality defaultQuality;
    public AudioQuality downloadQuality;
    public boolean wifiOnly;
    public VideoQuality user;
    public boolean crossfade;
    public boolean gapless;
    public boolean equalizer;
    public int fontSize;
    public int cacheSize;
    public boolean vibrate;
    public boolean autoPlay;
    public boolean sleepTimer;
    public boolean lockScreen;
    public boolean showArt;
    public boolean autoScan;
    public boolean keepScreenOn;
    public boolean notifications;
    public int sleepMinutes;
}

/*
 * Implements Player2 without any player of its own. Most lifecycle, surface, track and listener
 * methods do nothing and return false, zero or null. Seek, duration, position, buffer percentage
 * and playing queries are forwarded to PlayerBridge. reset toggles the bridge between playing and
 * paused, and getPlaybackState derives a code from the bridge's connection and playing flags.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.quadeno.android.exoplayer2.ExoPlaybackException;
import com.quadeno.android.exoplayer2.upstream.cache.Cache;
import com.quadeno.zalo.zmediaplayer.ui.ZSurfaceView;

public final class NullPlayer implements Player2 {
    @Override
    public void initialize(Context context) {}
    @Override
    public void addAnalyticsListener(ParseListener listener) {}
    @Override
    public void setEventListener(PlayerConfig c) {}
    @Override
    public void setCache(Cache cache) {}
    @Override
    public void setMediaSources(Context context, Uri uri, MediaItem[] mediaItems, String string) {

    }

    @Override
    public void setDataSource(Context context, Uri videoUri, String cacheName) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public void resetState() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void seekTo(long position) { PlayerBridge.seekTo((int) position); }

    @Override
    public void reset() {
        // Acts as a toggle: a playing bridge is paused, and anything else, including a stopped
        // bridge, is told to play.
        if (PlayerBridge.isPlaying()) {
            PlayerBridge.pause();
        }
        else PlayerBridge.play();
    }

    @Override
    public boolean isPlaying() {
        // Reports false whenever the service is not connected, whatever the bridge's playing flag
        // says.
        return PlayerBridge.isServiceConnected() && PlayerBridge.isPlaying();
    }

    @Override
    public void stop() {

    }

    @Override
    public int getTrackCount() {
        return 0;
    }

    @Override
    public long getDuration() { return PlayerBridge.getDuration(); }

    @Override
    public long getCurrentPosition() { return PlayerBridge.getCurrentPosition(); }

    @Override
    public int getBufferedPercentage() { return PlayerBridge.getBufferPercentage(); }

    /**
     * Always 0, even though getBufferedPercentage forwards the bridge's real value.
     */
    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public void play() {

    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public ExoPlaybackException getPlaybackError() {
        return null;
    }

    @Override
    public int getPlaybackState() {
        // A connected, non-playing bridge gives 1. Every other case gives 3, including a
        // disconnected service, for which isPlaying returns false.
        int state;
        if (PlayerBridge.isServiceConnected() && !PlayerBridge.isPlaying()) {
            state = 1;
        }
        else state = 3;
        return state;
    }

    @Override

    public void addListener(PlayerListener pl) {

    }

    @Override

    public void removeListener(PlayerListener pl) {

    }

    @Override

    public void clearCallbacks() {

    }

    @Override
    public EventLogger getMediaTracks() {
        return null;
    }

    @Override
    public void selectTrack() {

    }

    @Override
    public void clearSurface() {

    }

    @Override
    public void setSurfaceView(ZSurfaceView surfaceView) {

    }

    @Override
    public Object getTrackInfo() {
        return null;
    }

    @Override
    public void attachView(Context context, View view, int bitrate) {

    }

    @Override
    public void setAudioSessionId(int i) {

    }

    @Override
    public void setRepeatMode(int repeatMode) {

    }

    @Override
    public void retry() {

    }
}

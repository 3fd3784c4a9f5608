// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.quadeno.android.exoplayer2.audio.AudioRendererEventListener;
import com.quadeno.android.exoplayer2.metadata.MetadataOutput;
import com.quadeno.android.exoplayer2.source.MediaSource;
import com.quadeno.android.exoplayer2.upstream.DefaultAllocator;
import com.quadeno.android.exoplayer2.upstream.HttpDataSource;
import com.quadeno.android.exoplayer2.source.TrackGroupArray;
import com.quadeno.android.exoplayer2.text.TextOutput;
import com.quadeno.android.exoplayer2.trackselection.TrackSelectionArray;
import com.quadeno.android.exoplayer2.video.VideoListener;
import com.quadeno.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player that decodes nothing: after prepare it "loads" the source ten times faster than real
 * time, goes from buffering (2) to ready (3) once the load control lets it start, advances the
 * position while playWhenReady is set, and ends (4) at the duration. Time is read from
 * SystemClock and the work runs on the given looper, so a paused test looper drives it.
 * The duration is the uri's "duration" query parameter in ms, else DEFAULT_DURATION_MS. A uri
 * containing "live" is a live stream: no duration, not seekable, never ends. A source with no uri
 * fails with a source error, and so does a uri with a "fail" query parameter (an HTTP response
 * code, e.g. fail=503), so the app's error paths can be driven.
 */
public class SimpleExoPlayer implements Player {
    public static final long TIME_UNSET = -9223372036854775807L;
    public static long DEFAULT_DURATION_MS = 180000;
    static final int TICK_MS = 100, LOAD_SPEED = 10;
    private static int nextAudioSessionId = 1;

    private final LoadControl loadControl;
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final Runnable tick = this::tick;
    private AudioRendererEventListener audioDebugListener;
    private VideoRendererEventListener videoDebugListener;
    private MediaSource source;
    private ExoPlaybackException error;
    private Surface surface;
    private boolean playWhenReady, live, rebuffering;
    private int state = STATE_IDLE;
    private final int audioSessionId = nextAudioSessionId++;
    private long durationMs = TIME_UNSET, positionMs, bufferedMs, lastTick;
    private float volume = 1f;
    private PlaybackParameters playbackParameters;

    SimpleExoPlayer(LoadControl loadControl, Looper looper) {
        this.loadControl = loadControl;
        this.handler = new Handler(looper);
    }

    /**
     * Listeners here only ever get onPlayerStateChanged, onLoadingChanged, onSeekProcessed and
     * onPlayerError; unlike ExoPlayer, no timeline, track, discontinuity, playback-parameter,
     * repeat or shuffle events are sent.
     */
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListener = listener;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /**
     * Ignored: text outputs are not kept, and no cues are ever delivered, unlike ExoPlayer.
     */
    public void addTextOutput(TextOutput output) {
    }

    public void removeTextOutput(TextOutput output) {
    }

    /** No tracks: the stand-in has no renderers. */
    public TrackGroupArray getCurrentTrackGroups() {
        return TrackGroupArray.EMPTY;
    }

    public TrackSelectionArray getCurrentTrackSelections() {
        return new TrackSelectionArray();
    }

    /**
     * A fixed answer in this stub: index 0 gives 2 (C.TRACK_TYPE_VIDEO) and any other index gives
     * 1 (C.TRACK_TYPE_AUDIO), whereas ExoPlayer asks the renderer at that index.
     */
    public int getRendererType(int index) {
        return index == 0 ? 2 : 1;
    }

    public void addMetadataOutput(MetadataOutput output) {
    }

    public void removeMetadataOutput(MetadataOutput output) {
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        this.surface = surfaceView == null ? null : surfaceView.getHolder().getSurface();
    }

    public void setVideoTextureView(TextureView textureView) {
        this.surface = textureView == null || textureView.getSurfaceTexture() == null ? null : new Surface(textureView.getSurfaceTexture());
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * resetState is ignored in this stub; ExoPlayer uses it to decide whether to clear the
     * timeline and manifest.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        error = null;
        Uri uri = mediaSource.getUri();
        if (uri == null) {
            fail(ExoPlaybackException.createForSource(new IOException("No uri to load")));
            return;
        }
        String failCode = uri.isHierarchical() ? uri.getQueryParameter("fail") : null;
        if (failCode != null) {
            fail(ExoPlaybackException.createForSource(new HttpDataSource.InvalidResponseCodeException(Integer.parseInt(failCode))));
            return;
        }
        live = uri.toString().contains("live");
        String duration = uri.isHierarchical() ? uri.getQueryParameter("duration") : null;
        durationMs = live ? TIME_UNSET : duration != null ? Long.parseLong(duration) : DEFAULT_DURATION_MS;
        if (resetPosition) positionMs = 0;
        bufferedMs = positionMs;
        rebuffering = false;
        if (loadControl != null) loadControl.onPrepared();
        final int session = audioSessionId;
        final AudioRendererEventListener audio = audioDebugListener;
        if (audio != null) handler.post(() -> audio.onAudioSessionId(session));
        setState(STATE_BUFFERING);
        notifyLoading(true);
        startTicking();
    }

    public void setPlayWhenReady(boolean play) {
        if (playWhenReady == play) return;
        tick();
        playWhenReady = play;
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    public void seekTo(int windowIndex, long position) {
        // On a live uri the seek is dropped and no onSeekProcessed is sent, whereas ExoPlayer
        // seeks within the live window.
        if (live) return;
        tick();
        long max = durationMs == TIME_UNSET ? Long.MAX_VALUE : durationMs;
        positionMs = Math.max(0, Math.min(position, max));
        if (positionMs > bufferedMs || positionMs < bufferedMs - 30000) {
            bufferedMs = positionMs;
            if (state == STATE_READY || state == STATE_ENDED) {
                rebuffering = true;
                setState(STATE_BUFFERING);
                startTicking();
            }
        } else if (state == STATE_ENDED && positionMs < durationMs) {
            setState(STATE_READY);
            startTicking();
        }
        handler.post(() -> {
            for (EventListener l : listeners) l.onSeekProcessed();
        });
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (state != STATE_IDLE) {
            if (loadControl != null) loadControl.onStopped();
            setState(STATE_IDLE);
        }
    }

    public void release() {
        stop();
        if (loadControl != null) loadControl.onReleased();
        listeners.clear();
        source = null;
    }

    /** Prepares the last source again after an error or a stop. */
    public void retry() {
        if (source != null && state == STATE_IDLE) prepare(source, false, false);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** Kept only: the stand-in plays at normal speed. */
    public void setPlaybackParameters(PlaybackParameters parameters) {
        // No listener is told of the change, whereas ExoPlayer reports it through
        // onPlaybackParametersChanged.
        playbackParameters = parameters;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * A per-instance number counting up from 1, fixed at construction; ExoPlayer reports
     * C.AUDIO_SESSION_ID_UNSET until an audio renderer has a session.
     */
    public int getAudioSessionId() {
        return audioSessionId;
    }

    public long getDuration() {
        return state == STATE_IDLE && source == null ? TIME_UNSET : durationMs;
    }

    /**
     * Unlike ExoPlayer's getter, reading the position first runs tick, so it can change the state
     * and post listener events.
     */
    public long getCurrentPosition() {
        tick();
        return positionMs;
    }

    public long getBufferedPosition() {
        tick();
        return bufferedMs;
    }

    public int getBufferedPercentage() {
        tick();
        return durationMs <= 0 ? 0 : (int) Math.min(100, bufferedMs * 100 / durationMs);
    }

    public Timeline getCurrentTimeline() {
        return source == null ? Timeline.EMPTY : new Timeline(live ? 0 : durationMs);
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public ExoPlaybackException getPlaybackError() {
        return error;
    }

    private void startTicking() {
        lastTick = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    /** Brings loading and the position up to now; reschedules itself while buffering or ready. */
    private void tick() {
        if (state != STATE_BUFFERING && state != STATE_READY) return;
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastTick;
        lastTick = now;
        long end = durationMs == TIME_UNSET ? Long.MAX_VALUE : durationMs;
        long loaded = Math.min(end, bufferedMs + elapsed * LOAD_SPEED) - bufferedMs;
        bufferedMs += loaded;
        if (loadControl != null && loaded > 0) {
            ((DefaultAllocator) loadControl.getAllocator()).allocate((int) Math.min(Integer.MAX_VALUE, loaded * 16));
        }
        long aheadUs = (bufferedMs - positionMs) * 1000;
        if (state == STATE_BUFFERING) {
            boolean start = bufferedMs >= end || (loadControl != null
                    ? loadControl.shouldStartPlayback(aheadUs, 1f, rebuffering) : aheadUs >= 2500000);
            if (start) {
                setState(STATE_READY);
                if (bufferedMs >= end) notifyLoading(false);
                final VideoRendererEventListener video = videoDebugListener;
                final Surface s = surface;
                if (video != null && s != null) handler.post(() -> video.onRenderedFirstFrame(s));
                if (s != null) handler.post(() -> {
                    for (VideoListener l : videoListeners) l.onRenderedFirstFrame();
                });
            }
        } else if (playWhenReady) {
            positionMs = Math.min(end, positionMs + elapsed);
            if (positionMs >= end) {
                setState(STATE_ENDED);
                return;
            }
            if (positionMs >= bufferedMs) {
                rebuffering = true;
                setState(STATE_BUFFERING);
            }
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void fail(ExoPlaybackException e) {
        error = e;
        handler.removeCallbacks(tick);
        setState(STATE_IDLE);
        handler.post(() -> {
            for (EventListener l : listeners) l.onPlayerError(e);
        });
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        notifyState();
    }

    private void notifyState() {
        final boolean pwr = playWhenReady;
        final int s = state;
        handler.post(() -> {
            for (EventListener l : listeners) l.onPlayerStateChanged(pwr, s);
        });
    }

    private void notifyLoading(boolean loading) {
        handler.post(() -> {
            for (EventListener l : listeners) l.onLoadingChanged(loading);
        });
    }
}

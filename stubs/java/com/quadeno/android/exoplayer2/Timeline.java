// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2;

/** One window: the loaded source, seekable once its duration is known. */
public final class Timeline {
    public static final Timeline EMPTY = new Timeline(-1);
    public final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }

    public boolean isEmpty() {
        return durationMs < 0;
    }

    public Window getWindow(int index, Window window) {
        window.durationMs = durationMs;
        window.isSeekable = durationMs > 0;
        return window;
    }

    public static final class Window {
        public boolean isSeekable;
        public long durationMs;
    }
}

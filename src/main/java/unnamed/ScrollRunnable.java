package unnamed;

import vng.zing.mp3.fragment.LyricFragment;

/** Scrolls the lyrics list to a line; smooth 1 scrolls smoothly, else it jumps. */
public final class ScrollRunnable implements Runnable {
    public final int line;
    public final int smooth;
    public final LyricFragment fragment;

    public ScrollRunnable(int line, int smooth, LyricFragment fragment) {
        this.line = line;
        this.smooth = smooth;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (line < 0) return;
        if (smooth == 1) fragment.lyricsList.smoothScrollToPosition(line);
        else fragment.lyricsList.scrollToPosition(line);
    }
}

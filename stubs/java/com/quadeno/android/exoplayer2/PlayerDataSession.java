// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2;

/** Per-process playback session values the fork kept (cache quality, view height). */
public final class PlayerDataSession {
    private static final PlayerDataSession INSTANCE = new PlayerDataSession();
    public String cacheQuality;
    public int viewHeight;

    public static PlayerDataSession getInstance() {
        return INSTANCE;
    }

    public void setCacheQuality(String quality) {
        cacheQuality = quality;
    }

    public void setViewHeight(int height) {
        viewHeight = height;
    }
}

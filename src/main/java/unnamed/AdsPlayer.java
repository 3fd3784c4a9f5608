/*
 * Describes an ad player that reports whether it is ready, supplies its View and takes display and
 * timing settings through setters; AdPosition names pre-, mid- and post-roll slots.
 */
package unnamed;

import android.view.View;

public interface AdsPlayer {
    enum AdPosition {
        PRE_ROLL,
        MID_ROLL,
        POST_ROLL
    }
    boolean isReady();

    long getTimeOutBuffer();

    View getView();

    void setClickThroughOpenBrowser(boolean enabled);

    void setCloseAdsWhenClick(boolean enabled);

    void setMute(boolean mute);

    void setShowPlayPauseButton(boolean show);

    void setTimeOutBuffer(long timeOutBuffer);

    void setTimeSkipVideoAds(int time);
}

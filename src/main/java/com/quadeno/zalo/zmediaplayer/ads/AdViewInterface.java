package com.quadeno.zalo.zmediaplayer.ads;

import android.view.View;

/** The ad view a video view shows over its content (AbstractAdsView). */
public interface AdViewInterface {
    /** Where in the content the ad plays. */
    enum VideoAdsMode { PRE_ROLL, MID_ROLL, POST_ROLL }

    View getView();

    void setTimeOutBuffer(long seconds);

    long getTimeOutBuffer();

    void setMute(boolean mute);

    void setShowPlayPauseButton(boolean show);

    void setClickThroughOpenBrowser(boolean open);

    void setCloseAdsWhenClick(boolean close);

    void setTimeSkipVideoAds(int seconds);
}

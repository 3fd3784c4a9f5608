package com.dorrivo.ads.videoroll;

/**
 * Create video roll position enum
 */
@SuppressWarnings("unused")
public enum ZAdsVideoRollPosition {
    /**
     * Where a roll plays relative to the content: before, during or after.
     */
    PRE_ROLL,
    MID_ROLL,
    POST_ROLL
}

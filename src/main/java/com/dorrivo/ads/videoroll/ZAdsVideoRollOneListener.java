/*
 * Callback base with no-op defaults, so callers override only the events they need.
 */
package com.dorrivo.ads.videoroll;

/**
 * Create listener class
 */
@SuppressWarnings("unused")
public class ZAdsVideoRollOneListener {
    /**
     * Method define for listener
     */
    public boolean onAdsContentHandler(String adsContent) {
        return false;
    }

    public void onAdsLoadFailed(int errorCode) {
    }

    public void onAdsLoadFinished(Object roll) {
    }
}

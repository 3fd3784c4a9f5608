/*
 * Wraps an Audience Network interstitial behind the shared partner-interstitial interface.
 * loadAdsPartner initializes the SDK, builds the ad for the configured placement, and attaches a
 * listener that turns SDK callbacks into the inherited loaded flag and listener events. Loading
 * may carry an optional bid. The expected order is load, wait for onLoaded, then showAdsPartner,
 * and destroyAdsPartner at the end. Every method swallows its exceptions, so failures reach the
 * caller only through the listener, or not at all.
 */
package com.dorrivo.ads.partner.interstitial;

import android.content.Context;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.partner.ZAdsPartnerInterstitialAbstract;
import com.dorrivo.model.FacebookConfig;
import com.dorrivo.util.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class ZAdsFacebookGraphicInterstitial extends ZAdsPartnerInterstitialAbstract {
    private static final String TAG = ZAdsFacebookGraphicInterstitial.class.getSimpleName();
    /**
     * Supplies the placement id and an optional bid string; set only by the constructor and read
     * on each load.
     */
    private FacebookConfig mAdsData = null;
    /**
     * Rebuilt on every load and cleared by destroyAdsPartner; showAdsPartner does nothing while it
     * is null.
     */
    private InterstitialAd mAdsInterstitial = null;

    public ZAdsFacebookGraphicInterstitial(Context adsContext, FacebookConfig adsData) {
        try {
            mAdsContext = adsContext;
            mAdsData = adsData;
        } catch (Exception ignore) {
        }
    }

    @Override
    public void pauseAdsPartner() {
    }

    @Override
    public void resumeAdsPartner() {
    }

    @Override
    public void loadAdsPartner() {
        try {
            AudienceNetworkAds.initialize(mAdsContext);

            // Each load creates a new ad object and replaces whatever reference this field held
            // before.
            mAdsInterstitial = new InterstitialAd(mAdsContext, mAdsData.placementId);
            InterstitialAdListener adsListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    try {
                        if (mAdsListener != null)
                            mAdsListener.onClosed();
                    } catch (Exception ignore) {
                    }
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    try {
                        mAdsIsLoaded = false;

                        // The SDK error is mapped to the shared error type: code 1001 becomes
                        // AD_NO_FILL_ERROR and any other code becomes AD_RENDER_ERROR. A null
                        // error reports nothing.
                        if (mAdsListener != null && error != null) {
                            // 1001 is the Audience Network "no fill" error code
                            if (error.getErrorCode() == 1001) mAdsListener.onFailed(AdConfig.ErrorType.AD_NO_FILL_ERROR);
                            else mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                        }

                        // The failed ad object is released here, so another attempt needs a new
                        // loadAdsPartner call, which builds a fresh instance.
                        if (ad != null) ad.destroy();

                        Dorrivo.e(TAG, "onError: " + error.getErrorMessage());
                    } catch (Exception ignore) {
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        // This is the only place in this class that marks the ad as ready.
                        mAdsIsLoaded = true;

                        if (mAdsListener != null) mAdsListener.onLoaded();
                    } catch (Exception ignore) {
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    try {
                        if (mAdsListener != null) mAdsListener.onClicked();
                    } catch (Exception ignore) {
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    try {
                        Dorrivo.e(TAG, "onLoggingImpression");
                    } catch (Exception ignore) {
                    }
                }
            };

            InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = mAdsInterstitial.buildLoadAdConfig();
            // A bid is attached only when it is non-null and non-empty; otherwise the request is
            // made without one.
            if (mAdsData.bid != null && mAdsData.bid.length() != 0) loadAdConfig.withBid(mAdsData.bid);
            loadAdConfig.withAdListener(adsListener);
            mAdsInterstitial.loadAd(loadAdConfig.build());
        } catch (Exception ignore) {
        }
    }

    @Override
    public void showAdsPartner() {
        try {
            // The flag is cleared before showing, so one loaded ad is never reported as ready for
            // a second show.
            mAdsIsLoaded = false;

            if (mAdsInterstitial != null) {
                mAdsInterstitial.show();

                // The impression is reported as soon as show() returns, not from the SDK's
                // onLoggingImpression, which only logs.
                if (mAdsListener != null) mAdsListener.onImpression();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void destroyAdsPartner() {
        try {
            if (mAdsInterstitial != null) {
                mAdsInterstitial.destroy();
                mAdsInterstitial = null;
            }

            // The flag is cleared even when no ad had been created.
            mAdsIsLoaded = false;
        } catch (Exception ignore) {
        }
    }
}

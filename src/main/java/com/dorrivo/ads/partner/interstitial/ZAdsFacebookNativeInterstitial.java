/*
 * Loads an Audience Network native ad and presents it as a full-screen interstitial by launching
 * the ZAdsNetwork activity. loadAdsPartner initializes the SDK, creates the native ad, attaches a
 * listener and starts loading, with an optional bid. Readiness is reported only when the SDK
 * signals that media has downloaded; plain onAdLoaded only logs. showAdsPartner passes the ad to
 * ZAdsNetwork.handleFacebook, then starts that activity. The listener reports clicks and errors,
 * but never a close event.
 */
package com.dorrivo.ads.partner.interstitial;

import android.content.Context;
import android.content.Intent;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.ZAdsNetwork;
import com.dorrivo.ads.partner.ZAdsPartnerInterstitialAbstract;
import com.dorrivo.model.FacebookConfig;
import com.dorrivo.util.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

public final class ZAdsFacebookNativeInterstitial extends ZAdsPartnerInterstitialAbstract {
    private static final String TAG = ZAdsFacebookNativeInterstitial.class.getSimpleName();
    private FacebookConfig mAdsData = null;
    /**
     * Handed to ZAdsNetwork at show time and released and nulled by destroyAdsPartner.
     */
    private NativeAd mFacebookNativeAd = null;

    public ZAdsFacebookNativeInterstitial(Context adsContext, FacebookConfig adsData) {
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

            // A new native ad is created on every load, replacing the previous reference.
            mFacebookNativeAd = new NativeAd(mAdsContext, mAdsData.placementId);
            NativeAdListener nativeAdsListener = new NativeAdListener() {
                // Error handling matches the graphic interstitial: code 1001 maps to
                // AD_NO_FILL_ERROR, any other non-null error to AD_RENDER_ERROR, and the failed ad
                // is then destroyed.
                @Override
                public void onError(Ad ad, AdError error) {
                    try {
                        mAdsIsLoaded = false;

                        if (mAdsListener != null && error != null) {
                            // 1001 is the Audience Network "no fill" error code
                            if (error.getErrorCode() == 1001) mAdsListener.onFailed(AdConfig.ErrorType.AD_NO_FILL_ERROR);
                            else mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                        }

                        if (ad != null) ad.destroy();

                        Dorrivo.e(TAG, "onError: " + error.getErrorMessage());
                    } catch (Exception e) {
                        Dorrivo.e(TAG, "onError", e);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        Dorrivo.d(TAG, "onAdLoaded: OK wait for media downloaded");
                    } catch (Exception e) {
                        Dorrivo.e(TAG, "onAdLoaded", e);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    try {
                        if (mAdsListener != null)
                            mAdsListener.onClicked();

                        Dorrivo.d(TAG, "onAdClicked");
                    } catch (Exception e) {
                        Dorrivo.e(TAG, "onAdClicked", e);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    try {
                        Dorrivo.d(TAG, "onLoggingImpression");
                    } catch (Exception e) {
                        Dorrivo.e(TAG, "onLoggingImpression", e);
                    }
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    try {
                        mAdsIsLoaded = true;

                        if (mAdsListener != null)
                            mAdsListener.onLoaded();

                        Dorrivo.d(TAG, "onAdLoaded");
                    } catch (Exception e) {
                        // Logging is wrapped in a second try, so a failure while logging cannot
                        // escape the SDK callback.
                        try {
                            Dorrivo.e(TAG, "onAdLoaded", e);
                        } catch (Exception ee) {
                            Dorrivo.e(TAG, "onMediaDownloaded", ee);
                        }
                    }
                }
            };

            NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = mFacebookNativeAd.buildLoadAdConfig();
            // A bid is attached only when it is non-null and non-empty.
            if (mAdsData.bid != null && mAdsData.bid.length() != 0) loadAdConfig.withBid(mAdsData.bid);
            loadAdConfig.withAdListener(nativeAdsListener);
            mFacebookNativeAd.loadAd(loadAdConfig.build());
        } catch (Exception ignore) {
        }
    }

    @Override
    public void showAdsPartner() {
        try {
            // The flag is cleared first, so the same ad is not offered for a second show.
            mAdsIsLoaded = false;

            Intent intent = new Intent(mAdsContext, ZAdsNetwork.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, and mAdsContext may be such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The ad is handed over before startActivity, so it is already in place when the
            // launched activity runs.
            ZAdsNetwork.handleFacebook(mFacebookNativeAd);
            mAdsContext.startActivity(intent);

            // The impression is reported once the activity launch has been requested; the SDK's
            // own impression callback only logs.
            if (mAdsListener != null) mAdsListener.onImpression();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void destroyAdsPartner() {
        try {
            if (mFacebookNativeAd != null) {
                mFacebookNativeAd.destroy();
                mFacebookNativeAd = null;
            }
            // The flag is cleared even when no native ad existed.
            mAdsIsLoaded = false;
        } catch (Exception ignore) {
        }
    }
}

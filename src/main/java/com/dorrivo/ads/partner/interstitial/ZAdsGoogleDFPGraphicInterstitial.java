/*
 * Wraps a Google publisher interstitial ad behind the partner interstitial lifecycle of its base
 * class. The constructor only stores the context, sound setting, ad data, content URL and
 * targeting bundle. loadAdsPartner turns these into a PublisherAdRequest and starts the load. The
 * SDK's AdListener callbacks then set the inherited loaded flag and forward events to the
 * inherited listener. showAdsPartner displays the ad and destroyAdsPartner drops it, so nothing is
 * shown until loadAdsPartner has created the ad.
 */
package com.dorrivo.ads.partner.interstitial;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.partner.ZAdsPartnerInterstitialAbstract;
import com.dorrivo.model.AdsData2;
import com.dorrivo.render.Settings2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public final class ZAdsGoogleDFPGraphicInterstitial extends ZAdsPartnerInterstitialAbstract {

    // -----------------------------------------------------------------------------------------------------------------------
    // PRIVATE DATA
    // -----------------------------------------------------------------------------------------------------------------------
    private static final String TAG = ZAdsGoogleDFPGraphicInterstitial.class.getSimpleName();
    /**
     * Optional page URL passed to the request as content URL; null skips it.
     */
    private String mAdsContentUrl = null;
    /**
     * Extra key/value pairs sent as request keywords; null skips them.
     */
    private Bundle mAdsTargeting = null;
    private boolean mAdsSoundOn = true;
    private AdsData2 mAdsData = null;
    /**
     * Created anew on each load and cleared by destroyAdsPartner; show does nothing while it is
     * null.
     */
    private PublisherInterstitialAd mAdsInterstitial = null;

    /**
     * Only stores its arguments, so no SDK work happens until loadAdsPartner is called.
     */
    public ZAdsGoogleDFPGraphicInterstitial(
            final Context context,
            final boolean adsSoundOn,
            final AdsData2 adsData,
            final String url,
            final Bundle targeting) {
        try {
            this.mAdsContext = context;
            this.mAdsData = adsData;
            this.mAdsSoundOn = adsSoundOn;
            this.mAdsContentUrl = url;
            this.mAdsTargeting = targeting;
        } catch (Exception e) {
        }
    }

    @Override
    public final void loadAdsPartner() {
        try {
            // -------------------------------------------------------------------
            // AUDIO CONFIG
            // -------------------------------------------------------------------
            try {
                // Muting follows the sound setting of each load. setAppMuted applies app-wide to the
                // Mobile Ads SDK, not just to this ad.
                MobileAds.initialize(mAdsContext);
                MobileAds.setAppMuted(!mAdsSoundOn);
            } catch (Exception e) {
                Dorrivo.e(TAG, "loadAdsPartner", e);
            }
            // -------------------------------------------------------------------
            mAdsInterstitial = new PublisherInterstitialAd(mAdsContext);
            // mAdsData is read here without a null check, so a null adsData ends in the outer
            // catch and reports a render error.
            mAdsInterstitial.setAdUnitId(mAdsData.unitId);
            AdListener adsListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (mAdsListener != null) {
                        mAdsListener.onClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(int hErrorCode) {
                    super.onAdFailedToLoad(hErrorCode);
                    try {
                        mAdsIsLoaded = false;
                        if (mAdsListener != null) {
                            // SDK error codes are reduced to two kinds: ERROR_CODE_NO_FILL becomes
                            // AD_NO_FILL_ERROR, and any other code, such as a network or internal
                            // error, becomes AD_RENDER_ERROR.
                            if (PublisherAdRequest.ERROR_CODE_NO_FILL == hErrorCode) {
                                mAdsListener.onFailed(Settings2.ErrorType.AD_NO_FILL_ERROR);
                            } else {
                                mAdsListener.onFailed(Settings2.ErrorType.AD_RENDER_ERROR);
                            }
                        }
                        Dorrivo.e(TAG, "Load ad error with ad unit " + mAdsData.unitId);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    try {
                        if (mAdsListener != null) {
                            // Leaving the app after a tap on the ad is what gets reported as a
                            // click.
                            mAdsListener.onClicked();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        mAdsIsLoaded = true;
                        if (mAdsListener != null) {
                            mAdsListener.onLoaded();
                        }
                    } catch (Exception e) {
                    }
                }
            };
            mAdsInterstitial.setAdListener(adsListener);
            PublisherAdRequest.Builder mAdsBuilder = new PublisherAdRequest.Builder();
            // Sent as custom targeting key c_ecpm only when the text is non-blank, so a value of "
            // " is skipped after trim().
            if (mAdsData != null && mAdsData.ecpm != null) {
                if (mAdsData.ecpm.trim().length() != 0) {
                    mAdsBuilder.addCustomTargeting("c_ecpm", mAdsData.ecpm);
                }
            }
            // Both coordinates must be non-zero, so latitude 0 with longitude 10 sends no location
            // at all.
            if (mAdsData != null && mAdsData.latitude != 0 && mAdsData.longitude != 0) {
                Location mAdsLocation = new Location("vi");
                mAdsLocation.setLatitude(mAdsData.latitude);
                mAdsLocation.setLongitude(mAdsData.longitude);
                mAdsBuilder.setLocation(mAdsLocation);
            }
            try {
                if (mAdsContentUrl != null) {
                    mAdsBuilder.setContentUrl(mAdsContentUrl);
                }
                if (mAdsTargeting != null) {
                    // Each entry becomes one keyword in the form "key: value", so key genre with
                    // value news yields "genre: news". Bundle.getString returns null for
                    // non-String values, so those entries are skipped.
                    for (String key : mAdsTargeting.keySet()) {
                        String val = mAdsTargeting.getString(key);
                        if (val != null) {
                            mAdsBuilder.addKeyword(key + ": " + val);
                        }
                    }
                }
            } catch (Exception e) {
            }
            final PublisherAdRequest mAdsRequest = mAdsBuilder.build();
            mAdsInterstitial.loadAd(mAdsRequest);
        } catch (Exception e) {
            // Any failure while building or starting the request is reported as a render error,
            // the same kind used for non-no-fill load failures.
            mAdsIsLoaded = false;
            if (mAdsListener != null) {
                mAdsListener.onFailed(Settings2.ErrorType.AD_RENDER_ERROR);
            }
        }
    }

    @Override
    public final void showAdsPartner() {
        try {
            // The loaded flag is cleared before showing, so one load serves a single show.
            mAdsIsLoaded = false;
            if (mAdsInterstitial != null) {
                mAdsInterstitial.show();
                if (mAdsListener != null) {
                    // The impression is reported right after show() is called, not from an SDK
                    // callback.
                    mAdsListener.onImpression();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void resumeAdsPartner() {

    }

    @Override
    public final void pauseAdsPartner() {

    }

    @Override
    public final void destroyAdsPartner() {
        try {
            // Only drops the reference and the loaded flag; a later show does nothing until
            // loadAdsPartner runs again.
            mAdsInterstitial = null;
            mAdsIsLoaded = false;
        } catch (Exception e) {
        }
    }
}

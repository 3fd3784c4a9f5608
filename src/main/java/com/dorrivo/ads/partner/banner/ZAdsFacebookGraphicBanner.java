/*
 * Wraps a Facebook Audience Network AdView in the partner banner contract. The constructor stores
 * the size, the dimensions and the config, and builds a white root layout that fills its parent.
 * loadAdsPartner initializes the SDK and picks the AdView size. It then sizes this view, loads the
 * ad with a listener that forwards results to mAdsListener, adds the views and starts a timeout.
 * Load callbacks stop that timeout. destroyAdsPartner stops the timeout, removes the views,
 * destroys the AdView and drops the config and listener. Pause and resume do nothing.
 */
package com.dorrivo.ads.partner.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.ZAdsBannerSize;
import com.dorrivo.ads.partner.ZAdsPartnerBannerAbstract;
import com.dorrivo.ui.LayoutConstants;
import com.dorrivo.model.FacebookConfig;
import com.dorrivo.util.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

/**
 * This class is responsible for displaying Facebook ad
 *
 */
public final class ZAdsFacebookGraphicBanner extends ZAdsPartnerBannerAbstract {

    private static final String TAG = ZAdsFacebookGraphicBanner.class.getSimpleName();

    /**
     * Built in the constructor, and stays null if the constructor fails before that point.
     * loadAdsPartner puts the AdView inside it and adds it to this view.
     */
    private RelativeLayout  mRootLayout = null;
    /**
     * Null until loadAdsPartner accepts a size, and reset to null by destroyAdsPartner.
     */
    private AdView          mAdsFacebookBanner = null;
    private ZAdsBannerSize  mAdsSize = null;
    private FacebookConfig  mAdsData = null;

    public ZAdsFacebookGraphicBanner(Context context, ZAdsBannerSize adsSize, int width, int height, final FacebookConfig data) {
        super(context);
        try {
            // loadAdsPartner uses these inherited dimensions as a fixed size only when both are
            // positive.
            this.mAdsWidth = width;
            this.mAdsHeight = height;
            this.mAdsSize = adsSize;
            this.mAdsData = data;
            // Dereferences the data: a null data skips the layout setup below
            data.placementId = data.placementId;

            mRootLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutConstants.MATCH_PARENT, LayoutConstants.MATCH_PARENT);
            mRootLayout.setLayoutParams(layoutParams);
            mRootLayout.setBackgroundColor(Color.WHITE);
    }
   	catch(Exception ignored) {}
    }

    @Override
    public void destroyAdsPartner() {
        try{
            // The timeout started at the end of loadAdsPartner is stopped before the views and the
            // AdView are torn down.
            stopTimeoutTask();
            removeAllViews();
            if(mAdsFacebookBanner != null) {
                mAdsFacebookBanner.destroy();
                mAdsFacebookBanner = null;
            }

            this.mAdsData = null;
            // With the listener cleared, any later SDK callback finds it null and reports nothing.
            this.mAdsListener = null;
        } catch (Exception ignored) {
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

            // The SDK is initialized on every load, before any AdView is created.
            AudienceNetworkAds.initialize(this.mAdsContext);

            // Only MEDIUM_RECTANGLE and FULL_PAGE are served, and both use the 250-high rectangle.
            // Any other size reports AD_RENDER_ERROR and returns without loading, adding views or
            // starting the timeout.
            if(mAdsSize == ZAdsBannerSize.MEDIUM_RECTANGLE) {
                mAdsFacebookBanner = new AdView(Dorrivo.SharedContext, this.mAdsData.placementId, AdSize.RECTANGLE_HEIGHT_250);
            } else if(mAdsSize == ZAdsBannerSize.FULL_PAGE) {
                mAdsFacebookBanner = new AdView(Dorrivo.SharedContext, this.mAdsData.placementId, AdSize.RECTANGLE_HEIGHT_250);
            } else {
                if(mAdsListener != null) {
                    mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                }
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutConstants.MATCH_PARENT, LayoutConstants.MATCH_PARENT);
    		// For example, width 300 and height 250 give a fixed 300x250 area. A zero or negative
    		// value in either one keeps match-parent in both directions. The area is centered
    		// either way.
    		if(this.mAdsWidth > 0 && this.mAdsHeight > 0) {
    			layoutParams = new RelativeLayout.LayoutParams(this.mAdsWidth, this.mAdsHeight);
    		}
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.setLayoutParams(layoutParams);

            final AdListener adListener = new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        stopTimeoutTask();
                        if(mAdsListener != null && adError != null) {
                            // Error code 1001 is reported as no-fill and any other code as a
                            // render error. Nothing is reported when adError is null.
                            if(adError.getErrorCode() == 1001) {
                                mAdsListener.onFailed(AdConfig.ErrorType.AD_NO_FILL_ERROR);
                            } else {
                                mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                            }
                        }
                        // The failed ad is destroyed here, but mAdsFacebookBanner still refers to
                        // it until destroyAdsPartner runs.
                        if(ad != null)
                            ad.destroy();
                        Dorrivo.e(TAG, "onError: " + adError.getErrorMessage());
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        stopTimeoutTask();
                        if(mAdsListener != null) {
                            // A successful load reports both loaded and impression at once. The
                            // SDK's own impression callback only logs.
                            mAdsListener.onLoaded();
                            mAdsListener.onImpression();
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    try {
                        if(mAdsListener != null) {
                            // Each click reports both clicked and interacted.
                            mAdsListener.onClicked();
                            mAdsListener.onInteracted();
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    try {
                        Dorrivo.e(TAG, "onLoggingImpression");
                    } catch (Exception ignored) {
                    }
                }
            };

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( LayoutConstants.MATCH_PARENT, LayoutConstants.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            mAdsFacebookBanner.setLayoutParams(adParams);

            // Create a load config builder
            AdView.AdViewLoadConfigBuilder loadAdConfig = mAdsFacebookBanner.buildLoadAdConfig();

            // The bid payload is attached only when it is non-null and non-empty; otherwise the
            // load uses the placement id alone.
            if(mAdsData.bidPayload != null && mAdsData.bidPayload.length() != 0) {
                loadAdConfig.withBid(mAdsData.bidPayload);
            }

            // Load the ad
            loadAdConfig.withAdListener(adListener);
            mAdsFacebookBanner.loadAd(loadAdConfig.build());

            // The views are attached after loadAd has been issued, so they hold the AdView while
            // the request is in flight.
            mRootLayout.addView(mAdsFacebookBanner, adParams);
            this.addView(mRootLayout);
            // The timeout starts last and uses the interstitial default; every load callback above
            // stops it.
            startTimeoutTask(AdConfig.DefaultConfig.interstitialTimeoutMs);
        } catch (Exception ignored) {
        }
    }
}

/*
 * Shows an Audience Network native ad as a banner view, for the medium-rectangle and full-page
 * sizes only. loadAdsPartner checks the size, initializes the SDK, starts a load with this object
 * as listener and an optional bid payload, then arms the base-class timeout. The SDK answers
 * through onAdLoaded, which inflates the layout for the size, fills its text and registers
 * clickable views, or through onError, which maps the error code to a failure type. Results go to
 * the inherited mAdsListener, and destroyAdsPartner releases the ad and media view and drops that
 * listener.
 */
package com.dorrivo.ads.partner.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivo.Dorrivo;
import com.dorrivo.R;
import com.dorrivo.ads.ZAdsBannerSize;
import com.dorrivo.ads.partner.ZAdsPartnerBannerAbstract;
import com.dorrivo.ads.partner.ZAdsPartnerViewListener;
import com.dorrivo.layout.LayoutConstants;
import com.dorrivo.model.FacebookConfig;
import com.dorrivo.util.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

public final class ZAdsFacebookNativeBanner extends ZAdsPartnerBannerAbstract implements NativeAdListener {
    private static final String TAG = ZAdsFacebookNativeBanner.class.getSimpleName();
    /**
     * Created by loadAdsPartner; onAdLoaded checks the callback's ad against it by identity and
     * reads the creative's text from it.
     */
    private NativeAd mFacebookNativeAd = null;
    /**
     * Picks the inflated layout; loadAdsPartner rejects every other size when a listener is set.
     */
    private ZAdsBannerSize mAdsSize = null;
    private FacebookConfig mFacebook = null;
    /**
     * Taken from the inflated layout in onAdLoaded and held so destroyAdsPartner can release it.
     */
    private MediaView mMediaView = null;

    /**
     * Width and height go to base-class fields, and onAdLoaded uses them only when both are
     * positive.
     */
    public ZAdsFacebookNativeBanner(Context context, ZAdsBannerSize size, int width, int height, FacebookConfig facebookConfig) {
        super(context);
        try {
            super.mAdsWidth = width;
            super.mAdsHeight = height;
            this.mAdsSize = size;
            this.mFacebook = facebookConfig;
        } catch (Exception e) {
            Dorrivo.e(TAG, "super", e);
        }
    }


    @Override
    public void destroyAdsPartner() {
        try {
            super.stopTimeoutTask();
            if (mFacebookNativeAd != null) {
                mFacebookNativeAd.destroy();
                // Each field is nulled after destroy, so a second call skips it.
                mFacebookNativeAd = null;
            }
            if (mMediaView != null) {
                mMediaView.destroy();
                mMediaView = null;
            }
            // Every callback checks the listener before reporting, so clearing it stops later
            // results from reaching the caller.
            super.mAdsListener = null;
        } catch (Exception e) {
            Dorrivo.e(TAG, "destroyAdsPartner", e);
        }
    }

    @Override
    public void loadAdsPartner() {
        try {
            // Other sizes fail with a render error before any load starts; with no listener set,
            // the check is skipped and any size loads.
            if (mAdsSize != ZAdsBannerSize.MEDIUM_RECTANGLE && mAdsSize != ZAdsBannerSize.FULL_PAGE && super.mAdsListener != null) {
                super.mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                return;
            }

            AudienceNetworkAds.initialize(super.mAdsContext);
            mFacebookNativeAd = new NativeAd((this.getContext()), mFacebook.placementId);
            NativeAdBase.NativeAdLoadConfigBuilder builder = mFacebookNativeAd.buildLoadAdConfig();
            builder.withAdListener(this);
            // The bid is attached only when the payload is non-null and non-empty; otherwise the
            // load runs without one.
            if (mFacebook.bidPayload != null && mFacebook.bidPayload.length() != 0) {
                builder.withBid(mFacebook.bidPayload);
            }
            mFacebookNativeAd.loadAd(builder.build());
            // The timeout is armed after loadAd returns and uses the interstitial default
            // duration; onAdLoaded and onError both stop it.
            super.startTimeoutTask(AdConfig.DefaultConfig.interstitialTimeoutMs);
        } catch (Exception e) {
            Dorrivo.e(TAG, "loadAdsPartner", e);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        try {
            if (super.mAdsListener != null) {
                super.mAdsListener.onClicked();
                // One click is reported to the listener twice, as a click and as an interaction.
                super.mAdsListener.onInteracted();
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "onAdClicked", e);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            super.stopTimeoutTask();
            // A callback for any ad other than the one loaded here is reported as a render error,
            // and rendering stops.
            if (ad == null || ad != mFacebookNativeAd) {
                if (super.mAdsListener != null) {
                    super.mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                    return;
                }
            }

            String btnCallToAction = mFacebookNativeAd.getAdCallToAction();
            String tvTitle = mFacebookNativeAd.getAdvertiserName();
            String tvContent = mFacebookNativeAd.getAdBodyText();

            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutConstants.DEFAULT_SIZE, LayoutConstants.DEFAULT_SIZE);
            // Example: width 300 and height 250 give a 300x250 view; if either is 0 or negative,
            // both sides use LayoutConstants.DEFAULT_SIZE.
            if (super.mAdsWidth > 0 && super.mAdsHeight > 0)
                layoutParam = new LinearLayout.LayoutParams(super.mAdsWidth, super.mAdsHeight);
            this.setLayoutParams(layoutParam);

            LayoutInflater inflater = LayoutInflater.from(super.mAdsContext);
            View adViewMedium = null;
            if (mAdsSize == ZAdsBannerSize.MEDIUM_RECTANGLE) {
                adViewMedium = inflater.inflate(R.layout.zad__medium_facebook_native, null);
            } else if (mAdsSize == ZAdsBannerSize.FULL_PAGE) {
                adViewMedium = inflater.inflate(R.layout.zad__fullpage_facebook_native, null);

                // The full-page layout shows the first label and hides the second with INVISIBLE,
                // which keeps its space.
                adViewMedium.findViewById(R.id.zad_ad_label_1).setVisibility(View.VISIBLE);
                adViewMedium.findViewById(R.id.zad_ad_label_2).setVisibility(View.INVISIBLE);
            }
            NativeAdLayout adLayout = (NativeAdLayout) adViewMedium.findViewById(R.id.zad__ad_layout);
            mMediaView = (MediaView) adViewMedium.findViewById(R.id.zad__media_view);
            AdIconView adIcon = (AdIconView) adViewMedium.findViewById(R.id.zad_ad_icon);

            View viewCta = adViewMedium.findViewById(R.id.zad__cta_view);
            View viewNative = adViewMedium.findViewById(R.id.zad__native_view);

            TextView tvBtnCallToAction = (TextView) adViewMedium.findViewById(R.id.zad__cta_text);
            TextView tvTvTitle = (TextView) adViewMedium.findViewById(R.id.zad_ad_title);
            TextView tvTvContent = (TextView) adViewMedium.findViewById(R.id.zad_ad_body);

            tvBtnCallToAction.setText(btnCallToAction);
            tvTvTitle.setText(tvTitle);
            tvTvContent.setText(tvContent);

            // Add adChoices icon
            LinearLayout adChoicesContainer = (LinearLayout) adViewMedium.findViewById(R.id.zad__ad_choices_container);
            // The options view is tied to this ad and its NativeAdLayout, then inserted at index 0
            // so it comes first in the container.
            AdOptionsView adOptionsView = new AdOptionsView(super.mAdsContext, mFacebookNativeAd, adLayout);
            adChoicesContainer.addView(adOptionsView, 0);
            this.addView(adViewMedium);

            // Registration uses the CTA view as root and makes the CTA and native views clickable,
            // alongside the media view and icon; it is skipped when the layout has no CTA view.
            if (viewCta != null) {
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(viewCta);
                clickableViews.add(viewNative);
                mFacebookNativeAd.registerViewForInteraction(
                        viewCta, mMediaView, adIcon, clickableViews);
            }

            // Loaded and impression are reported together right after rendering, not when the SDK
            // logs its impression.
            if (super.mAdsListener != null) {
                super.mAdsListener.onLoaded();
                super.mAdsListener.onImpression();
            }

        } catch (Exception e) {
            Dorrivo.e(TAG, "onAdLoaded", e);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        try {
            super.stopTimeoutTask();
            if (super.mAdsListener != null && adError != null) {
                // Only NO_FILL maps to AD_NO_FILL_ERROR; every other code becomes a render error.
                if (adError.getErrorCode() == AdError.NO_FILL.getErrorCode())
                    super.mAdsListener.onFailed(AdConfig.ErrorType.AD_NO_FILL_ERROR);
                else
                    super.mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
            }

            if (ad != null) {
                // The callback's ad is destroyed here, but mFacebookNativeAd keeps its reference
                // until destroyAdsPartner runs.
                ad.destroy();
            }
            Dorrivo.e(TAG, "onError: " + adError.getErrorMessage());
        } catch (Exception e) {
            Dorrivo.e(TAG, "onError: " + adError.getErrorMessage(), e);
        }
    }

    @Override
    public void pauseAdsPartner() {
        // Pause and resume only log; nothing is paused or resumed.
        Dorrivo.d(TAG, "pauseAdsPartner");
    }

    @Override
    public void resumeAdsPartner() {
        Dorrivo.d(TAG, "resumeAdsPartner");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        try {
            // The SDK impression is only logged, since onAdLoaded already reported one to the
            // listener.
            Dorrivo.e(TAG, "onLoggingImpression");
        } catch (Exception e) {
            Dorrivo.e(TAG, "onLoggingImpression", e);
        }
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Media download completion is only logged.
        Dorrivo.d(TAG, "onMediaDownloaded");
    }

}

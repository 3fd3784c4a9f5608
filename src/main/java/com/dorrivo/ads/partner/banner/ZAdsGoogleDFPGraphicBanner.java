/*
 * Wraps a Google Ad Manager PublisherAdView so the partner banner framework can show a graphic ad
 * in a requested banner size. The constructor only stores the size, sound flag, ad data, content
 * URL and targeting, and builds a white root layout. loadAdsPartner then picks the ad sizes, wires
 * an AdListener that forwards SDK events to mAdsListener, builds the request, attaches the views
 * and starts the inherited timeout. For MEDIUM_RECTANGLE, a failed load starts one retry through
 * loadLargeRectangleAds with a single medium rectangle size. pauseAdsPartner, resumeAdsPartner and
 * destroyAdsPartner act on whichever PublisherAdView mAdBanner currently holds.
 */
package com.dorrivo.ads.partner.banner;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.ZAdsBannerSize;
import com.dorrivo.ads.partner.ZAdsPartnerBannerAbstract;
import com.dorrivo.model.AdsData2;
import com.dorrivo.render.Settings2;
import com.dorrivo.utils.AdsLayoutConstants;
import com.dorrivo.utils.AdsUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

public final class ZAdsGoogleDFPGraphicBanner extends ZAdsPartnerBannerAbstract {
    private static final String TAG = ZAdsGoogleDFPGraphicBanner.class.getSimpleName();
    /**
     * Passed to setContentUrl on both the first and the fallback request, but only when it is
     * non-null and non-empty.
     */
    private String mAdsContentUrl = null;
    /**
     * Each entry becomes a "key=value" keyword on both requests; entries whose getString result is
     * null are skipped.
     */
    private Bundle mAdsTargeting = null;
    /**
     * When false, loadAdsPartner mutes ad audio through MobileAds.setAppMuted, which applies to
     * the whole app and not only to this banner.
     */
    private boolean mAdsSoundOn = true;
    /**
     * Container for the ad view. loadAdsPartner fills it and adds it to this view;
     * loadLargeRectangleAds clears it and refills it.
     */
    private RelativeLayout mRootLayout = null;
    /**
     * Replaced by loadLargeRectangleAds on fallback, so pause, resume and destroy act on the
     * latest instance.
     */
    private PublisherAdView mAdBanner = null;
    /**
     * Chooses the size branch in loadAdsPartner and decides whether a failed load falls back to a
     * second request.
     */
    private ZAdsBannerSize mAdsSize = null;
    /**
     * Supplies adType, dfpSize, adUnitId, ecpm and coordinates; destroyAdsPartner sets it to null.
     */
    private AdsData2 mAdsData = null;

    /**
     * Only stores its inputs and builds the root layout; no request is made until loadAdsPartner.
     * An exception is swallowed, so fields not yet assigned keep their defaults.
     */
    public ZAdsGoogleDFPGraphicBanner(Context context, ZAdsBannerSize adSize, int adWidth, int adHeight, boolean soundOn, AdsData2 adData, String adsContentUrl, Bundle adsTargeting) {
        super(context);
        try {
            mAdsWidth = adWidth;
            mAdsHeight = adHeight;
            mAdsSoundOn = soundOn;
            mAdsSize = adSize;
            mAdsData = adData;
            mAdsContentUrl = adsContentUrl;
            mAdsTargeting = adsTargeting;
            mRootLayout = new RelativeLayout(context);
            int width = AdsLayoutConstants.MATCH_PARENT;
            mRootLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            mRootLayout.setBackgroundColor(Color.WHITE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void destroyAdsPartner() {
        // Clearing mAdsListener means SDK callbacks that still arrive fail the null checks in the
        // listeners and notify no one.
        try {
            if (null != mAdBanner) {
                mAdBanner.destroy();
                mAdBanner = null;
            }
            mAdsData = null;
            mAdsListener = null;
            stopTimeoutTask();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void loadAdsPartner() {
        try {
            // Muting happens before the ad view is created, so the request is made with the app
            // already muted. If muting throws, the error is logged and loading goes on; the method
            // returns only when the logging call itself throws.
            if (!mAdsSoundOn) {
                MobileAds.initialize(mAdsContext);
                MobileAds.setAppMuted(true);
            }
        } catch (Exception e) {
            try {
                Dorrivo.e(TAG, "loadAdsPartner", e);
            } catch (Exception ignored) {
                return;
            }
        }

        try {
            int width = AdsLayoutConstants.MATCH_PARENT;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            // This view fills its parent unless both pixel dimensions are positive; in either case
            // it is centred in a RelativeLayout parent.
            if (mAdsWidth > 0 && mAdsHeight > 0) {
                layoutParams = new RelativeLayout.LayoutParams(mAdsWidth, mAdsHeight);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            setLayoutParams(layoutParams);

            mAdBanner = new PublisherAdView(getContext());

            // Default size, used only by the 3:1 and 16:9 branch when no usable dimensions were
            // given.
            AdSize dfpAdSize = AdSize.SMART_BANNER;

            //Build size value ad
            int width_device_dp = (int) AdsUtils.pxToDp(getContext(), mAdsWidth) - 1;
            // Pixel sizes are converted to dp, truncated by the int cast and then reduced by one.
            // For example, a conversion result of 320.6 dp gives 319. A result of zero or less
            // fails the positivity checks below, so the default size is kept.
            int height_device_dp = (int) AdsUtils.pxToDp(getContext(), mAdsHeight) - 1;

            // The 3:1 and 16:9 sizes accept only native ad data. Any other data reports
            // AD_RENDER_ERROR and returns before a listener is set, any view is attached or the
            // timeout starts.
            if (mAdsSize == ZAdsBannerSize.R31_RECTANGLE || mAdsSize == ZAdsBannerSize.R169_RECTANGLE) {

                //Size 3:1 and 16:9
                if (mAdsData.adType != null && mAdsData.adType.equals("native")) {
                    //Check width and height value, if has size request from SDK then use it, or keep smart banner size
                    if (width_device_dp > 0 && height_device_dp > 0) {
                        dfpAdSize = new AdSize(width_device_dp, height_device_dp);
                    }
                } else {
                    //On error call
                    if (null != mAdsListener) {
                        mAdsListener.onFailed(Settings2.ErrorType.AD_RENDER_ERROR);
                    }
                    return;
                }
                mAdBanner.setAdSizes(dfpAdSize);

            } else if (mAdsSize == ZAdsBannerSize.MEDIUM_RECTANGLE) {
                //Get Raw Ads Size
                AdSize[] dfpAdSizes;

                //Build DFP size to display with rule native first then build by tag raw
                if (mAdsData.adType != null && mAdsData.adType.equals("native")) {
                    // Native data gets a single size: the given dp dimensions when both are
                    // positive, otherwise MEDIUM_RECTANGLE.
                    dfpAdSizes = new AdSize[]{AdSize.MEDIUM_RECTANGLE};

                    //Check width and height value, if has size request from SDK then use it, or get size default
                    if (width_device_dp > 0 && height_device_dp > 0) {
                        dfpAdSizes = new AdSize[]{new AdSize(width_device_dp, height_device_dp)};
                    }
                } else {
                    // Non-native data takes its size list from the comma-separated dfpSize string.
                    // When parsing yields nothing, MEDIUM_RECTANGLE is used alone.
                    String dfpSize = mAdsData.dfpSize;
                    dfpAdSizes = buildDfpAdSize(dfpSize);
                    if (dfpAdSizes == null || dfpAdSizes.length == 0) {
                        dfpAdSizes = new AdSize[]{AdSize.MEDIUM_RECTANGLE};
                    }
                }
                //Add it to banner
                mAdBanner.setAdSizes(dfpAdSizes);
            } else if (mAdsSize == ZAdsBannerSize.FULL_PAGE) {

                //Default full page size
                AdSize[] fullPageDfpAdSizes = new AdSize[]{AdSize.MEDIUM_RECTANGLE};

                // Full page never parses dfpSize, so non-native data keeps MEDIUM_RECTANGLE. For
                // any size value outside these three branches, no ad sizes are set here.
                if (mAdsData.adType != null && mAdsData.adType.equals("native")) {
                    //Check width and height value, if has size request from SDK then use it, or get size default
                    fullPageDfpAdSizes = (width_device_dp > 0 && height_device_dp > 0) ? new AdSize[]{new AdSize(width_device_dp, height_device_dp)} : new AdSize[]{AdSize.MEDIUM_RECTANGLE};
                }

                //Add it to banner
                mAdBanner.setAdSizes(fullPageDfpAdSizes);
            }

            mAdBanner.setAdUnitId(mAdsData.adUnitId);
            // The listener is installed before loadAd is called, so the result of that load
            // reaches it.
            AdListener mRawAdsListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Stopping the timeout first keeps it from firing after a success. The
                    // impression is reported together with the load, not when the ad is seen.
                    super.onAdLoaded();
                    try {
                        stopTimeoutTask();
                        if (mAdsListener != null) {
                            mAdsListener.onLoaded();
                            mAdsListener.onImpression();
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    try {
                        //Fall back to a plain medium rectangle request
                        if (mAdsSize == ZAdsBannerSize.MEDIUM_RECTANGLE) {
                            loadLargeRectangleAds();
                        } else {
                            stopTimeoutTask();
                            if (null != mAdsListener) {
                                // Only ERROR_CODE_NO_FILL maps to AD_NO_FILL_ERROR; every other
                                // error code is reported as AD_RENDER_ERROR.
                                if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
                                    mAdsListener.onFailed(Settings2.ErrorType.AD_NO_FILL_ERROR);
                                } else {
                                    mAdsListener.onFailed(Settings2.ErrorType.AD_RENDER_ERROR);
                                }
                            }
                            Dorrivo.e(TAG, "Load ad error with ad unit " + mAdsData.adUnitId);
                        }

                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the application is reported as a click.
                    super.onAdLeftApplication();
                    try {
                        if (null != mAdsListener) {
                            mAdsListener.onClicked();
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdClosed() {
                    // Forwards the SDK close event unchanged.
                    super.onAdClosed();
                    try {
                        if (null != mAdsListener) {
                            mAdsListener.onClosed();
                        }
                    } catch (Exception ignored) {
                    }
                }
            };
            mAdBanner.setAdListener(mRawAdsListener);

            PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();

            //Add eCPM based on ads response ecpm
            if (null != mAdsData && null != mAdsData.ecpm && mAdsData.ecpm.trim().length() != 0) {
                requestBuilder.addCustomTargeting("c_ecpm", mAdsData.ecpm);
            }

            try {
                // Both coordinates must be non-zero, so a position exactly on the equator or on
                // the prime meridian is not sent.
                if (null != mAdsData && (mAdsData.latitude != 0 && mAdsData.longitude != 0)) {
                    Location location = new Location("vi");
                    location.setLatitude(mAdsData.latitude);
                    location.setLongitude(mAdsData.longitude);
                    requestBuilder.setLocation(location);
                }
            } catch (Exception ignored) {
            }

            try {
                if (null != mAdsContentUrl && mAdsContentUrl.length() != 0) {
                    requestBuilder.setContentUrl(mAdsContentUrl);
                }
                //Add ads targeting
                if (null != mAdsTargeting) {
                    if (!mAdsTargeting.isEmpty()) {
                        // For example, an entry genre with the value news becomes the keyword
                        // genre=news.
                        for (String key : mAdsTargeting.keySet()) {
                            String value = mAdsTargeting.getString(key);
                            if (null != key && null != value) {
                                requestBuilder.addKeyword(key + "=" + value);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            //Build the request
            PublisherAdRequest adRequest = requestBuilder.build();

            //Config layout to put on center
            RelativeLayout.LayoutParams adViewLayout = new RelativeLayout.LayoutParams(AdsLayoutConstants.MATCH_PARENT, AdsLayoutConstants.WRAP_CONTENT);
            // The ad view spans the full width, takes the height of its content and is centred in
            // the root layout.
            adViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

            //load ads now
            mAdBanner.loadAd(adRequest);

            //Add view to container
            mAdBanner.setLayoutParams(adViewLayout);
            // The request is issued before the ad view is attached. The root layout then goes into
            // this view, and the timeout starts last, using Settings2.AdConfig.retryDelayMs as its
            // delay.
            mRootLayout.addView(mAdBanner, adViewLayout);

            //Add it to parent
            addView(mRootLayout);

            //Start time out task
            startTimeoutTask(Settings2.AdConfig.retryDelayMs);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void pauseAdsPartner() {
        try {
            if (null != mAdBanner) {
                // Pauses only the current banner. Before loadAdsPartner, and after
                // destroyAdsPartner, there is none, so the call does nothing.
                mAdBanner.pause();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void resumeAdsPartner() {
        try {
            if (null != mAdBanner) {
                mAdBanner.resume();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Parses a comma-separated size list. For example, "300x250,fluid,abc" gives 300x250 and
     * FLUID, with abc dropped. MEDIUM_RECTANGLE is then put in front, giving [MEDIUM_RECTANGLE,
     * 300x250, FLUID].
     */
    private AdSize[] buildDfpAdSize(String dfpSize) {
        AdSize[] mDfpAdSizeList = null;
        try {
            if (null != dfpSize && dfpSize.trim().length() != 0) {
                ArrayList<AdSize> dfpSizeList = new ArrayList<>();
                String[] sizes = dfpSize.split(",");

                for (int i = 0; i < sizes.length; i++) {
                    if (sizes[i] != null && sizes[i].length() != 0) {
                        // Matching is exact and case-sensitive, so only the lowercase word fluid
                        // with no spaces maps to AdSize.FLUID.
                        if (sizes[i].equals("fluid")) {
                            //Fluid size keeps its place in the list
                            dfpSizeList.add(AdSize.FLUID);
                        } else {
                            // An entry must split on x into exactly two numeric parts; values such
                            // as 300x250x5 or abc are skipped without notice.
                            String[] sz = sizes[i].split("x");
                            if (null != sz && sz.length == 2 && AdsUtils.isNumeric(sz[0]) && AdsUtils.isNumeric(sz[1])) {
                                // Integer.valueOf throws for numbers beyond the int range. The
                                // exception is caught below, and because the array is built only
                                // after the loop, the method then returns null.
                                dfpSizeList.add(new AdSize(Integer.valueOf(sz[0]), Integer.valueOf(sz[1])));
                            }
                        }
                    }
                }

                //Map data to ads size
                if (dfpSizeList.size() != 0) {
                    //Default put AdSize.MEDIUM_RECTANGLE at first element
                    dfpSizeList.add(0, AdSize.MEDIUM_RECTANGLE);

                    // The list is copied into an array in order, so MEDIUM_RECTANGLE stays the
                    // first size passed to setAdSizes.
                    mDfpAdSizeList = new AdSize[dfpSizeList.size()];
                    for (int i = 0; i < dfpSizeList.size(); i++) {
                        mDfpAdSizeList[i] = dfpSizeList.get(i);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Null when the input is null or blank, when no entry is valid, or when an exception
        // occurs. The caller treats null as MEDIUM_RECTANGLE alone.
        return mDfpAdSizeList;
    }

    //Create large rectangle for Medium rectangle
    private void loadLargeRectangleAds() {
        try {
            // The root is cleared and the failed view destroyed before a new one is built, so the
            // container ends up holding only one ad view.
            mRootLayout.removeAllViews();
            if (null != mAdBanner) {
                mAdBanner.destroy();
            }
            mAdBanner = new PublisherAdView(getContext());
            // The fallback always uses a single medium rectangle, ignoring dfpSize and any native
            // dimensions.
            mAdBanner.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            mAdBanner.setAdUnitId(mAdsData.adUnitId);
            // Failures seen by this listener are reported directly to mAdsListener; unlike the
            // first listener, it starts no further retry.
            AdListener mRawAdsListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        stopTimeoutTask();
                        if (mAdsListener != null) {
                            mAdsListener.onLoaded();
                            mAdsListener.onImpression();
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    try {
                        stopTimeoutTask();
                        if (null != mAdsListener) {
                            if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
                                mAdsListener.onFailed(Settings2.ErrorType.AD_NO_FILL_ERROR);
                            } else {
                                mAdsListener.onFailed(Settings2.ErrorType.AD_RENDER_ERROR);
                            }
                        }
                        Dorrivo.e(TAG, "Load ad error with ad unit " + mAdsData.adUnitId);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    try {
                        if (null != mAdsListener) {
                            mAdsListener.onClicked();
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    try {
                        if (null != mAdsListener) {
                            mAdsListener.onClosed();
                        }
                    } catch (Exception ignored) {
                    }
                }
            };
            mAdBanner.setAdListener(mRawAdsListener);

            PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
            // Same location rule as the first request: both coordinates must be non-zero.
            try {
                if (null != mAdsData && (mAdsData.latitude != 0 && mAdsData.longitude != 0)) {
                    Location location = new Location("vi");
                    location.setLatitude(mAdsData.latitude);
                    location.setLongitude(mAdsData.longitude);
                    requestBuilder.setLocation(location);
                }
            } catch (Exception ignored) {
            }

            try {
                if (null != mAdsContentUrl && mAdsContentUrl.length() != 0) {
                    requestBuilder.setContentUrl(mAdsContentUrl);
                }
                //Add ads targeting
                if (null != mAdsTargeting) {
                    if (!mAdsTargeting.isEmpty()) {
                        for (String key : mAdsTargeting.keySet()) {
                            String value = mAdsTargeting.getString(key);
                            if (null != key && null != value) {
                                requestBuilder.addKeyword(key + "=" + value);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            //Build the request
            PublisherAdRequest adRequest = requestBuilder.build();

            //Config layout to put on center
            RelativeLayout.LayoutParams adViewLayout = new RelativeLayout.LayoutParams(AdsLayoutConstants.MATCH_PARENT, AdsLayoutConstants.WRAP_CONTENT);
            // Same centred, full-width, content-height layout as the first ad view.
            adViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

            //load ads now
            mAdBanner.loadAd(adRequest);

            //Add ads view to container
            mAdBanner.setLayoutParams(adViewLayout);
            // The root layout was already added to this view by loadAdsPartner, so only the new ad
            // view is added here, and no new timeout is started.
            mRootLayout.addView(mAdBanner, adViewLayout);

        } catch (Exception ignored) {
        }
    }
}

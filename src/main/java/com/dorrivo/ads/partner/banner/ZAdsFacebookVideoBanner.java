/*
 * Shows an ad banner made of an HTML template in a web view, with a Facebook Audience Network
 * instream video laid over it inside one dark root frame. The constructor stores the size, ad data
 * and content id and builds that frame. loadAdsPartner loads the template, adds the frame and
 * requests the VAST document for the ad's vastTag; its callback creates the video view and starts
 * a timeout. The SDK callbacks here stop the timeout, report to mAdsListener and send the matching
 * VAST tracking URLs through onAdsVastEvent, and destroyAdsPartner releases both views and the
 * listeners.
 */
package com.dorrivo.ads.partner.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.ZAdsBannerSize;
import com.dorrivo.ads.partner.ZAdsPartnerBannerAbstract;
import com.dorrivo.model.AdsData;
import com.dorrivo.model.render.AdsRenderData;
import com.dorrivo.model.template.AdsTemplate;
import com.dorrivo.util.AdConfig;
import com.dorrivo.util.AdsActionHandler;
import com.dorrivo.util.AdsRenderer;
import com.dorrivo.util.RequestManager;
import com.dorrivo.util.TemplateManager;
import com.dorrivo.ui.LayoutConstants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InstreamVideoAdListener;
import com.facebook.ads.InstreamVideoAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.VastLoader;
import unnamed.VastModel;
import unnamed.VastTrackingEvent;

public final class ZAdsFacebookVideoBanner extends ZAdsPartnerBannerAbstract implements InstreamVideoAdListener {
    private static final String TAG = ZAdsFacebookVideoBanner.class.getSimpleName();
    private FrameLayout mRootLayout = null;
    /**
     * Set by the VAST load callback and read by onAdsVastEvent; while it is null, no tracking
     * event sends anything.
     */
    private VastModel mVastModel = null;
    private AdsData mAdsData = null;
    private AdsRenderData mAdsRenderData = null;
    private InstreamVideoAdView mAdView = null;
    private ZAdsBannerSize mAdSize = null;
    /**
     * Passed along with every batch of tracking URLs that onAdsVastEvent sends.
     */
    private String mAdsContentId = "";

    /**
     * Tracking moments mapped from SDK callbacks: onLoggingImpression fires STARTED, onAdClicked
     * fires CLICKED, and onAdVideoComplete fires COMPLETED then CLOSED.
     */
    public enum FacebookAdEvent {
        STARTED,
        COMPLETED,
        CLOSED,
        CLICKED
    }

    @Override
    public void destroyAdsPartner() {
        // The timeout is stopped first so no pending timeout outlives the banner, and the web view
        // is detached from the root frame before it is destroyed.
        try {
            stopTimeoutTask();
            if (mAdsWebView0 != null) {
                mAdsWebView0.clearCache(true);
                mAdsWebView0.destroyDrawingCache();
                if (mRootLayout != null) {
                    mRootLayout.removeView(mAdsWebView0);
                }
                mAdsWebView0.destroy();
                mAdsWebView0 = null;
            }
            if (mAdView != null) {
                mAdView.destroy();
            }
            // Every mAdsListener call in this class is null-guarded, so callbacks that arrive
            // after this point report nothing.
            mAdsData = null;
            mAdsListener = null;
            mAdsVastListener = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void pauseAdsPartner() {
    }

    @Override
    public void resumeAdsPartner() {
    }

    /**
     * Collects the tracking URLs for one event from the VAST model and sends them as one batch
     * with the content id. A getter that throws is logged and leaves its value null.
     */
    private void onAdsVastEvent(FacebookAdEvent mAdEvent) {
        try {
            if (mVastModel != null) {
                HashMap<VastTrackingEvent, List<String>> trackingEventMap = null;
                List<String> mVastErrorList = null;
                String mVastImpression = null;
                List<String> mVastClick = null;
                List<String> vastEventUrl = null;
                try {
                    trackingEventMap = mVastModel.getTrackingEvents();
                    mVastErrorList = mVastModel.getImpressionUrls();
                    mVastImpression = mVastModel.getVideoClicks().clickThroughUrl;
                    mVastClick = mVastModel.getVideoClicks().getClickTrackingUrls();
                } catch (Exception e) {
                    Dorrivo.e(TAG, "onAdsVastEvent", e);
                }

                List<String> eventSend = new ArrayList<>();
                switch (mAdEvent) {
                    case STARTED:
                        // STARTED sends the model's impression URLs (held in mVastErrorList), then
                        // the creativeView trackers, then the start trackers, in that order.
                        if (mVastErrorList != null && mVastErrorList.size() != 0) {
                            eventSend.addAll(mVastErrorList);
                        }
                        List<String> mCreativeView = trackingEventMap.get(VastTrackingEvent.creativeView);
                        if (mCreativeView != null && mCreativeView.size() != 0) {
                            eventSend.addAll(mCreativeView);
                        }
                        List<String> mStart = trackingEventMap.get(VastTrackingEvent.start);
                        if (mStart != null && mStart.size() != 0) {
                            eventSend.addAll(mStart);
                        }
                        vastEventUrl = eventSend;
                        break;
                    // COMPLETED and CLOSED each send the model's list for that event unchanged.
                    case COMPLETED:
                        List<String> mComplete = trackingEventMap.get(VastTrackingEvent.complete);
                        vastEventUrl = mComplete;
                        break;
                    case CLOSED:
                        List<String> mClose = trackingEventMap.get(VastTrackingEvent.close);
                        vastEventUrl = mClose;
                        break;
                    case CLICKED:
                        // CLICKED sends the click-through URL first, then the click tracking URLs.
                        if (mVastImpression != null && mVastImpression.length() != 0) {
                            eventSend.add(mVastImpression);
                        }
                        if (mVastClick != null && mVastClick.size() != 0) {
                            eventSend.addAll(mVastClick);
                        }
                        vastEventUrl = eventSend;
                        break;
                }

                // Nothing is sent when the chosen list is null or empty, for example a VAST with
                // no close trackers.
                if (vastEventUrl != null && vastEventUrl.size() != 0) {
                    RequestManager.getInstance().sendTrackingUrls(vastEventUrl, mAdsContentId);
                }
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "onAdsVastEvent", e);
        }
    }

    @Override
    public void loadAdsPartner() {
        // Needs mAdsData and mRootLayout from the constructor. An exception in this synchronous
        // part is only logged and does not reach mAdsListener.
        try {
            AudienceNetworkAds.initialize(mAdsContext);
            LinearLayout.LayoutParams mDefaultRootParam = new LinearLayout.LayoutParams(LayoutConstants.MATCH_PARENT, LayoutConstants.MATCH_PARENT);
            LinearLayout.LayoutParams mRootParams = mDefaultRootParam;
            // An explicit size is used only when both width and height are positive; otherwise the
            // banner fills its parent.
            if (mAdsWidth > 0 && mAdsHeight > 0) {
                mRootParams = new LinearLayout.LayoutParams(mAdsWidth, mAdsHeight);
            }
            setBackgroundColor(Color.TRANSPARENT);
            setLayoutParams(mRootParams);

            FrameLayout.LayoutParams mParamsWV = new FrameLayout.LayoutParams(LayoutConstants.MATCH_PARENT, LayoutConstants.MATCH_PARENT);
            mAdsWebView0 = new WebView(this.getContext());
            mAdsWebView0.setScrollContainer(false);
            mAdsWebView0.setBackgroundColor(Color.TRANSPARENT);
            mAdsWebView0.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            mAdsWebView0.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mAdsWebView0.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Matching links are handed to the action handler; the web view never navigates itself
                    try {
                        if (url != null && url.contains("sampleads")) {
                            AdsActionHandler.getInstance().handleUrl(url);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
            });
            mAdsWebView0.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consume move events so the web view cannot be scrolled
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });

            // The template is looked up by the banner size name and the ad's templateId, then
            // filled with the ad data. Its html is loaded with no base URL.
            AdsTemplate mAdsTempl = TemplateManager.getInstance().getTemplate(ZAdsBannerSize.toString(mAdSize), mAdsData.templateId);
            mAdsRenderData = AdsRenderer.getInstance().render(mAdsData, mAdsTempl, mAdSize);
            String mAdsTemplHtml = mAdsRenderData.template.html;

            mAdsWebView0.setLayoutParams(mParamsWV);
            mAdsWebView0.setVerticalScrollBarEnabled(false);
            mAdsWebView0.setHorizontalScrollBarEnabled(false);
            mAdsWebView0.loadDataWithBaseURL(null, mAdsTemplHtml, "text/html", "UTF-8", null);
            mRootLayout.addView(mAdsWebView0);

            FrameLayout.LayoutParams mDefaultVideoParam = new FrameLayout.LayoutParams(LayoutConstants.MATCH_PARENT, LayoutConstants.WRAP_CONTENT);
            FrameLayout.LayoutParams mVideoParams = mDefaultVideoParam;
            // With a known width the video gets a 16:9 box: width 320 gives a height of 9 * 320 /
            // 16 = 180, with integer division truncating. Otherwise the box matches the parent
            // width and wraps its height.
            if (mAdsWidth > 0) {
                mVideoParams = new FrameLayout.LayoutParams(mAdsWidth, 9 * mAdsWidth / 16);
            }
            mVideoParams.gravity = Gravity.CENTER;

            try {
                // Final copy, so the callback can use the chosen params.
                FrameLayout.LayoutParams finalVideoParams = mVideoParams;
                VastLoader.getInstance().load(mAdsData.vastTag, new VastLoader.Callback() {
                    @Override
                    public void onCompleted(VastModel vastModel) {
                        try {
                            mVastModel = vastModel;
                            // The model must be present and valid for this context, and its media
                            // file URL non-empty; otherwise the listener gets a render error. That
                            // URL becomes the video view's placement id, and its AdSize repeats
                            // the 16:9 height.
                            if (mVastModel != null && mVastModel.isValid(mAdsContext)) {
                                String mPlacementId = mVastModel.getMediaFile(mAdsContext).url;
                                if (mPlacementId != null && mPlacementId.length() != 0) {
                                    mAdView = new InstreamVideoAdView(mAdsContext, mPlacementId, new AdSize(mAdsWidth, 9 * mAdsWidth / 16));
                                    mRootLayout.addView(mAdView, finalVideoParams);
                                    InstreamVideoAdView.InstreamVideoLoadConfigBuilder loadAdConfig = mAdView.buildLoadAdConfig();
                                    // This class receives the SDK callbacks. The timeout starts
                                    // only after loadAd is issued and is stopped by onAdLoaded,
                                    // onAdVideoComplete or onError.
                                    loadAdConfig.withAdListener(ZAdsFacebookVideoBanner.this);
                                    mAdView.loadAd(loadAdConfig.build());
                                    startTimeoutTask(AdConfig.DefaultConfig.interstitialTimeoutMs);
                                } else if (mAdsListener != null) {
                                    mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                                }
                            } else if (mAdsListener != null) {
                                mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                            }
                        } catch (Exception e) {
                            // Any exception while building the video view is reported as a render
                            // error.
                            if (mAdsListener != null) {
                                mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onError(int error) {
                        try {
                            if (mAdsListener != null) {
                                mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
                Dorrivo.e(TAG, "loadAdsPartner", e);
            }
            // The root frame joins this view at the end of the synchronous setup; the video view
            // is added to the frame whenever the VAST callback runs.
            this.addView(mRootLayout);
        } catch (Exception e) {
            Dorrivo.e(TAG, e.toString());
        }
    }

    public ZAdsFacebookVideoBanner(Context context, ZAdsBannerSize adsSize, int adsWidth, int adsHeight, AdsData adsData, String adsContentId) {
        super(context);
        // Stores the inputs that loadAdsPartner reads and builds the dark, centred root frame.
        // Nothing is loaded until loadAdsPartner is called.
        try {
            mAdsWidth = adsWidth;
            mAdsHeight = adsHeight;
            mAdsData = adsData;
            mAdSize = adsSize;
            mAdsContentId = adsContentId;

            mRootLayout = new FrameLayout(context);
            mRootLayout.setBackgroundColor(Color.parseColor("#2C2C2C"));

            FrameLayout.LayoutParams mRootParams = new FrameLayout.LayoutParams(LayoutConstants.MATCH_PARENT, LayoutConstants.MATCH_PARENT);
            mRootParams.gravity = Gravity.CENTER;
            mRootLayout.setLayoutParams(mRootParams);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        try {
            Dorrivo.e(TAG, "onAdClicked");
            onAdsVastEvent(FacebookAdEvent.CLICKED);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            Dorrivo.e(TAG, "onAdLoaded");
            // The timeout is stopped before reporting, and the video is shown only after the
            // listener has received onLoaded.
            stopTimeoutTask();
            if (mAdsListener != null) {
                mAdsListener.onLoaded();
            }
            if (mAdView != null) {
                mAdView.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdVideoComplete(Ad ad) {
        try {
            Dorrivo.e(TAG, "onAdVideoComplete");
            stopTimeoutTask();
            // The finished video view is hidden and disabled rather than removed, leaving the
            // template web view beneath it visible. The listener receives onNext before the
            // complete and close trackers are sent.
            if (mAdView != null) {
                mAdView.setVisibility(INVISIBLE);
                mAdView.setClickable(false);
                mAdView.setEnabled(false);
            }
            if (mAdsListener != null) {
                mAdsListener.onNext();
            }
            onAdsVastEvent(FacebookAdEvent.COMPLETED);
            onAdsVastEvent(FacebookAdEvent.CLOSED);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        try {
            stopTimeoutTask();
            // SDK error code 1001 is reported as no fill and every other code as a render error.
            // Nothing is reported when adError is null, and the failed ad is destroyed either way.
            if (mAdsListener != null && adError != null) {
                if (adError.getErrorCode() == 1001) {
                    mAdsListener.onFailed(AdConfig.ErrorType.AD_NO_FILL_ERROR);
                } else {
                    mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
                }
            }
            if (ad != null) {
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        try {
            Dorrivo.e(TAG, "onLoggingImpression");
            // The SDK's impression callback triggers the VAST impression, creativeView and start
            // trackers.
            onAdsVastEvent(FacebookAdEvent.STARTED);
        } catch (Exception e) {
        }
    }
}

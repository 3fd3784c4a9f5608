/*
 * Plays a VAST-described video ad through the IMA SDK inside a custom view and reports its
 * lifecycle to a partner roll listener. loadAdsPartner fetches the VAST model and passes its media
 * file URL to the IMA AdsLoader that initAdViews set up. The AdsManager that IMA then delivers
 * feeds onAdEvent and onAdError. onAdEvent switches the overlays (waiting spinner, loading
 * spinner, skip countdown and skip button) and sends the matching VAST tracking URLs through
 * onAdsVastEvent. Two one-second Handler loops share the view's state: one watches playback and
 * fails the ad when it stalls, the other counts down to the skip button. playAdsPartner starts the
 * ad only after the LOADED event has set mIsAdLoaded, and pause, resume and dismiss act around it.
 */
package com.dorrivo.ads.partner.videorollview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.partner.ZAdsPartnerRollAbstract;
import com.dorrivo.ads.partner.ZAdsPartnerRollListener;
import com.dorrivo.model.AdsData;
import com.dorrivo.common.FileManager;
import com.dorrivo.common.ViewUtils;
import com.dorrivo.util.DeviceScreen;
import com.dorrivo.util.RequestManager;
import com.dorrivo.ui.LayoutConstants;
import com.dorrivo.ui.DimensionUtils;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.VastTrackingEvent;
import unnamed.VastModel;
import unnamed.VastLoader;

/**
 * Registers itself as both the IMA error listener and event listener, on the AdsLoader and on each
 * AdsManager it receives, so IMA callbacks arrive at onAdError and onAdEvent.
 */
public class ZAdsIMARollView extends ZAdsPartnerRollAbstract implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {
    private static final String TAG = ZAdsIMARollView.class.getSimpleName();

    /**
     * Number of consecutive one-second progress ticks without the ad playhead advancing before the
     * progress loop reports onFailed; with ticks every 1000 ms this is about ten seconds.
     */
    private static final int VIDEO_STUCK_LIMIT_IN_SECS = 10;
    /**
     * Fraction of the shorter screen side used as the default spinner size. For example, on a 1080
     * x 1920 screen the minimum is 1080, which gives a 108 px square. It sizes both progress
     * spinners.
     */
    private static final double SKIP_INFO_SCALE = 0.1;

    private ImaSdkFactory mSdkFactory;
    private AdsLoader mAdsLoader;
    /**
     * Set only when IMA delivers a loaded manager, and set back to null whenever it is destroyed
     * (all ads completed, skip, dismiss), so every use checks it for null first.
     */
    private AdsManager mAdsManager;

    /**
     * Set to true by onAdError and never cleared in this class; while it is set, neither the skip
     * click nor CONTENT_RESUME_REQUESTED reports onCompleted.
     */
    private boolean mAdsIsError = false;
    /**
     * True from the LOADED event until ALL_ADS_COMPLETED; playAdsPartner calls start() only while
     * it is set.
     */
    private boolean mIsAdLoaded = false;
    /**
     * True from CONTENT_PAUSE_REQUESTED until CONTENT_RESUME_REQUESTED; pause and resume reach the
     * AdsManager only in that window.
     */
    private boolean mIsAdDisplayed = false;

    /**
     * Seconds of the skip countdown already elapsed; it survives pause, resume and stopAllCounter,
     * so a resumed countdown continues instead of restarting.
     */
    private int mSkipDuration = 0;

    /**
     * Last playhead time reported by IMA that was seen to advance; each new reading is compared
     * against it in the stall check.
     */
    private float mAdsLastProgressTime = 0;
    /**
     * Count of consecutive ticks without progress; it goes back to zero whenever the playhead
     * moves forward.
     */
    private int mAdsStuckDuration = 0;
    /**
     * Handler and runnable of the progress watchdog; the runnable is created once and reused, and
     * stopAllCounter drops both.
     */
    private Handler mAdsProgressHandler = null;
    private Runnable mAdsProgressRunnable = null;

    /**
     * Same pairing of handler and runnable for the skip countdown loop.
     */
    private Handler mAdsSkipHandler = null;
    private Runnable mAdsSkipRunnable = null;

    /**
     * Full-size black layer with a spinner; it is hidden on CONTENT_PAUSE_REQUESTED and shown
     * again on CONTENT_RESUME_REQUESTED.
     */
    private RelativeLayout mWaitingLayout = null;
    /**
     * Given to IMA as the ad container in initAdViews; buildLoadingLayout also adds its loading
     * layer into it.
     */
    private RelativeLayout mContainerLayout = null;
    /**
     * Built on CONTENT_PAUSE_REQUESTED, hidden on STARTED and shown again on COMPLETED.
     */
    private RelativeLayout mLoadingLayout = null;

    /**
     * Created on the first STARTED event of a skippable ad. The countdown panel and the skip panel
     * use the same bottom-right placement, and they swap visibility when the countdown reaches
     * zero.
     */
    private View mAdsCountDownPanel = null;
    private TextView mAdsCountDownText = null;

    private View mAdsSkipButtonPanel = null;

    /**
     * Supplies vastUrl, skippable and skipOffset; these are read without null checks, so it must
     * be non-null.
     */
    private AdsData mAdsData = null;
    /**
     * Set by the VAST load callback; until then onAdsVastEvent returns without sending tracking.
     */
    private VastModel mVastModel = null;

    /**
     * Passed to RequestManager with each tracking batch.
     */
    private String mAdsContentId = "";

    /**
     * A value of -1, or any value not above zero, means the default spinner drawable and tint. The
     * custom width and height apply only when both are above zero.
     */
    private int mAdsCustomProgressBarId = -1;
    private int mAdsCustomProgressWidthInPx = -1;
    private int mAdsCustomProgressHeightInPx = -1;

    /**
     * Builds the fixed view tree: this view holds a vertical LinearLayout containing the waiting
     * layer followed by the IMA container, and then initAdViews connects IMA to that container.
     * Overlay panels are added later directly to this view, after the LinearLayout, so they draw
     * over it. Any exception is logged, which leaves the view partly built rather than failing
     * construction.
     */
    public ZAdsIMARollView(Context context, AdsData adsData, String adsContentId, int adsCustomProgressBarId, int adsCustomProgressWidthInPx, int adsCustomProgressHeightInPx) {
        super(context);
        try {
            mAdsData = adsData;
            mAdsContentId = adsContentId;
            mAdsCustomProgressBarId = adsCustomProgressBarId;
            mAdsCustomProgressWidthInPx = adsCustomProgressWidthInPx;
            mAdsCustomProgressHeightInPx = adsCustomProgressHeightInPx;

            this.setBackgroundColor(Color.BLACK);

            ViewGroup.LayoutParams adsLayoutParams = new ViewGroup.LayoutParams(
                    LayoutConstants.MATCH_PARENT
                    , LayoutConstants.MATCH_PARENT);

            LinearLayout adsLayout = new LinearLayout(mAdsContext);
            adsLayout.setLayoutParams(adsLayoutParams);
            adsLayout.setOrientation(LinearLayout.VERTICAL);
            adsLayout.setBackgroundColor(Color.BLACK);
            addView(adsLayout, adsLayoutParams);

            mWaitingLayout = new RelativeLayout(mAdsContext);
            mWaitingLayout.setLayoutParams(adsLayoutParams);
            mWaitingLayout.setBackgroundColor(Color.BLACK);

            RelativeLayout.LayoutParams adsWaitingLayoutParams;
            // Uses the custom size only when both dimensions are positive; otherwise it uses a
            // square of SKIP_INFO_SCALE times the shorter screen side.
            if (mAdsCustomProgressWidthInPx > 0 && mAdsCustomProgressHeightInPx > 0) {
                adsWaitingLayoutParams = new RelativeLayout.LayoutParams(mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
            } else {
                int progressSizePx = (int) (Math.min(DeviceScreen.getWidth(mAdsContext), DeviceScreen.getHeight(mAdsContext)) * SKIP_INFO_SCALE);
                adsWaitingLayoutParams = new RelativeLayout.LayoutParams(progressSizePx, progressSizePx);
            }
            adsWaitingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ProgressBar adsWaitingProgressBar = new ProgressBar(mAdsContext, null, android.R.attr.progressBarStyle);
            // A custom drawable replaces the indeterminate animation. With no id, or if the
            // resource yields null, the stock spinner is tinted with a fixed colour using
            // MULTIPLY.
            if (mAdsCustomProgressBarId > 0) {
                Drawable adsCustomProgressBarDrawable = getContext().getResources().getDrawable(mAdsCustomProgressBarId);
                if (adsCustomProgressBarDrawable != null) {
                    adsWaitingProgressBar.setIndeterminateDrawable(adsCustomProgressBarDrawable);
                } else {
                    adsWaitingProgressBar.getIndeterminateDrawable().setColorFilter(0xFF008FE5, PorterDuff.Mode.MULTIPLY);
                }
            } else {
                adsWaitingProgressBar.getIndeterminateDrawable().setColorFilter(0xFF008FE5, PorterDuff.Mode.MULTIPLY);
            }
            adsWaitingProgressBar.setLayoutParams(adsWaitingLayoutParams);
            mWaitingLayout.addView(adsWaitingProgressBar);
            adsLayout.addView(mWaitingLayout);

            mContainerLayout = new RelativeLayout(mAdsContext);
            mContainerLayout.setLayoutParams(adsLayoutParams);
            mContainerLayout.setBackgroundColor(Color.BLACK);
            adsLayout.addView(mContainerLayout);

            // Must run after mContainerLayout exists, because that layout becomes the IMA ad
            // container.
            initAdViews();
        } catch (Exception e) {
            Dorrivo.e(TAG, "ZAdsIMARollView", e);
        }
    }

    // Sends the VAST tracking URLs that belong to the given IMA event
    private void onAdsVastEvent(AdEvent event) {
        // Maps one IMA event to the VAST URLs for the same moment and sends them as a single
        // batch. Event types not listed in the switch leave the list empty, so nothing is sent.
        try {
            if (mVastModel == null) {
                return;
            }

            HashMap<VastTrackingEvent, List<String>> trackingEvents = null;
            List<String> impressionUrls = null;
            String clickThroughUrl = null;
            List<String> clickTrackingUrls = null;
            // Read in a separate try so that a missing click-through loses only the click data,
            // since values assigned before the failure are kept. For example, if getClickThrough()
            // fails, trackingEvents and impressionUrls are already set, and PAUSED or STARTED
            // still report.
            try {
                trackingEvents = mVastModel.getTrackingEvents();
                impressionUrls = mVastModel.getImpressionUrls();
                clickThroughUrl = mVastModel.getClickThrough().url;
                clickTrackingUrls = mVastModel.getClickThrough().getClickTrackingUrls();
            } catch (Exception e) {
                Dorrivo.e(TAG, "onAdsVastEvent", e);
            }

            List<String> eventTracks = new ArrayList<>();
            switch (event.getType()) {
                // A click sends the click-through URL itself together with the click tracking
                // URLs.
                case CLICKED:
                    if (clickThroughUrl != null && clickThroughUrl.length() != 0) {
                        eventTracks.add(clickThroughUrl);
                    }
                    if (clickTrackingUrls != null && clickTrackingUrls.size() != 0) {
                        eventTracks.addAll(clickTrackingUrls);
                    }
                    break;
                case PAUSED:
                    // Map lookups replace the list and may yield null when the VAST has no URL for
                    // that event; the check before sending covers that case.
                    eventTracks = trackingEvents.get(VastTrackingEvent.pause);
                    break;
                case RESUMED:
                    eventTracks = trackingEvents.get(VastTrackingEvent.resume);
                    break;
                case FIRST_QUARTILE:
                    eventTracks = trackingEvents.get(VastTrackingEvent.firstQuartile);
                    break;
                case COMPLETED:
                    eventTracks = trackingEvents.get(VastTrackingEvent.complete);
                    break;
                // The end of all ads is reported as the VAST close event.
                case ALL_ADS_COMPLETED:
                    eventTracks = trackingEvents.get(VastTrackingEvent.close);
                    break;
                case THIRD_QUARTILE:
                    eventTracks = trackingEvents.get(VastTrackingEvent.thirdQuartile);
                    break;
                case MIDPOINT:
                    eventTracks = trackingEvents.get(VastTrackingEvent.midpoint);
                    break;
                case STARTED:
                    // A start combines the impression, creativeView and start URLs into one batch,
                    // leaving out any that are null or empty.
                    if (impressionUrls != null && impressionUrls.size() != 0) {
                        eventTracks.addAll(impressionUrls);
                    }
                    List<String> creativeViewUrls = trackingEvents.get(VastTrackingEvent.creativeView);
                    if (creativeViewUrls != null && creativeViewUrls.size() != 0) {
                        eventTracks.addAll(creativeViewUrls);
                    }
                    List<String> startUrls = trackingEvents.get(VastTrackingEvent.start);
                    if (startUrls != null && startUrls.size() != 0) {
                        eventTracks.addAll(startUrls);
                    }
                    break;
            }

            if (eventTracks != null && eventTracks.size() != 0) {
                RequestManager.getInstance().sendTracking(eventTracks, mAdsContentId);
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "onAdsVastEvent", e);
        }
    }

    /**
     * Creates the countdown panel at the bottom right, 30 dp above the bottom edge, and adds it
     * directly to this view. It keeps the text view in mAdsCountDownText for startSkipCounter.
     * Exceptions are swallowed, so the result can be null or partly set up, and the caller stores
     * it either way.
     */
    private LinearLayout buildCountDownPanel() {
        LinearLayout adsCountDownPanel = null;
        try {
            RelativeLayout.LayoutParams adCountDownPanelLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutConstants.WRAP_CONTENT
                    , LayoutConstants.WRAP_CONTENT);
            adCountDownPanelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adCountDownPanelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adCountDownPanelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adCountDownPanelLayoutParams.setMargins(0, DimensionUtils.dpToPx(mAdsContext, 0), -2, DimensionUtils.dpToPx(mAdsContext, 30));

            GradientDrawable adsSkipButtonPanelBackground = new GradientDrawable();
            adsSkipButtonPanelBackground.setColor(Color.parseColor("#333333"));

            adsCountDownPanel = new LinearLayout(mAdsContext);
            adsCountDownPanel.setLayoutParams(adCountDownPanelLayoutParams);
            adsCountDownPanel.setVisibility(View.VISIBLE);
            adsCountDownPanel.setOrientation(LinearLayout.HORIZONTAL);
            adsCountDownPanel.setBackground(adsSkipButtonPanelBackground);

            LinearLayout.LayoutParams adCountDownTextLayoutParams = new LinearLayout.LayoutParams(
                    LayoutConstants.WRAP_CONTENT
                    , LayoutConstants.WRAP_CONTENT);

            mAdsCountDownText = new TextView(mAdsContext);
            mAdsCountDownText.bringToFront();
            int idCountDownText = ViewUtils.generateId();
            mAdsCountDownText.setId(idCountDownText);
            mAdsCountDownText.setLayoutParams(adCountDownTextLayoutParams);
            mAdsCountDownText.setTextColor(Color.WHITE);
            mAdsCountDownText.setPadding(
                    DimensionUtils.dpToPx(mAdsContext, 24)
                    , DimensionUtils.dpToPx(mAdsContext, 16)
                    , DimensionUtils.dpToPx(mAdsContext, 24)
                    , DimensionUtils.dpToPx(mAdsContext, 16)
            );
            adsCountDownPanel.addView(mAdsCountDownText, adCountDownTextLayoutParams);
            addView(adsCountDownPanel, adCountDownPanelLayoutParams);
        } catch (Exception e) {
        }
        return adsCountDownPanel;
    }

    /**
     * Creates a black full-size layer with a centred spinner, sized the same way as the waiting
     * spinner, inside mContainerLayout. Each call adds a new layer; onAdEvent calls this on every
     * CONTENT_PAUSE_REQUESTED and keeps only the latest layer in mLoadingLayout.
     */
    private RelativeLayout buildLoadingLayout() {
        RelativeLayout loadingLayout = null;
        try {
            RelativeLayout.LayoutParams adsLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutConstants.MATCH_PARENT
                    , LayoutConstants.MATCH_PARENT);

            RelativeLayout.LayoutParams adsLoadingLayoutParams;
            if (mAdsCustomProgressWidthInPx > 0 && mAdsCustomProgressHeightInPx > 0) {
                adsLoadingLayoutParams = new RelativeLayout.LayoutParams(mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
            } else {
                int progressSizePx = (int) (Math.min(DeviceScreen.getWidth(mAdsContext), DeviceScreen.getHeight(mAdsContext)) * SKIP_INFO_SCALE);
                adsLoadingLayoutParams = new RelativeLayout.LayoutParams(progressSizePx, progressSizePx);
            }
            adsLoadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingLayout = new RelativeLayout(mAdsContext);
            loadingLayout.setLayoutParams(adsLayoutParams);
            loadingLayout.setBackgroundColor(Color.BLACK);

            ProgressBar adsLoadingProgressBar = new ProgressBar(mAdsContext, null, android.R.attr.progressBarStyle);
            if (mAdsCustomProgressBarId > 0) {
                Drawable adsCustomProgressBarDrawable = getContext().getResources().getDrawable(mAdsCustomProgressBarId);
                if (adsCustomProgressBarDrawable != null) {
                    adsLoadingProgressBar.setIndeterminateDrawable(adsCustomProgressBarDrawable);
                } else {
                    adsLoadingProgressBar.getIndeterminateDrawable().setColorFilter(0xFF008FE5, PorterDuff.Mode.MULTIPLY);
                }
            } else {
                adsLoadingProgressBar.getIndeterminateDrawable().setColorFilter(0xFF008FE5, PorterDuff.Mode.MULTIPLY);
            }
            adsLoadingProgressBar.setLayoutParams(adsLoadingLayoutParams);
            loadingLayout.addView(adsLoadingProgressBar);

            mContainerLayout.addView(loadingLayout, adsLayoutParams);
        } catch (Exception e) {
            Dorrivo.e(TAG, "buildLoadingLayout", e);
        }
        return loadingLayout;
    }

    /**
     * Creates the skip panel with the same placement rules as the countdown panel. It starts
     * INVISIBLE until the last tick of startSkipCounter makes it visible. Exceptions are
     * swallowed, so the caller may receive null.
     */
    private LinearLayout buildSkipButtonPanel() {
        LinearLayout adsSkipButtonPanel = null;
        try {
            RelativeLayout.LayoutParams adsSkipButtonPanelLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutConstants.WRAP_CONTENT
                    , LayoutConstants.WRAP_CONTENT);

            adsSkipButtonPanelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adsSkipButtonPanelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adsSkipButtonPanelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adsSkipButtonPanelLayoutParams.setMargins(0, DimensionUtils.dpToPx(mAdsContext, 0), -2, DimensionUtils.dpToPx(mAdsContext, 30));


            GradientDrawable adsSkipButtonPanelBackground = new GradientDrawable();
            adsSkipButtonPanelBackground.setColor(Color.parseColor("#333333"));

            adsSkipButtonPanel = new LinearLayout(mAdsContext);
            adsSkipButtonPanel.setLayoutParams(adsSkipButtonPanelLayoutParams);
            adsSkipButtonPanel.setVisibility(View.INVISIBLE);
            adsSkipButtonPanel.setOrientation(LinearLayout.HORIZONTAL);
            adsSkipButtonPanel.setBackground(adsSkipButtonPanelBackground);

            LinearLayout.LayoutParams adsSkipButtonLayoutParams = new LinearLayout.LayoutParams(
                    LayoutConstants.WRAP_CONTENT
                    , LayoutConstants.WRAP_CONTENT);

            TextView adsSkipButton = new TextView(mAdsContext);
            adsSkipButton.bringToFront();
            int skipButtonId = ViewUtils.generateId();
            adsSkipButton.setId(skipButtonId);
            adsSkipButton.setLayoutParams(adsSkipButtonLayoutParams);
            adsSkipButton.setTextColor(Color.parseColor("#dedede"));
            adsSkipButton.setPadding(
                    DimensionUtils.dpToPx(mAdsContext, 24)
                    , DimensionUtils.dpToPx(mAdsContext, 16)
                    , DimensionUtils.dpToPx(mAdsContext, 14)
                    , DimensionUtils.dpToPx(mAdsContext, 16)
            );
            adsSkipButton.setText("Bỏ qua quảng cáo");
            // Skipping destroys the ads manager, stops the counters and reports onCompleted.
            adsSkipButtonPanel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mAdsManager != null) {
                            mAdsManager.destroy();
                            mAdsManager = null;
                        }
                        stopAllCounter();
                        // No completion is reported after an ad error, the same rule that
                        // CONTENT_RESUME_REQUESTED follows.
                        if (!mAdsIsError && mAdsPartnerListener != null) {
                            mAdsPartnerListener.onCompleted();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            adsSkipButtonPanel.addView(adsSkipButton, adsSkipButtonLayoutParams);

            Drawable adsSkipIcon = null;
            try {
                // The icon is read from the shared file directory. If the file is missing or
                // cannot be decoded, the drawable is null and the button shows only its label.
                String iconPath = FileManager.getInstance().getDirectory() + "ic_skip.png";
                adsSkipIcon = Drawable.createFromPath(iconPath);
            } catch (Exception e) {
            }
            if (adsSkipIcon != null) {
                LinearLayout.LayoutParams imgSkipIconLayoutParams = new LinearLayout.LayoutParams(
                        DimensionUtils.dpToPx(mAdsContext, 16)
                        , DimensionUtils.dpToPx(mAdsContext, 16));
                imgSkipIconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                imgSkipIconLayoutParams.setMargins(0, 0, DimensionUtils.dpToPx(mAdsContext, 14), 0);
                ImageView imgSkipIcon = new ImageView(mAdsContext);
                imgSkipIcon.setLayoutParams(imgSkipIconLayoutParams);
                imgSkipIcon.setImageDrawable(adsSkipIcon);
                adsSkipButtonPanel.addView(imgSkipIcon, imgSkipIconLayoutParams);
            }

            addView(adsSkipButtonPanel, adsSkipButtonPanelLayoutParams);
        } catch (Exception e) {
        }
        return adsSkipButtonPanel;
    }

    /**
     * Creates the IMA AdsLoader bound to mContainerLayout and registers this view for its errors.
     * When IMA hands over an AdsManager, it is stored, given this view as error and event
     * listener, and initialised; its LOADED event then reaches onAdEvent, which enables
     * playAdsPartner. loadAdsPartner depends on mSdkFactory and mAdsLoader created here.
     */
    private void initAdViews() {
        try {
            mSdkFactory = ImaSdkFactory.getInstance();

            AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
            adDisplayContainer.setAdContainer(mContainerLayout);
            ImaSdkSettings imaSdkSettings = mSdkFactory.createImaSdkSettings();

            mAdsLoader = mSdkFactory.createAdsLoader(mAdsContext, imaSdkSettings, adDisplayContainer);

            mAdsLoader.addAdErrorListener(this);
            mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
                @Override
                public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                    mAdsManager = adsManagerLoadedEvent.getAdsManager();
                    mAdsManager.addAdErrorListener(ZAdsIMARollView.this);
                    mAdsManager.addAdEventListener(ZAdsIMARollView.this);
                    mAdsManager.init();
                }
            });
        } catch (Exception e) {
            Dorrivo.e(TAG, "initAdViews", e);
        }
    }

    /**
     * Cancels the pending tick but keeps the handler, runnable and stall count, so
     * resumeProgressCounter can continue.
     */
    private void pauseProgressCounter() {
        try {
            if (mAdsProgressHandler != null && mAdsProgressRunnable != null) {
                mAdsProgressHandler.removeCallbacks(mAdsProgressRunnable);
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "pauseProgressCounter", e);
        }
    }

    private void pauseSkipCounter() {
        try {
            if (mAdsSkipHandler != null && mAdsSkipRunnable != null) {
                mAdsSkipHandler.removeCallbacks(mAdsSkipRunnable);
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "pauseSkipCounter", e);
        }
    }

    /**
     * Resuming only schedules a new one-second tick; mAdsStuckDuration keeps its value, so stalled
     * seconds counted before the pause still count.
     */
    private void resumeProgressCounter() {
        startProgressCounter();
    }

    /**
     * Posts the countdown again and redraws its text from the elapsed mSkipDuration. For example,
     * if it was paused after 2 of 5 seconds, it shows 3 again.
     */
    private void resumeSkipCounter() {
        try {
            startSkipCounter();
        } catch (Exception e) {
            Dorrivo.e(TAG, "resumeSkipCounter", e);
        }
    }

    /**
     * Schedules one watchdog tick a second from now. Any tick already pending is removed first, so
     * repeated calls never stack ticks. The runnable calls this method again to loop, and it stops
     * looping once the stall limit is reached.
     */
    private void startProgressCounter() {
        try {
            if (mAdsProgressHandler == null) {
                mAdsProgressHandler = new Handler();
            } else if (mAdsProgressRunnable != null) {
                mAdsProgressHandler.removeCallbacks(mAdsProgressRunnable);
            }
            if (mAdsProgressRunnable == null) {
                mAdsProgressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Counts the seconds in which the ad playback position did not advance
                        if (mAdsManager != null) {
                            VideoProgressUpdate adProgress = mAdsManager.getAdProgress();
                            if (adProgress != null) {
                                float currentProgressTime = adProgress.getCurrentTime();
                                Dorrivo.d(TAG, "Video progress: " + currentProgressTime);
                                // Equal or earlier positions count as a stall. For example, after
                                // the last advance to 4.0, readings of 4.0, 4.0 and 4.0 give
                                // counts of 1, 2 and 3; a reading of 4.5 then resets the count to
                                // 0 and records 4.5.
                                if (currentProgressTime <= mAdsLastProgressTime) {
                                    mAdsStuckDuration++;
                                } else {
                                    mAdsStuckDuration = 0;
                                    mAdsLastProgressTime = currentProgressTime;
                                }
                            } else {
                                // A missing progress object or a missing manager (before loading
                                // or after destroy) also counts as a stalled second.
                                mAdsStuckDuration++;
                            }
                        } else {
                            mAdsStuckDuration++;
                        }
                        Dorrivo.d(TAG, "Video stuck in (secs): " + mAdsStuckDuration);
                        // At the limit the loop stops rescheduling and reports onFailed; below the
                        // limit it schedules the next tick.
                        if (mAdsStuckDuration >= VIDEO_STUCK_LIMIT_IN_SECS) {
                            if (mAdsPartnerListener != null) {
                                Dorrivo.p(TAG, "Video stuck to long!!!");
                                mAdsPartnerListener.onFailed();
                            }
                        } else {
                            startProgressCounter();
                        }
                    }
                };
            }
            mAdsProgressHandler.postDelayed(mAdsProgressRunnable, 1000);
        } catch (Exception e) {
            Dorrivo.e(TAG, "startProgressCounter", e);
        }
    }

    /**
     * Sets the countdown text to skipOffset minus the elapsed seconds and posts the next tick.
     * Each tick adds one second and loops until the offset is reached, then hides the countdown
     * panel and shows the skip button. With skipOffset 5, the text reads 5, 4, 3, 2, 1 and the
     * button appears on the fifth tick.
     */
    private void startSkipCounter() {
        try {
            if (mAdsSkipHandler == null) {
                mAdsSkipHandler = new Handler();
            } else if (mAdsSkipRunnable != null) {
                mAdsSkipHandler.removeCallbacks(mAdsSkipRunnable);
            }

            // Requires buildCountDownPanel to have run; on STARTED, onAdEvent builds the panels
            // before the first call.
            mAdsCountDownText.setText("Bỏ qua quảng cáo sau " + (mAdsData.skipOffset - mSkipDuration) + " giây");

            if (mAdsSkipRunnable == null) {
                mAdsSkipRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mSkipDuration++;
                        if (mSkipDuration < mAdsData.skipOffset) {
                            startSkipCounter();
                        } else {
                            if (mAdsCountDownPanel != null) {
                                mAdsCountDownPanel.setVisibility(View.GONE);
                            }
                            if (mAdsSkipButtonPanel != null) {
                                mAdsSkipButtonPanel.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
            }
            mAdsSkipHandler.postDelayed(mAdsSkipRunnable, 1000);
        } catch (Exception e) {
            Dorrivo.e(TAG, "startSkipCounter", e);
        }
    }

    /**
     * Cancels both loops and drops their handlers and runnables, so the next start builds new
     * ones. mSkipDuration, mAdsStuckDuration and mAdsLastProgressTime keep their values.
     */
    private void stopAllCounter() {
        try {
            if (mAdsProgressHandler != null && mAdsProgressRunnable != null) {
                mAdsProgressHandler.removeCallbacks(mAdsProgressRunnable);
            }
            mAdsProgressHandler = null;
            mAdsProgressRunnable = null;

            if (mAdsSkipHandler != null && mAdsSkipRunnable != null) {
                mAdsSkipHandler.removeCallbacks(mAdsSkipRunnable);
            }
            mAdsSkipHandler = null;
            mAdsSkipRunnable = null;
        } catch (Exception e) {
            Dorrivo.e(TAG, "stopAllCounter", e);
        }
    }

    @Override
    public void dismissAdsPartner() {
        super.dismissAdsPartner();
        try {
            if (mAdsManager != null) {
                mAdsManager.destroy();
                mAdsManager = null;
            }
            stopAllCounter();
        } catch (Exception e) {
            Dorrivo.e(TAG, "dismissAdsPartner", e);
        }
    }

    @Override
    public void loadAdsPartner() {
        super.loadAdsPartner();
        try {
            VastLoader vastLoader = VastLoader.getInstance();
            vastLoader.load(mAdsData.vastUrl, new VastLoader.LoadListener() {
                @Override
                public void onCompleted(VastModel vastModel) {
                    try {
                        mVastModel = vastModel;

                        if (mVastModel != null && mVastModel.isValid(mAdsContext)) {
                            String url = mVastModel.getMediaFile(mAdsContext).url;
                            if (url == null || url.length() == 0) {
                                if (mAdsPartnerListener != null) {
                                    mAdsPartnerListener.onFailed();
                                }
                                return;
                            }
                            // Uses the SDK factory and loader from initAdViews; if those were not
                            // created, the failure goes to the catch below, which reports
                            // onFailed.
                            AdsRequest request = mSdkFactory.createAdsRequest();
                            request.setAdTagUrl(url);
                            mAdsLoader.requestAds(request);
                        } else {
                            if (mAdsPartnerListener != null) {
                                mAdsPartnerListener.onFailed();
                            }
                        }
                    } catch (Exception e) {
                        if (mAdsPartnerListener != null) {
                            mAdsPartnerListener.onFailed();
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                    try {
                        if (mAdsPartnerListener != null) {
                            mAdsPartnerListener.onFailed();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            Dorrivo.e(TAG, "loadAdsPartner", e);
        }
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        try {
            Dorrivo.e(TAG, "onAdError " + event.getError());
            mAdsIsError = true;
            if (mAdsPartnerListener != null) {
                mAdsPartnerListener.onFailed();
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "onAdError", e);
        }
    }

    @Override
    public void onAdEvent(AdEvent event) {
        try {
            onAdsVastEvent(event);
            Dorrivo.d(TAG, "onAdEvent: " + event.getType());
        } catch (Exception e) {
            Dorrivo.e(TAG, "onAdEvent", e);
        }
        try {
            switch (event.getType()) {
                // Frees the manager once all ads are done; later pause and resume calls then find
                // it null.
                case ALL_ADS_COMPLETED:
                    mIsAdLoaded = false;
                    if (mAdsManager != null) {
                        mAdsManager.destroy();
                        mAdsManager = null;
                    }
                    break;
                case LOADED:
                    mIsAdLoaded = true;
                    if (mAdsPartnerListener != null) {
                        mAdsPartnerListener.onLoaded();
                    }
                    break;
                case CLICKED:
                    if (mAdsPartnerListener != null) {
                        mAdsPartnerListener.onClicked();
                    }
                    break;
                // The ad takes over the screen: the waiting layer is hidden, the host is told the
                // ad started, and a new loading layer covers the container until STARTED.
                case CONTENT_PAUSE_REQUESTED:
                    mIsAdDisplayed = true;
                    mWaitingLayout.setVisibility(View.GONE);
                    if (mAdsPartnerListener != null) {
                        mAdsPartnerListener.onStarted();
                    }
                    mLoadingLayout = buildLoadingLayout();
                    break;
                case STARTED:
                    mLoadingLayout.setVisibility(View.GONE);
                    // The countdown runs only for skippable ads with a positive offset. Panels are
                    // built only while their fields are null and are reused if STARTED fires
                    // again, but startSkipCounter runs each time.
                    if (mAdsData.skippable && mAdsData.skipOffset > 0) {
                        if (mAdsCountDownPanel == null) {
                            mAdsCountDownPanel = buildCountDownPanel();
                        }
                        if (mAdsSkipButtonPanel == null) {
                            mAdsSkipButtonPanel = buildSkipButtonPanel();
                        }
                        startSkipCounter();
                    }
                    break;
                case CONTENT_RESUME_REQUESTED:
                    // Content resumes: both loops stop, the waiting layer comes back, and
                    // completion is reported unless an ad error was seen.
                    mIsAdDisplayed = false;
                    stopAllCounter();
                    if (mWaitingLayout != null) {
                        mWaitingLayout.setVisibility(View.VISIBLE);
                    }
                    if (!mAdsIsError && mAdsPartnerListener != null) {
                        mAdsPartnerListener.onCompleted();
                    }
                    break;
                case COMPLETED:
                    // The loading layer is shown again after the ad finishes, until
                    // CONTENT_RESUME_REQUESTED shows the waiting layer.
                    mLoadingLayout.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "onAdEvent", e);
        }
    }

    @Override
    public void pauseAdsPartner() {
        super.pauseAdsPartner();
        try {
            pauseSkipCounter();
            pauseProgressCounter();
            if (mAdsManager != null && mIsAdDisplayed) {
                mAdsManager.pause();
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "pauseAdsPartner", e);
        }
    }

    @Override
    public void playAdsPartner() {
        super.playAdsPartner();
        try {
            if (mAdsManager != null && mIsAdLoaded) {
                mAdsManager.start();
            }
            startProgressCounter();
        } catch (Exception e) {
            Dorrivo.e(TAG, "playAdsPartner", e);
        }
    }

    @Override
    public void resumeAdsPartner() {
        super.resumeAdsPartner();
        try {
            resumeSkipCounter();
            resumeProgressCounter();
            if (mAdsManager != null && mIsAdDisplayed) {
                mAdsManager.resume();
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "resumeAdsPartner", e);
        }
    }
}

/*
 * Shows an in-stream video ad inside a RelativeLayout by loading a VAST document, passing its
 * chosen video file URL to the Facebook Audience Network InstreamVideoAdView, and layering a
 * loading screen, a skip countdown and a skip button over it. loadAdsPartner must run first: it
 * creates mAdView and the overlay views, and those fields are what playAdsPartner, the skip timer
 * and dismissAdsPartner work on. SDK callbacks arrive through the InstreamVideoAdListener methods,
 * and each one is passed on to the inherited partner listener. Start, click, completion and close
 * also fire VAST tracking URLs through onAdsVastEvent. dismissAdsPartner stops the one-second skip
 * timer and destroys the ad view.
 */
package com.dorrivo.ads.partner.videorollview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.partner.ZAdsPartnerRollAbstract;
import com.dorrivo.common.FileStorage;
import com.dorrivo.common.IdGenerator;
import com.dorrivo.model.AdsData;
import com.dorrivo.ui.DimensionUtils;
import com.dorrivo.ui.LayoutConstants;
import com.dorrivo.util.DeviceScreen;
import com.dorrivo.util.RequestManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InstreamVideoAdListener;
import com.facebook.ads.InstreamVideoAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.VastLoader;
import unnamed.VastModel;
import unnamed.VastTrackingEvent;

/**
 * Acts as its own InstreamVideoAdListener; loadAdsPartner registers it on the ad view's load
 * config.
 */
public class ZAdsFacebookRollView extends ZAdsPartnerRollAbstract implements InstreamVideoAdListener {


    private static final String TAG = ZAdsFacebookRollView.class.getSimpleName();
    /**
     * Fraction of the smaller screen side used for the default progress bar size in
     * buildLoadingLayout.
     */
    private static final double SKIP_INFO_SCALE = 0.1;

    /**
     * Seconds elapsed on the skip countdown. It is raised only inside the skip runnable and is
     * never assigned anywhere else, so the count carries over between calls to startSkipCounter.
     */
    private int mSkipDuration = 0;
    /**
     * Set from the VastLoader callback; onAdsVastEvent fires nothing while it is null.
     */
    private VastModel mVastModel = null;
    private AdsData mAdsData = null;

    /**
     * Created in the VAST load callback, so it stays null until the VAST document has loaded and
     * passed validation.
     */
    private InstreamVideoAdView mAdView = null;
    /**
     * The handler and runnable are created once and reused, so removeCallbacks in startSkipCounter
     * and dismissAdsPartner can cancel the pending tick.
     */
    private Handler mAdsSkipHandler = null;
    private Runnable mAdsSkipRunnable = null;
    private View mAdsCountDownPanel = null;
    private TextView mAdsCountDownText = null;
    private View mAdsSkipButtonPanel = null;
    private RelativeLayout mLoadingLayout = null;

    /**
     * Passed to RequestManager with every batch of tracking URLs.
     */
    private String mAdsContentId = "";
    /**
     * Values of zero or below mean no custom progress drawable or size was given, and
     * buildLoadingLayout falls back to defaults.
     */
    private int mAdsCustomProgressBarId = -1;
    private int mAdsCustomProgressWidthInPx = -1;
    private int mAdsCustomProgressHeightInPx = -1;



    /**
     * Only stores its arguments and paints the background black; no views are built until
     * loadAdsPartner runs.
     */
    public ZAdsFacebookRollView(Context context, AdsData adsData, String contentId, int customProgressBarResId, int customProgressBarWidthInPx, int customProgressBarHeightInPx) {
        super(context);
        try {
            mAdsData = adsData;
            mAdsContentId = contentId;
            mAdsCustomProgressBarId = customProgressBarResId;
            mAdsCustomProgressWidthInPx = customProgressBarWidthInPx;
            mAdsCustomProgressHeightInPx = customProgressBarHeightInPx;
            ZAdsFacebookRollView.this.setBackgroundColor(Color.BLACK);
        }
        catch (Exception ex) {
            Dorrivo.e(TAG, "ZAdsFacebookRollView", ex);
        }
    }



    // Private
    // Fires the VAST tracking urls that belong to the given event
    private void onAdsVastEvent(FacebookAdEvent adEvent) {
        // Gathers every URL for the event into one list and sends it in a single trackUrls call; a
        // null model, or a null or empty list, sends nothing.
        try {

            if (mVastModel != null) {

                HashMap<VastTrackingEvent, List<String>> mapTrackings = null;
                List<String> listImpresionUrls = null;
                String fileUrl = null;
                List<String> listVideoClicks = null;

                // A failure while reading the model is logged and the remaining locals stay null,
                // so the switch below still runs with whatever values were read before the
                // failure.
                try {
                    mapTrackings = mVastModel.getTrackingEvents();
                    listImpresionUrls = mVastModel.getImpressions();
                    fileUrl = mVastModel.getVideoInfo().url;
                    listVideoClicks = mVastModel.getVideoInfo().getClickTrackings();

                } catch (Exception e) {
                    Dorrivo.e(TAG, "onAdsVastEvent", e);
                }

                List<String> listUrlsToFire = new ArrayList<String>();
                switch (adEvent) {

                    // Start sends the impression URLs, then the creativeView trackers, then the
                    // start trackers, all in that order in one batch.
                    case STARTED:

                        if (listImpresionUrls != null) {
                            if (listImpresionUrls.size() != 0)
                            {
                                listUrlsToFire.addAll(listImpresionUrls);
                            }
                        }

                        List<String> listCreativeviewUrls = mapTrackings.get(VastTrackingEvent.creativeView);
                        if (listCreativeviewUrls != null)
                        {
                            if (listCreativeviewUrls.size() != 0)
                            {
                                listUrlsToFire.addAll(listCreativeviewUrls);
                            }
                        }

                        List<String> listStartUrls = mapTrackings.get(VastTrackingEvent.start);
                        if (listStartUrls != null)
                        {
                            if (listStartUrls.size() != 0)
                            {
                                listUrlsToFire.addAll(listStartUrls);
                            }
                        }

                        break;

                    case COMPLETED:

                        // Replaces the list with the map's own list, which may be null; the null
                        // check below covers that case.
                        listUrlsToFire = mapTrackings.get(VastTrackingEvent.complete);

                        break;

                    case CLICKED:

                        // A click sends the video file URL read from getVideoInfo as well as the
                        // video click-tracking URLs.
                        if (fileUrl != null)
                        {
                            if (fileUrl.length() != 0)
                            {
                                listUrlsToFire.add(fileUrl);
                            }
                        }

                        if (listVideoClicks != null) {
                            if (listVideoClicks.size() != 0)
                            {
                                listUrlsToFire.addAll(listVideoClicks);
                            }
                        }

                        break;

                    case CLOSED:

                        listUrlsToFire = mapTrackings.get(VastTrackingEvent.close);

                        break;
                }

                if (listUrlsToFire != null)
                {
                    if (listUrlsToFire.size() != 0)
                    {
                        // Only reached when the list is non-null and non-empty.
                        RequestManager.getInstance().trackUrls(listUrlsToFire, mAdsContentId);
                    }
                }
            }

        }
        catch (Exception e) {
            Dorrivo.e(TAG, "onAdsVastEvent", e);
        }
    }

    /**
     * Divides by the screen density and truncates. For example, 720 px at density 2.0 gives 360
     * dp. On failure it returns 0.
     */
    private int pxToDP(int px) {

        int dp = 0;
        try {
            DisplayMetrics displayMetrics = ZAdsFacebookRollView.this.getResources().getDisplayMetrics();
            dp = (int) (px / displayMetrics.density);
        }
        catch (Exception e) {
            Dorrivo.e(TAG, "pxToDP", e);
        }
        return dp;
    }
    // Private


    // Partner UIs
    private LinearLayout buildCountDownPanel() {

        LinearLayout countdownPanel = null;
        try {


            RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(LayoutConstants.SIZE_WRAP, LayoutConstants.SIZE_WRAP);
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The right margin is -2 px, which pushes the panel slightly past the parent's right
            // edge. The bottom margin is 10 dp.
            panelParams.setMargins(0, DimensionUtils.dpToPx(ZAdsFacebookRollView.this.mAdsContext, 0), -2, DimensionUtils.dpToPx(ZAdsFacebookRollView.this.mAdsContext, 10));

            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#333333"));

            countdownPanel = new LinearLayout(ZAdsFacebookRollView.this.mAdsContext);
            countdownPanel.setLayoutParams(panelParams);
            // Starts invisible; playAdsPartner shows it once playback begins.
            countdownPanel.setVisibility(View.INVISIBLE);
            countdownPanel.setOrientation(LinearLayout.HORIZONTAL);
            countdownPanel.setBackground(background);

            LinearLayout.LayoutParams countdownTextParams = new LinearLayout.LayoutParams(LayoutConstants.SIZE_WRAP, LayoutConstants.SIZE_WRAP);
            this.mAdsCountDownText = new TextView(ZAdsFacebookRollView.this.mAdsContext);
            this.mAdsCountDownText.bringToFront();
            this.mAdsCountDownText.setId(IdGenerator.generateId());
            this.mAdsCountDownText.setLayoutParams(countdownTextParams);
            this.mAdsCountDownText.setTextColor(Color.WHITE);
            this.mAdsCountDownText.setPadding(DimensionUtils.dpToPx(this.mAdsContext, 24), DimensionUtils.dpToPx(this.mAdsContext, 16), DimensionUtils.dpToPx(this.mAdsContext, 24), DimensionUtils.dpToPx(this.mAdsContext, 16));
            countdownPanel.addView(mAdsCountDownText, countdownTextParams);

            ZAdsFacebookRollView.this.addView(countdownPanel, panelParams);

        }
        catch (Exception e) {

        }
        return countdownPanel;
    }

    /**
     * Adds a full-size black layer with a centred spinner. loadAdsPartner calls it after adding
     * mAdView, so this layer is drawn above the ad until playAdsPartner sets it to GONE.
     */
    private RelativeLayout buildLoadingLayout() {

        RelativeLayout loadingLayout = null;
        try {

            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(LayoutConstants.SIZE_FILL, LayoutConstants.SIZE_FILL);

            RelativeLayout.LayoutParams progressBarParams = null;
            // Both custom dimensions must be positive; otherwise a square spinner sized from the
            // screen is used.
            if (mAdsCustomProgressWidthInPx > 0 && mAdsCustomProgressHeightInPx > 0) {

                progressBarParams = new RelativeLayout.LayoutParams(mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);

            }
            else {

                int screenWidth = DeviceScreen.getWidth(ZAdsFacebookRollView.this.mAdsContext);
                int screenHeight = DeviceScreen.getHeight(ZAdsFacebookRollView.this.mAdsContext);
                int smallestSize = Math.min(screenWidth, screenHeight);

                // For a 1080×1920 screen, the smaller side is 1080, so the spinner is 108 px
                // square.
                int progressSize = (int) (smallestSize * SKIP_INFO_SCALE);
                progressBarParams = new RelativeLayout.LayoutParams(progressSize, progressSize);
            }

            progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            loadingLayout = new RelativeLayout(ZAdsFacebookRollView.this.mAdsContext);
            loadingLayout.setLayoutParams(loadingParams);
            loadingLayout.setBackgroundColor(Color.BLACK);

            ProgressBar progressBar  = new ProgressBar(mAdsContext, null, android.R.attr.progressBarStyle);
            // A custom resource id is tried first. If there is no id, or its drawable is null, the
            // default indeterminate drawable is tinted with a blue multiply filter instead.
            if (mAdsCustomProgressBarId > 0) {


                Drawable customLoadingDrawable = getContext().getResources().getDrawable(mAdsCustomProgressBarId);
                if (customLoadingDrawable != null) {

                    progressBar.setIndeterminateDrawable(customLoadingDrawable);
                }
                else {

                    progressBar.getIndeterminateDrawable().setColorFilter(0xFF008FE5, android.graphics.PorterDuff.Mode.MULTIPLY);
                }
            }
            else {

                progressBar.getIndeterminateDrawable().setColorFilter(0xFF008FE5, android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            progressBar.setLayoutParams(progressBarParams);
            loadingLayout.addView(progressBar);

            ZAdsFacebookRollView.this.addView(loadingLayout, loadingParams);

        }
        catch (Exception ex) {

            Dorrivo.e(TAG, "buildLoadingLayout", ex);
        }
        return loadingLayout;
    }

    /**
     * Builds the hidden skip button panel in the same bottom-right spot as the countdown panel.
     * The two are swapped by visibility when the countdown ends.
     */
    private LinearLayout buildSkipButtonPanel() {

        LinearLayout skipButtonPanel = null;
        try {


            RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(LayoutConstants.SIZE_WRAP, LayoutConstants.SIZE_WRAP);
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            panelParams.setMargins(0, DimensionUtils.dpToPx(ZAdsFacebookRollView.this.mAdsContext, 0), -2, DimensionUtils.dpToPx(ZAdsFacebookRollView.this.mAdsContext, 10));

            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#333333"));

            skipButtonPanel = new LinearLayout(ZAdsFacebookRollView.this.mAdsContext);
            skipButtonPanel.setLayoutParams(panelParams);
            skipButtonPanel.setVisibility(View.INVISIBLE);
            skipButtonPanel.setOrientation(LinearLayout.HORIZONTAL);
            skipButtonPanel.setBackground(background);

            LinearLayout.LayoutParams skipTextParams = new LinearLayout.LayoutParams(LayoutConstants.SIZE_WRAP, LayoutConstants.SIZE_WRAP);
            TextView adsSkipText = new TextView(ZAdsFacebookRollView.this.mAdsContext);
            adsSkipText.bringToFront();
            adsSkipText.setId(IdGenerator.generateId());
            adsSkipText.setLayoutParams(skipTextParams);
            adsSkipText.setTextColor(Color.parseColor("#dedede"));
            adsSkipText.setPadding(DimensionUtils.dpToPx(this.mAdsContext, 24), DimensionUtils.dpToPx(this.mAdsContext, 16), DimensionUtils.dpToPx(this.mAdsContext, 14), DimensionUtils.dpToPx(this.mAdsContext, 16));
            adsSkipText.setText("Bỏ qua quảng cáo");
            // Skipping is reported as a completion: the listener hears onCompleted, then complete
            // and close trackers fire, then the ad is dismissed.
            skipButtonPanel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        if (mAdsPartnerListener != null)
                            mAdsPartnerListener.onCompleted();

                        ZAdsFacebookRollView.this.onAdsVastEvent(FacebookAdEvent.COMPLETED);
                        ZAdsFacebookRollView.this.onAdsVastEvent(FacebookAdEvent.CLOSED);
                        ZAdsFacebookRollView.this.dismissAdsPartner();
                    }
                    catch (Exception ex) {

                    }
                }
            });
            skipButtonPanel.addView(adsSkipText, skipTextParams);

            Drawable skipDrawable = null;
            try {

                // The icon is optional. It is read from a file under FileStorage's path, and the
                // button shows text only if the file cannot be decoded.
                skipDrawable = Drawable.createFromPath(FileStorage.getInstance().getPath() + "ic_skip.png");
            }
            catch (Exception e) {
            }
            if (skipDrawable != null) {

                LinearLayout.LayoutParams skipIcnParams = new LinearLayout.LayoutParams(DimensionUtils.dpToPx(this.mAdsContext, 16), DimensionUtils.dpToPx(this.mAdsContext, 16));
                skipIcnParams.gravity = Gravity.CENTER_VERTICAL;
                skipIcnParams.setMargins(0, 0, DimensionUtils.dpToPx(this.mAdsContext, 18), 0);

                ImageView skipIcn = new ImageView(ZAdsFacebookRollView.this.mAdsContext);
                skipIcn.setLayoutParams(skipIcnParams);
                skipIcn.setImageDrawable(skipDrawable);
                skipButtonPanel.addView(skipIcn, skipIcnParams);
            }

            ZAdsFacebookRollView.this.addView(skipButtonPanel, panelParams);

        }
        catch (Exception e) {

        }
        return skipButtonPanel;
    }

    /**
     * Schedules one tick a second later. Each tick calls this method again until the count reaches
     * skipDuration, so only one callback is ever pending.
     */
    private void startSkipCounter() {

        try {

            if (mAdsSkipHandler == null) {

                mAdsSkipHandler = new Handler();
            }
            else {
                // Removes any pending tick before posting again, so that repeated calls do not run
                // the countdown twice.
                if (mAdsSkipRunnable != null)
                    mAdsSkipHandler.removeCallbacks(mAdsSkipRunnable);
            }

            // Shows the seconds still remaining, which is skipDuration minus the elapsed count.
            mAdsCountDownText.setText("Bỏ qua quảng cáo sau " + (mAdsData.skipDuration - mSkipDuration) + " giây");

            if (mAdsSkipRunnable == null) {

                mAdsSkipRunnable = new Runnable() {
                    @Override
                    public void run() {

                        mSkipDuration++;

                        // With skipDuration 5, ticks 1 to 4 reschedule and show 4 down to 1. The
                        // fifth tick reaches 5, hides the countdown and shows the skip button, so
                        // the button appears after about five seconds.
                        if (mSkipDuration < (long) mAdsData.skipDuration) {

                            startSkipCounter();
                        }
                        else {

                            if (mAdsCountDownPanel != null)

                                mAdsCountDownPanel.setVisibility(View.GONE);

                            if (mAdsSkipButtonPanel != null)

                                mAdsSkipButtonPanel.setVisibility(View.VISIBLE);
                        }
                    }
                };
            }


            mAdsSkipHandler.postDelayed(mAdsSkipRunnable, 1000);
        }
        catch (Exception ex) {

            Dorrivo.e(TAG, "startSkipCounter", ex);
        }
    }
    // Partner UIs



    // Ads life cycle
    @Override
    public void playAdsPartner() {
        // Does nothing until the ad view exists and reports a loaded ad. A call made before that
        // is not remembered for later.
        super.playAdsPartner();

        try {

            if (mAdView != null) {
                if (mAdView.isAdLoaded()) {

                    // The countdown runs only when the ad is skippable and has a positive skip
                    // duration. These are the same conditions under which loadAdsPartner built the
                    // panels.
                    if (mAdsData.skippable && mAdsData.skipDuration > 0) {

                        startSkipCounter();
                    }

                    if (mAdsPartnerListener != null)
                        mAdsPartnerListener.onStarted();

                    // The loading layer is removed only here. If the ad never loads, the spinner
                    // stays on screen.
                    mLoadingLayout.setVisibility(View.GONE);
                    if (mAdsCountDownPanel != null)
                        mAdsCountDownPanel.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.VISIBLE);
                    mAdView.show();

                    // Start trackers fire right after show(), not in an SDK callback.
                    onAdsVastEvent(FacebookAdEvent.STARTED);
                }
            }

        }
        catch (Exception ex) {

            Dorrivo.e(TAG, "playAdsPartner", ex);
        }
    }

    @Override
    public void pauseAdsPartner() {
        super.pauseAdsPartner();

        try {

            Dorrivo.e(TAG, "pauseAdsPartner");

            // Pausing a visible ad dismisses it rather than pausing the video, so a later resume
            // has nothing to play.
            if (mAdView.isShown()) {

                Dorrivo.e(TAG, "dismiss ads partner");
                dismissAdsPartner();
            }
        }
        catch (Exception ex) {

            Dorrivo.e(TAG, "pauseAdsPartner", ex);
        }
    }

    @Override
    public void resumeAdsPartner() {
        super.resumeAdsPartner();

        try {

            Dorrivo.e(TAG, "resumeAdsPartner");
        }
        catch (Exception ex) {

            Dorrivo.e(TAG, "resumeAdsPartner", ex);
        }
    }

    @Override
    public void dismissAdsPartner() {
        // Cancels the pending skip tick before destroying the ad view, so that a late tick cannot
        // change the overlay panels.
        super.dismissAdsPartner();

        try {

            if (mAdsSkipHandler != null && mAdsSkipRunnable != null) {

                mAdsSkipHandler.removeCallbacks(mAdsSkipRunnable);
            }

            if (mAdView != null) {

                mAdView.destroy();
            }
        }
        catch (Exception ex) {

            Dorrivo.e(TAG, "dismissAdsPartner", ex);
        }
    }

    /**
     * View.isShown is true only when the ad view and all of its ancestors are visible, so this
     * reports false while mAdView is still INVISIBLE before play.
     */
    public boolean isAdShowing() {

        boolean isShowing = false;
        try {
            if (mAdView != null && mAdView.isShown()) {

                isShowing = true;
            }
        }
        catch (Exception e) {

        }
        return isShowing;
    }
    // Ads life cycle


    // Ads partner override
    @Override
    public void loadAdsPartner() {
        // Starts the asynchronous VAST load. The ad view and all overlays are built inside the
        // success callback, so other methods must wait for it.
        super.loadAdsPartner();

        try {

            VastLoader.getInstance().load(mAdsData.vastUrl, new VastLoader.Listener() {

                @Override
                public void onCompleted(VastModel vastModel) {

                    try {

                        mVastModel = vastModel;
                        // A null model, an invalid model, or a null or empty video file URL
                        // reports onFailed to the listener, if one is set.
                        if (mVastModel != null && mVastModel.isValid(ZAdsFacebookRollView.this.mAdsContext)) {

                            String videoFileUrl = mVastModel.getVideoFile(ZAdsFacebookRollView.this.mAdsContext).url;
                            if (videoFileUrl != null) {
                                if (videoFileUrl.length() != 0) {

                                    // The ad size is this view's measured size in dp, so this view
                                    // should be laid out before the VAST load completes. If it has
                                    // not been measured yet, the size is 0×0.
                                    mAdView = new InstreamVideoAdView(ZAdsFacebookRollView.this.mAdsContext, videoFileUrl, new AdSize(pxToDP(ZAdsFacebookRollView.this.getMeasuredWidth()), pxToDP(ZAdsFacebookRollView.this.getMeasuredHeight())));
                                    InstreamVideoAdView.InstreamVideoLoadConfigBuilder loadAdConfig = mAdView.buildLoadAdConfig();
                                    loadAdConfig.withAdListener(ZAdsFacebookRollView.this);
                                    // Kept invisible until playAdsPartner, and the SDK load starts
                                    // before the view is attached. Load success arrives later in
                                    // onAdLoaded.
                                    mAdView.setVisibility(View.INVISIBLE);
                                    mAdView.loadAd(loadAdConfig.build());
                                    ZAdsFacebookRollView.this.addView(mAdView);

                                    // Built after mAdView is added so that it covers the ad, and
                                    // built before the skip panels so that those panels sit on top
                                    // of it.
                                    mLoadingLayout = buildLoadingLayout();

                                    if (mAdsData.skippable) {
                                        if (mAdsData.skipDuration > 0) {

                                            if (mAdsCountDownPanel == null)
                                                mAdsCountDownPanel = buildCountDownPanel();

                                            // Sets the starting text now, so the panel already
                                            // shows the full duration when playAdsPartner makes it
                                            // visible.
                                            mAdsCountDownText.setText("Bỏ qua quảng cáo sau " + (mAdsData.skipDuration - mSkipDuration) + " giây");

                                            if (mAdsSkipButtonPanel == null)
                                                mAdsSkipButtonPanel = buildSkipButtonPanel();
                                        }
                                    }

                                }
                                else {
                                    if (ZAdsFacebookRollView.this.mAdsPartnerListener == null) {
                                        return;
                                    }

                                    ZAdsFacebookRollView.this.mAdsPartnerListener.onFailed();
                                }
                            }
                            else {
                                if (ZAdsFacebookRollView.this.mAdsPartnerListener == null) {
                                    return;
                                }

                                ZAdsFacebookRollView.this.mAdsPartnerListener.onFailed();
                            }

                        }
                        else {
                            if (ZAdsFacebookRollView.this.mAdsPartnerListener == null) {
                                return;
                            }

                            ZAdsFacebookRollView.this.mAdsPartnerListener.onFailed();
                        }

                    }
                    catch (Exception ex) {
                        if (ZAdsFacebookRollView.this.mAdsPartnerListener == null) {
                            return;
                        }

                        ZAdsFacebookRollView.this.mAdsPartnerListener.onFailed();
                    }
                }

                // A VAST load failure is logged with its code and reported as onFailed; any
                // exception here is dropped.
                @Override
                public void onError(int errorCode) {

                    try {

                        Dorrivo.e(TAG, "ZAdsFacebookRollView " + errorCode);
                        if (ZAdsFacebookRollView.this.mAdsPartnerListener == null) {
                            return;
                        }

                        ZAdsFacebookRollView.this.mAdsPartnerListener.onFailed();
                    }
                    catch (Exception ex) {

                    }
                }
            });

        }
        catch (Exception ex) {

            Dorrivo.e(TAG, "loadAdsPartner", ex);
        }
    }

    /**
     * The events that onAdsVastEvent turns into tracking URL batches.
     */
    public enum FacebookAdEvent {
        STARTED,
        COMPLETED,
        CLOSED,
        CLICKED
    }
    // Ads partner override

    @Override
    public void onAdClicked(Ad ad) {
        try {

            if (mAdsPartnerListener != null) {

                mAdsPartnerListener.onClicked();
            }

            onAdsVastEvent(FacebookAdEvent.CLICKED);
        }
        catch (Exception ex) {
            Dorrivo.e(TAG, "onAdClicked", ex);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        try {

            // Impressions are not reported from here; start trackers fire in playAdsPartner.
            Dorrivo.e(TAG, "onLoggingImpression");
        }
        catch (Exception ex) {
            Dorrivo.e(TAG, "onLoggingImpression", ex);
        }
    }

    /**
     * Only notifies the listener. Playback starts when the owner calls playAdsPartner, which
     * checks isAdLoaded itself.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        try {

            Dorrivo.e(TAG, "onAdLoaded");

            if (mAdsPartnerListener != null) {
                mAdsPartnerListener.onLoaded();
            }
        }
        catch(Exception ex) {
            Dorrivo.e(TAG, "onAdLoaded", ex);
        }
    }

    /**
     * Covers SDK load and playback errors. The listener is told before logging, so a failure while
     * logging cannot stop the notification.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        try {

            if (mAdsPartnerListener != null)
            {
                mAdsPartnerListener.onFailed();
            }

            Dorrivo.e(TAG, "onError: " + adError.getErrorMessage());
        }
        catch(Exception ex) {
            Dorrivo.e(TAG, "onError", ex);
        }
    }

    /**
     * Natural completion fires complete and close trackers like the skip button does, but it does
     * not call dismissAdsPartner, so the ad view is left in place.
     */
    @Override
    public void onAdVideoComplete(Ad ad) {
        try {

            if (mAdsPartnerListener != null)
            {
                mAdsPartnerListener.onCompleted();
            }

            onAdsVastEvent(FacebookAdEvent.COMPLETED);
            onAdsVastEvent(FacebookAdEvent.CLOSED);
        }
        catch(Exception ex) {
            Dorrivo.e(TAG, "onAdVideoComplete", ex);
        }
    }
}

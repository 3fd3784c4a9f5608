/*
 * Runs a three-position video ad suite (pre-roll, mid-roll, post-roll) for one zone. loadAds sends
 * an ad request with per-position settings, and mAdsLoadListener either retries through a Handler
 * or, on success, requests the schedule. mAdsScheduleListener stores the returned ObjectGroups and
 * builds a roll view for the first position not yet dismissed. Dismissing the pre-roll or mid-roll
 * builds the next position's view, and per-position listeners mark a roll ready on event 0 and
 * forward every event to the caller's listener. A show call attaches an already built roll view to
 * a container, so it needs loadAds, and for later positions the previous dismiss, to have run
 * first.
 */
package com.dorrivo.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.partner.videorollview.ZAdsParentRollView;
import com.dorrivo.listener.AdsLoadListener;
import com.dorrivo.listener.VideoSuiteShowListener;
import com.dorrivo.model.ObjectGroups;
import com.dorrivo.util.AdConfig;
import com.dorrivo.util.RequestManager;
import com.dorrivo.ui.LayoutConstants;
import com.facebook.ads.AdSettings;

import org.json.JSONObject;

import unnamed.StringUtils;

public class ZAdsVideoSuite {

    /**
     * Keys of each per-position setting object; initAdsDefaultSetting fills all five with -1, and
     * the setAds*RollSetting methods overwrite single keys before the next loadAds.
     */
    public static final String MAX_ITEM = "maxad";
    public static final String MAX_ITEM_NON_SKIP = "maxnonskip";
    public static final String MAX_DURATION_PER_ITEM_IN_SECS = "maxduration";
    public static final String TOTAL_DURATION_IN_SECS = "totalduration";
    public static final String TOTAL_SKIP_DURATION_IN_SECS = "totalskipafter";

    private static final String TAG = ZAdsVideoSuite.class.getSimpleName();
    private Context mAdsContext = null;
    private Bundle mAdsTargetingData = null;
    private String mAdsZoneId = null;
    /**
     * Retries used after error -5; reset to 0 by onAdsLoadFinished, so every successful load
     * restores the full retry budget.
     */
    private int mAdsWaitingCount = 0;
    /**
     * Retries used after error -1, with the same reset rule as mAdsWaitingCount.
     */
    private int mAdsReloadCount = 0;
    /**
     * Set true only when the schedule holds at least one item in any of its three lists, and set
     * false on an empty schedule.
     */
    private boolean mAdsIsLoaded = false;
    /**
     * Stays -1 unless setAdsServingNumPerPosition is called, and is passed unchanged to every roll
     * view built afterwards.
     */
    private int mAdsNumPerPosition = -1;
    private AdsLoadListener mAdsLoadListener = null;
    private VideoSuiteShowListener mAdsScheduleListener = null;
    /**
     * Last schedule received: firstItems feed the pre-roll, secondItems the mid-roll and
     * thirdItems the post-roll view.
     */
    private ObjectGroups mAdsVideoSuite = null;
    private JSONObject mAdsPreRollSetting = null;
    private JSONObject mAdsMidRollSetting = null;
    private JSONObject mAdsPostRollSetting = null;
    private ZAdsParentRollView mAdsPreRollView = null;
    private ZAdsParentRollView mAdsMidRollView = null;
    private ZAdsParentRollView mAdsPostRollView = null;
    private ViewGroup mAdsPreRollRootView = null;
    private ViewGroup mAdsMidRollRootView = null;
    private ViewGroup mAdsPostRollRootView = null;
    /**
     * Wrappers handed to the roll views; each records its own position's readiness before
     * forwarding to mAdsListener.
     */
    private ZAdsVideoSuiteListener mPreRollListener = null;
    private ZAdsVideoSuiteListener mMidRollListener = null;
    private ZAdsVideoSuiteListener mPostRollListener = null;

    /**
     * Caller's listener; it may be null, so every forward checks it first.
     */
    private ZAdsVideoSuiteListener mAdsListener = null;
    /**
     * Set by a roll event 0 and cleared by loadAds; the isAds*Ready methods also require a
     * schedule.
     */
    private boolean mPreRollReady = false;
    private boolean mMidRollReady = false;
    private boolean mPostRollReady = false;
    /**
     * Decide which position gets a view when the schedule arrives and whether a dismiss builds the
     * next one; loadAds clears them.
     */
    private boolean mPreRollDismissed = false;
    private boolean mMidRollDismissed = false;
    private boolean mPostRollDismissed = false;
    /**
     * Empty string unless set; sent with the schedule request and passed to each roll view.
     */
    private String mAdsContentId = "";
    /**
     * The three progress-bar values stay -1 until set and are read only when a roll view is
     * constructed.
     */
    private int mAdsCustomProgressBarId = -1;
    private int mAdsCustomProgressWidthInPx = -1;
    private int mAdsCustomProgressHeightInPx = -1;

    /**
     * Holds at most one pending retry, because initHandler cancels the previous handler and
     * runnable before creating a new one.
     */
    private Handler mAdsHandler = null;
    private Runnable mAdsRunnable = null;

    public static enum ZAdsSuitePosition {
        PRE_ROLL, MID_ROLL, POST_ROLL
    }

    /**
     * Only wires settings and listeners; no request is made until loadAds is called.
     */
    public ZAdsVideoSuite(Context context, String zone) {
        mAdsZoneId = zone;
        mAdsContext = context;

        try {
            mAdsPreRollSetting = initAdsDefaultSetting();
            mAdsMidRollSetting = initAdsDefaultSetting();
            mAdsPostRollSetting = initAdsDefaultSetting();
            // Pre-roll wrapper: event 0 sets mPreRollReady, and every event, including 0, still
            // reaches mAdsListener.
            mPreRollListener = new ZAdsVideoSuiteListener() {

                @Override
                public void onAdsRollEvent(ZAdsSuitePosition type, int event) {
                    super.onAdsRollEvent(type, event);
                    try {
                        // event 0 marks the roll as ready
                        if (event == 0) {
                            mPreRollReady = true;
                        }
                        if (mAdsListener != null) {
                            mAdsListener.onAdsRollEvent(type, event);
                        }
                    }
                    catch (Exception e) {
                        Dorrivo.e(TAG, "onAdsRollEvent", e);
                    }
                }
            };
            // Same as the pre-roll wrapper but sets mMidRollReady.
            mMidRollListener = new ZAdsVideoSuiteListener() {

                @Override
                public void onAdsRollEvent(ZAdsSuitePosition type, int event) {
                    super.onAdsRollEvent(type, event);
                    try {
                        if (event == 0) {
                            mMidRollReady = true;
                        }
                        if (mAdsListener != null) {
                            mAdsListener.onAdsRollEvent(type, event);
                        }
                    }
                    catch (Exception e) {
                        Dorrivo.e(TAG, "onAdsRollEvent", e);
                    }
                }
            };
            // Same as the pre-roll wrapper but sets mPostRollReady.
            mPostRollListener = new ZAdsVideoSuiteListener() {

                @Override
                public void onAdsRollEvent(ZAdsSuitePosition type, int event) {
                    super.onAdsRollEvent(type, event);
                    try {
                        if (event == 0) {
                            mPostRollReady = true;
                        }
                        if (mAdsListener != null) {
                            mAdsListener.onAdsRollEvent(type, event);
                        }
                    }
                    catch (Exception e) {
                        Dorrivo.e(TAG, "onAdsRollEvent", e);
                    }
                }
            };
        }
        catch (Exception e) {
        }

        // Receives the schedule requested in onAdsLoadFinished.
        mAdsScheduleListener = new VideoSuiteShowListener() {

            @Override
            public void onEmptyAdsToShow() {
                Dorrivo.d(TAG, "onEmptyAdsToShow");
                try {
                    // An empty schedule is reported to the caller as load failure -4.
                    mAdsIsLoaded = false;
                    if (mAdsListener != null) {
                        mAdsListener.onAdsLoadFailed(-4);
                    }
                }
                catch (Exception e) {
                    Dorrivo.e(TAG, "onEmptyAdsToShow", e);
                }
            }

            @Override
            public void onVideoSuiteAdsShow(ObjectGroups ads) {
                try {
                    mAdsVideoSuite = ads;
                    if (mAdsListener != null) {
                        // The schedule counts as empty only when it is null or all three lists are
                        // null or empty; for example an empty firstItems with two secondItems
                        // still counts as loaded.
                        if (ads == null
                                || ((ads.firstItems == null || ads.firstItems.size() == 0)
                                        && (ads.secondItems == null || ads.secondItems.size() == 0)
                                        && (ads.thirdItems == null || ads.thirdItems.size() == 0))) {
                            mAdsIsLoaded = false;
                            mAdsListener.onAdsLoadFailed(-4);
                        }
                        else {
                            mAdsIsLoaded = true;
                            // mAdsListener is told about the load before the roll view is built,
                            // so readiness arrives later through the roll events.
                            mAdsListener.onAdsLoadFinished();
                            // Only one view is built here, for the first position not dismissed in
                            // pre, mid, post order. After a fresh loadAds all flags are false, so
                            // this is the pre-roll; later positions come from the dismiss methods.
                            if (!mPreRollDismissed) {
                                mAdsPreRollView = new ZAdsParentRollView(mAdsContext, ZAdsSuitePosition.PRE_ROLL,
                                        mAdsVideoSuite.firstItems, mPreRollListener, mAdsNumPerPosition, mAdsContentId,
                                        mAdsCustomProgressBarId, mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
                                mAdsPreRollView.loadAdsRoll();
                            }
                            else if (!mMidRollDismissed) {
                                mAdsMidRollView = new ZAdsParentRollView(mAdsContext, ZAdsSuitePosition.MID_ROLL,
                                        mAdsVideoSuite.secondItems, mMidRollListener, mAdsNumPerPosition, mAdsContentId,
                                        mAdsCustomProgressBarId, mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
                                mAdsMidRollView.loadAdsRoll();
                            }
                            else if (!mPostRollDismissed) {
                                mAdsPostRollView = new ZAdsParentRollView(mAdsContext, ZAdsSuitePosition.POST_ROLL,
                                        mAdsVideoSuite.thirdItems, mPostRollListener, mAdsNumPerPosition, mAdsContentId,
                                        mAdsCustomProgressBarId, mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
                                mAdsPostRollView.loadAdsRoll();
                            }
                        }
                    }
                }
                catch (Exception e) {
                    Dorrivo.e(TAG, "onVideoSuiteAdsShow", e);
                }
            }
        };
        // Handles the result of requestAds: two error codes trigger delayed retries of loadAds,
        // and success moves on to the schedule request.
        mAdsLoadListener = new AdsLoadListener() {

            @Override
            public void onAdsLoadFailed(int error) {
                try {
                    switch (error) {
                        // SDK init error: re-init and retry
                        case -1:
                            if (mAdsReloadCount < AdConfig.DefaultConfig.maxRetries) {
                                Dorrivo.initSdk(mAdsContext, AdConfig.DefaultConfig.customUserId);
                                // Creating the handler first cancels any retry still pending, so
                                // two retries never run side by side.
                                initHandler();
                                mAdsRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // The count is logged before it is incremented, so the
                                        // first retry logs #0.
                                        Dorrivo.e(TAG, StringUtils.newBuilder("onFailed with SDK_INIT_ERROR #")
                                                .append(mAdsReloadCount).toString());
                                        mAdsReloadCount++;
                                        loadAds();
                                    }
                                };
                                // If Handler creation failed, no retry is posted and the caller is
                                // not notified either.
                                if (mAdsHandler == null) {
                                    return;
                                }
                                mAdsHandler.postDelayed(mAdsRunnable, AdConfig.DefaultConfig.retryDelayMs);
                            }
                            else if (mAdsListener != null) {
                                mAdsListener.onAdsLoadFailed(error);
                            }
                            break;
                        // SDK still initializing: wait and retry
                        case -5:
                            if (mAdsWaitingCount < AdConfig.DefaultConfig.maxCacheItems) {
                                initHandler();
                                mAdsRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            Dorrivo.e(TAG, "onFailed with SDK_INIT_WAITING #" + mAdsWaitingCount);
                                            mAdsWaitingCount++;
                                            loadAds();
                                        }
                                        catch (Exception e) {
                                        }
                                    }
                                };
                                if (mAdsHandler == null) {
                                    return;
                                }
                                mAdsHandler.postDelayed(mAdsRunnable, AdConfig.DefaultConfig.cacheDurationMs);
                            }
                            else if (mAdsListener != null) {
                                mAdsListener.onAdsLoadFailed(error);
                            }
                            break;
                        // Other error codes are forwarded at once with no retry.
                        default:
                            if (mAdsListener != null) {
                                mAdsListener.onAdsLoadFailed(error);
                            }
                    }
                }
                catch (Exception e) {
                    Dorrivo.e(TAG, "onFailed", e);
                }
            }

            @Override
            public void onAdsLoadFinished() {
                try {
                    // Both counters are reset so a later failure gets the full retry budget again.
                    mAdsWaitingCount = 0;
                    mAdsReloadCount = 0;
                    // Second request step; the schedule arrives in mAdsScheduleListener, which
                    // builds the roll views.
                    RequestManager.getInstance().loadVideoSuiteSchedule(mAdsZoneId, mAdsContentId, mAdsScheduleListener);
                }
                catch (Exception e) {
                    Dorrivo.e(TAG, "onLoaded", e);
                }
            }
        };
    }

    /**
     * Returns {"pre": ..., "mid": ..., "post": ...}, replacing any null position with the all -1
     * defaults so the request always carries three objects.
     */
    private JSONObject buildAdsSetting() {
        JSONObject result = new JSONObject();
        try {
            mAdsPreRollSetting = (mAdsPreRollSetting == null) ? initAdsDefaultSetting() : mAdsPreRollSetting;
            mAdsMidRollSetting = (mAdsMidRollSetting == null) ? initAdsDefaultSetting() : mAdsMidRollSetting;
            mAdsPostRollSetting = (mAdsPostRollSetting == null) ? initAdsDefaultSetting() : mAdsPostRollSetting;
            result.put("pre", mAdsPreRollSetting);
            result.put("mid", mAdsMidRollSetting);
            result.put("post", mAdsPostRollSetting);
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Removes the pending retry, if any, and drops both references, so a retry cancelled here
     * never calls loadAds.
     */
    private void cancelHandler() {
        try {
            Dorrivo.d(TAG, "----> cancelHandler");
            if (mAdsHandler != null && mAdsRunnable != null) {
                mAdsHandler.removeCallbacks(mAdsRunnable);
                mAdsHandler = null;
                mAdsRunnable = null;
            }
            else {
                if (mAdsHandler != null) {
                    mAdsHandler = null;
                }
                if (mAdsRunnable != null) {
                    mAdsRunnable = null;
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Default object for one position, with every limit set to -1.
     */
    private JSONObject initAdsDefaultSetting() {
        JSONObject preRoll = new JSONObject();
        try {
            preRoll.put(MAX_ITEM, -1);
            preRoll.put(MAX_ITEM_NON_SKIP, -1);
            preRoll.put(TOTAL_DURATION_IN_SECS, -1);
            preRoll.put(MAX_DURATION_PER_ITEM_IN_SECS, -1);
            preRoll.put(TOTAL_SKIP_DURATION_IN_SECS, -1);
        }
        catch (Exception e) {
        }
        return preRoll;
    }

    /**
     * The no-argument Handler posts to the Looper of the calling thread, so retries run on
     * whichever thread delivered the load failure.
     */
    private void initHandler() {
        try {
            Dorrivo.d(TAG, "----> initHandler");
            if (mAdsHandler != null) {
                cancelHandler();
            }
            mAdsHandler = new Handler();
        }
        catch (Exception e) {
        }
    }

    /**
     * Registers the given hash with the Facebook Audience Network AdSettings; errors are ignored.
     */
    public void addAdsFacebookTestDevice(String hashId) {
        try {
            AdSettings.addTestDevice(hashId);
        }
        catch (Exception e) {
        }
    }

    /**
     * Creates the targeting Bundle on first use; a repeated key overwrites its earlier value.
     */
    public void addAdsTargeting(String key, String value) {
        try {
            if (mAdsTargetingData == null) {
                mAdsTargetingData = new Bundle();
            }
            mAdsTargetingData.putString(key, value);
        }
        catch (Exception e) {
            Dorrivo.e(TAG, "addAdsTargeting", e);
        }
    }

    /**
     * Marks the mid-roll dismissed and, if it was shown, hides it, tells it to dismiss and removes
     * it from its container.
     */
    public void dismissAdsMidRoll() {
        try {
            mMidRollDismissed = true;
            if (mAdsMidRollRootView != null && mAdsMidRollView != null) {
                mAdsMidRollView.setVisibility(View.GONE);
                mAdsMidRollView.dismissAdsRoll();
                mAdsMidRollRootView.removeView(mAdsMidRollView);
            }
            // The post-roll is built only if a schedule exists and no loaded post-roll view is
            // already present, which avoids replacing a loaded view.
            if (!mPostRollDismissed && mAdsVideoSuite != null
                    && (mAdsPostRollView == null || !mAdsPostRollView.isAdsRollLoaded())) {
                mAdsPostRollView = new ZAdsParentRollView(mAdsContext, ZAdsSuitePosition.POST_ROLL,
                        mAdsVideoSuite.thirdItems, mPostRollListener, mAdsNumPerPosition, mAdsContentId,
                        mAdsCustomProgressBarId, mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
                mAdsPostRollView.loadAdsRoll();
            }
        }
        catch (Exception e) {
            Dorrivo.e(TAG, e.toString());
        }
    }

    /**
     * The post-roll is the last position, so nothing further is built after it.
     */
    public void dismissAdsPostRoll() {
        try {
            mPostRollDismissed = true;
            if (mAdsPostRollRootView != null && mAdsPostRollView != null) {
                mAdsPostRollView.setVisibility(View.GONE);
                mAdsPostRollView.dismissAdsRoll();
                mAdsPostRollRootView.removeView(mAdsPostRollView);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Mirrors dismissAdsMidRoll one position earlier: it removes a shown pre-roll and prepares the
     * mid-roll from secondItems.
     */
    public void dismissAdsPreRoll() {
        try {
            mPreRollDismissed = true;
            if (mAdsPreRollRootView != null && mAdsPreRollView != null) {
                mAdsPreRollView.setVisibility(View.GONE);
                mAdsPreRollView.dismissAdsRoll();
                mAdsPreRollRootView.removeView(mAdsPreRollView);
            }
            if (!mMidRollDismissed && mAdsVideoSuite != null
                    && (mAdsMidRollView == null || !mAdsMidRollView.isAdsRollLoaded())) {
                mAdsMidRollView = new ZAdsParentRollView(mAdsContext, ZAdsSuitePosition.MID_ROLL,
                        mAdsVideoSuite.secondItems, mMidRollListener, mAdsNumPerPosition, mAdsContentId,
                        mAdsCustomProgressBarId, mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
                mAdsMidRollView.loadAdsRoll();
            }
        }
        catch (Exception e) {
            Dorrivo.d(TAG, e.toString());
        }
    }

    public String getAdsContentId() {
        try {
            return mAdsContentId;
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Reflects only the last schedule result, not whether any roll has finished preparing.
     */
    public boolean isAdsLoaded() {
        try {
            return mAdsIsLoaded;
        }
        catch (Exception e) {
            Dorrivo.e(TAG, "isAdsLoaded", e);
            return false;
        }
    }

    /**
     * True only after a schedule arrived and the mid-roll view reported event 0 since the last
     * loadAds.
     */
    public boolean isAdsMidRollReady() {
        try {
            return (mAdsVideoSuite != null && mMidRollReady) ? true : false;
        }
        catch (Exception e) {
        }
        return false;
    }

    public boolean isAdsPostRollReady() {
        try {
            return (mAdsVideoSuite != null && mPostRollReady) ? true : false;
        }
        catch (Exception e) {
        }
        return false;
    }

    public boolean isAdsPreRollReady() {
        try {
            return (mAdsVideoSuite != null && mPreRollReady) ? true : false;
        }
        catch (Exception e) {
        }
        return false;
    }

    /**
     * Starts a full load cycle whose results come back through mAdsLoadListener and then
     * mAdsScheduleListener.
     */
    public void loadAds() {
        try {
            // Clears the dismissed and ready flags so a new load starts again at pre-roll.
            mPreRollDismissed = false;
            mMidRollDismissed = false;
            mPostRollDismissed = false;
            mPreRollReady = false;
            mMidRollReady = false;
            mPostRollReady = false;
            // With a null or empty zone nothing is requested and no listener is called, so the
            // caller gets no failure callback.
            if (mAdsZoneId == null || mAdsZoneId.length() == 0) {
                Dorrivo.p(TAG, "Request with empty zone!");
            }
            else {
                // Position settings are rebuilt on every call, so setter changes made since the
                // last load are included.
                JSONObject position_setting = buildAdsSetting();
                RequestManager.getInstance().requestAds(44, "video_suite", mAdsZoneId, mAdsTargetingData,
                        position_setting, mAdsLoadListener);
            }
        }
        catch (Exception e) {
            Dorrivo.e(TAG, "loadAds", e);
        }
    }

    /**
     * Pauses every roll view built so far and cancels any pending retry.
     */
    public void pauseAds() {
        try {
            if (mAdsPreRollView != null) {
                mAdsPreRollView.pauseAdsRoll();
            }
            if (mAdsMidRollView != null) {
                mAdsMidRollView.pauseAdsRoll();
            }
            if (mAdsPostRollView != null) {
                mAdsPostRollView.pauseAdsRoll();
            }
            cancelHandler();
        }
        catch (Exception e) {
        }
    }

    /**
     * Resumes existing roll views only; a retry cancelled by pauseAds is not rescheduled.
     */
    public void resumeAds() {
        try {
            if (mAdsPreRollView != null) {
                mAdsPreRollView.resumeAdsRoll();
            }
            if (mAdsMidRollView != null) {
                mAdsMidRollView.resumeAdsRoll();
            }
            if (mAdsPostRollView != null) {
                mAdsPostRollView.resumeAdsRoll();
            }
        }
        catch (Exception e) {
        }
    }

    public void setAdsContentId(String id) {
        try {
            // A null id is stored as an empty string, so getAdsContentId never returns null.
            mAdsContentId = id == null ? "" : id;
        }
        catch (Exception e) {
        }
    }

    /**
     * Applies only to roll views built after this call.
     */
    public void setAdsCustomProgressBarDrawable(int drawableId) {
        mAdsCustomProgressBarId = drawableId;
    }

    public void setAdsCustomProgressBarSize(int widthInPx, int heightInPx) {
        mAdsCustomProgressWidthInPx = widthInPx;
        mAdsCustomProgressHeightInPx = heightInPx;
    }

    /**
     * Replaces the single caller listener; every roll event and load result goes to it.
     */
    public void setAdsListener(ZAdsVideoSuiteListener listener) {
        mAdsListener = listener;
    }

    /**
     * Any key is accepted and stored as an int; it takes effect with the next loadAds.
     */
    public void setAdsMidRollSetting(String key, int value) {
        try {
            if (mAdsMidRollSetting == null) {
                mAdsMidRollSetting = initAdsDefaultSetting();
            }
            mAdsMidRollSetting.put(key, value);
        }
        catch (Exception e) {
        }
    }

    public void setAdsPostRollSetting(String key, int value) {
        try {
            if (mAdsPostRollSetting == null) {
                mAdsPostRollSetting = initAdsDefaultSetting();
            }
            mAdsPostRollSetting.put(key, value);
        }
        catch (Exception e) {
        }
    }

    public void setAdsPreRollSetting(String key, int value) {
        try {
            if (mAdsPreRollSetting == null) {
                mAdsPreRollSetting = initAdsDefaultSetting();
            }
            mAdsPreRollSetting.put(key, value);
        }
        catch (Exception e) {
        }
    }

    /**
     * Passed to each roll view when it is built, so it needs to be set before loadAds or the
     * dismiss that creates the view.
     */
    public void setAdsServingNumPerPosition(int num) {
        mAdsNumPerPosition = num;
    }

    /**
     * Replaces the whole Bundle, dropping entries added earlier through addAdsTargeting.
     */
    public void setAdsTargeting(Bundle targeting) {
        mAdsTargetingData = targeting;
    }

    /**
     * Stores the container so dismissAdsMidRoll can later remove the view from it; playback starts
     * before the view is added.
     */
    public void showAdsMidRoll(ViewGroup container) {
        try {
            mAdsMidRollRootView = container;
            ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(LayoutConstants.defaultSize,
                    LayoutConstants.defaultSize);
            mAdsMidRollView.setLayoutParams(rootParams);
            mAdsMidRollView.playAdsRoll();
            mAdsMidRollRootView.addView(mAdsMidRollView, rootParams);
        }
        catch (Exception e) {
        }
    }

    /**
     * Same steps as showAdsMidRoll for the post-roll view, which is built by dismissAdsMidRoll or
     * by a schedule arriving after the earlier positions were dismissed.
     */
    public void showAdsPostRoll(ViewGroup container) {
        try {
            mAdsPostRollRootView = container;
            ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(LayoutConstants.defaultSize,
                    LayoutConstants.defaultSize);
            mAdsPostRollView.setLayoutParams(rootParams);
            mAdsPostRollView.playAdsRoll();
            mAdsPostRollRootView.addView(mAdsPostRollView, rootParams);
        }
        catch (Exception e) {
        }
    }

    /**
     * Same steps as showAdsMidRoll for the pre-roll view built when the schedule arrives.
     */
    public void showAdsPreRoll(ViewGroup container) {
        try {
            mAdsPreRollRootView = container;
            ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(LayoutConstants.defaultSize,
                    LayoutConstants.defaultSize);
            mAdsPreRollView.setLayoutParams(rootParams);
            mAdsPreRollView.playAdsRoll();
            mAdsPreRollRootView.addView(mAdsPreRollView, rootParams);
        }
        catch (Exception e) {
        }
    }
}

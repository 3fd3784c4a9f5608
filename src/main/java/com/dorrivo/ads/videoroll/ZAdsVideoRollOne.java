/*
 * Loads one video roll ad for a zone and turns its data into a publisher-specific roll object for
 * the caller's listener. loadAds passes zone, tag and targeting to RequestManager with
 * mAdsLoadListener. On success scheduleRightNow posts mAdsRunnable, which asks RequestManager to
 * schedule an ad back to mAdsScheduleListener. Each show callback goes through handleAdShow, which
 * starts ParseVastDataTask and sends a tracking request. The task's onPostExecute marks the roll
 * loaded and reports it, or retries. Retry counters, the loaded flag and one lazily created
 * Handler are shared by all these callbacks.
 */
package com.dorrivo.ads.videoroll;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.dorrivo.Dorrivo;
import com.dorrivo.listener.AdsLoadListener;
import com.dorrivo.listener.VideoShowListener;
import com.dorrivo.model.AdsData;
import com.dorrivo.util.AdConfig;
import com.dorrivo.util.RequestManager;

@SuppressWarnings("ALL")
public final class ZAdsVideoRollOne {
    private static final String TAG = "ZAdsVideoRollOne";
    // context
    private Context mAdsContext = null;
    // targeting data
    private Bundle mAdsTargetingData = null;
    /**
     * loadAds only sends a request when this is non-null and non-empty.
     */
    private String mAdsZoneId = null;
    // handle error
    private int mAdsRetryCount = 0;
    /**
     * Counts delayed retries after error -5, compared against maxCacheItems and reset to 0 when a
     * load finishes.
     */
    private int mAdsWaitingCount = 0;
    /**
     * Counts re-init retries after error -1, compared against maxRetries and reset to 0 when a
     * load finishes.
     */
    private int mAdsReloadCount = 0;
    /**
     * Set true only in onPostExecute with a non-null roll; cleared after every load failure and on
     * dismiss, and passed to checkInventory.
     */
    private boolean mAdsIsLoaded = false;
    // Handler
    private Handler mAdsHandler = null;
    /**
     * Posted by scheduleRightNow; it reads the fields at run time, so the latest load tag, content
     * id and schedule listener are used.
     */
    private Runnable mAdsRunnable = null;
    // load tag
    private String mAdsLoadTag = null;
    // content id
    private String mAdsContentId = "";
    // create listener
    private ZAdsVideoRollOneListener mAdsListener = null;
    // load listener
    private AdsLoadListener mAdsLoadListener = null;
    // schedule listener
    private VideoShowListener mAdsScheduleListener = null;

    /**
     * Declare Constructor
     */
    public ZAdsVideoRollOne(Context context, String zoneId) {
        mAdsZoneId = zoneId;
        mAdsContext = context;
        // initial runnable
        mAdsRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    RequestManager.getInstance().scheduleAds(mAdsZoneId, mAdsLoadTag, mAdsContentId, mAdsScheduleListener);
                } catch (Exception e) {
                    Dorrivo.d(TAG, "ZAdsVideo", e);
                }
            }
        };
        // Listener to Schedule
        mAdsScheduleListener = new VideoShowListener() {
            @Override
            public void onDorrivoVideoShow(AdsData rollData) {
                Dorrivo.d(TAG, "onDorrivoVideoShow");
                try {
                    handleAdShow(rollData);
                } catch (Exception e) {
                    Dorrivo.e(TAG, "onDorrivoVideoShow", e);
                }
            }

            @Override
            public void onEmptyAdsToShow() {
                try {
                    Dorrivo.d(TAG, "onDorrivoEmptyAdsToShow");
                    // handle error
                    mAdsRetryCount = mAdsRetryCount + 1;

                    // mAdsRetryCount is shared by this path, null show data and failed parses, and
                    // nothing in this class resets it. With threadPoolSize 3, failures 1 and 2
                    // reload, failure 3 reports -4, and failure 6 reports again.
                    if ((mAdsRetryCount % AdConfig.DefaultConfig.threadPoolSize) == 0) {
                        // error
                        if (mAdsListener != null) {
                            mAdsListener.onAdsLoadFailed(-4);
                        }
                    } else {
                        // will done again
                        Dorrivo.d(TAG, "onDorrivoEmptyAdsToShow, try to load next");
                        // Reloads with the tag of the previous call, so the caller's tag survives
                        // this retry.
                        loadAds(mAdsLoadTag);
                    }
                } catch (Exception e) {
                    Dorrivo.e(TAG, "onDorrivoEmptyAdsToShow", e);
                }
            }

            @Override
            public void onFacebookVideoShow(AdsData rollData) {
                Dorrivo.d(TAG, "onFacebookVideoShow");
                try {
                    handleAdShow(rollData);
                } catch (Exception e) {
                    Dorrivo.e(TAG, "onFacebookVideoShow", e);
                }
            }

            @Override
            public void onIMAVideoShow(AdsData rollData) {
                Dorrivo.d(TAG, "onIMAVideoShow");
                try {
                    handleAdShow(rollData);
                } catch (Exception e) {
                    Dorrivo.e(TAG, "onIMAVideoShow", e);
                }
            }
        };
        // Listener to Load
        mAdsLoadListener = new AdsLoadListener() {
            @Override
            public void onAdsLoadFailed(int errorCode) {
                try {
                    // Whichever branch runs, cleanAdsData below clears the loaded flag, even while
                    // a delayed retry is still pending.
                    switch (errorCode) {
                        case -5:
                            // check for maximum waiting
                            if (mAdsWaitingCount >= AdConfig.DefaultConfig.maxCacheItems) {
                                if (mAdsListener != null) {
                                    mAdsListener.onAdsLoadFailed(errorCode);
                                }
                            } else {
                                if (mAdsHandler == null) {
                                    // A Handler built with no Looper binds to the calling thread's
                                    // looper, so the first failure callback must arrive on a
                                    // looper thread.
                                    mAdsHandler = new Handler();
                                }
                                Handler handler = mAdsHandler;

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Dorrivo.e(TAG, "onFailed with SDK_INIT_WAITING #" + mAdsWaitingCount);

                                        mAdsWaitingCount = mAdsWaitingCount + 1;

                                        // loadAds() without an argument sets mAdsLoadTag to null,
                                        // so the retried request carries no load tag.
                                        loadAds();
                                    }
                                }, AdConfig.DefaultConfig.cacheDurationMs);
                            }
                            break;
                        case -1:
                            // check for maximum retries
                            if (mAdsReloadCount >= AdConfig.DefaultConfig.maxRetries) {
                                if (mAdsListener != null) {
                                    mAdsListener.onAdsLoadFailed(errorCode);
                                }
                            } else {
                                // re init first
                                Dorrivo.initSdk(mAdsContext, AdConfig.DefaultConfig.customUserId);

                                if (mAdsHandler == null) {
                                    mAdsHandler = new Handler();
                                }
                                Handler handler = mAdsHandler;

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Dorrivo.e(TAG, "onFailed with SDK_INIT_ERROR #" + mAdsReloadCount);

                                        mAdsReloadCount = mAdsReloadCount + 1;

                                        loadAds();
                                    }
                                }, AdConfig.DefaultConfig.retryDelayMs);
                            }
                            break;
                        // Codes other than -5 and -1 go straight to the caller, with no retry.
                        default:
                            if (mAdsListener != null) {
                                mAdsListener.onAdsLoadFailed(errorCode);
                            }
                            break;
                    }

                    // reset
                    cleanAdsData();
                } catch (Exception e) {
                    Dorrivo.e(TAG, "onFailed", e);
                }
            }

            @Override
            public void onAdsLoadFinished() {
                // Clearing both counters gives the next failure sequence its full budget of waits
                // and re-inits.
                try {
                    // reset
                    mAdsWaitingCount = 0;

                    mAdsReloadCount = 0;

                    // Start schedule ads
                    scheduleRightNow();
                } catch (Exception e) {
                    Dorrivo.e(TAG, "onLoaded", e);
                }
            }
        };
    }

    /**
     * Declare Private Method
     */

    /**
     * Method check have inventory
     */
    private synchronized void checkIfHaveInventory() {
        // The current loaded flag goes along with the zone, so it is read at call time.
        try {
            // send
            RequestManager.getInstance().checkInventory(mAdsZoneId, mAdsIsLoaded);
        } catch (Exception e) {
            Dorrivo.e(TAG, "checkIfHaveInventory", e);
        }
    }

    /**
     * Method check have request
     */
    private synchronized void checkIfHaveRequest(AdsData rollData) {
        try {
            // Null data sends no tracking request.
            if (rollData != null) {
                // execute tracker request
                RequestManager.getInstance().sendTrackingRequest(0, rollData, mAdsContentId);
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "checkIfHaveRequest", e);
        }
    }

    /**
     * Method clean Ads data
     */
    private void cleanAdsData() {
        // Only the loaded flag is reset; counters, tag and targeting stay as they are.
        try {
            // reset
            mAdsIsLoaded = false;
        } catch (Exception e) {
            Dorrivo.e(TAG, "cleanAdsData", e);
        }
    }

    /**
     * Method clean Ads
     */
    private void clearAdsHandler() {
        // Later callbacks and pending parse tasks find a null listener and context and report
        // nothing. removeCallbacksAndMessages drops every pending post on the shared handler,
        // including init retries, before the handler is nulled.
        try {
            // release listener
            mAdsListener = null;
            // release
            mAdsContext = null;
            // schedule listener
            mAdsScheduleListener = null;
            // targeting data
            mAdsTargetingData = null;
            // stop handler
            if (mAdsHandler != null) {
                mAdsHandler.removeCallbacksAndMessages(null);
            }
            // clean
            mAdsHandler = null;
            // clean
            mAdsRunnable = null;
        } catch (Exception e) {
            Dorrivo.e(TAG, "clearAdsHandler", e);
        }
    }

    /**
     * Method handle show Ads
     */
    private void handleAdShow(AdsData rollData) {
        // The tracking request is sent as soon as the parse task starts, without waiting for its
        // result.
        try {
            // A show callback with no data counts as a failure on the shared counter and reports
            // -2 on every threadPoolSize-th failure.
            if (rollData == null) {
                // handle error
                mAdsRetryCount++;

                if ((mAdsRetryCount % AdConfig.DefaultConfig.threadPoolSize) == 0) {
                    // error
                    if (mAdsListener != null) {
                        mAdsListener.onAdsLoadFailed(-2);
                    }
                } else {
                    // will done again
                    Dorrivo.d(TAG, "handleAdShow error, try to load next");
                    // Reloads with the same tag rather than rescheduling.
                    loadAds(mAdsLoadTag);
                }
            } else {
                // use an async task to perform background parsing
                ParseVastDataTask parseVastDataTask = new ParseVastDataTask(rollData);
                // method - start the AsyncTask, which calls doInBackground
                parseVastDataTask.execute();
                // check if have request
                checkIfHaveRequest(rollData);
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "handleAdShow", e);
        }
    }

    /**
     * Method schedule right now
     */
    private void scheduleRightNow() {
        try {
            // The runnable is removed before posting, so repeated calls leave at most one pending
            // copy queued.
            if (mAdsHandler == null) {
                // initial handler
                mAdsHandler = new Handler();
            } else {
                // stop handler
                mAdsHandler.removeCallbacks(mAdsRunnable);
            }
            // handler post runnable
            mAdsHandler.post(mAdsRunnable);
        } catch (Exception e) {
            Dorrivo.e(TAG, "scheduleRightNow", e);
        }
    }

    /**
     * Declare Public Method
     */

    /**
     * Method add targeting data
     */
    public void addAdsTargeting(String key, String val) {
        try {
            // The bundle is created lazily and is the same one setAdsContentUrl writes to, so both
            // kinds of keys go with the next load.
            if (mAdsTargetingData == null) {
                mAdsTargetingData = new Bundle();
            }
            // put data
            mAdsTargetingData.putString(key, val);
        } catch (Exception e) {
            Dorrivo.e(TAG, "addAdsTargeting", e);
        }
    }

    /**
     * Method do dismiss Ads
     */
    public void dismissAds() {
        Dorrivo.d(TAG, "doAdsDismiss");
        try {
            // reset
            cleanAdsData();
            // clean Ads
            clearAdsHandler();
        } catch (Exception e) {
            Dorrivo.e(TAG, "doAdsDismiss", e);
        }
    }

    /**
     * Method get Content Id
     */
    public String getAdsContentId() {
        // mAdsContentId starts as "" and setAdsContentId maps null to "", so this does not return
        // null.
        try {
            return mAdsContentId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Method get Content Url
     */
    public String getAdsContentUrl() {
        try {
            String contentUrl = null;
            if (mAdsTargetingData != null) {
                // Reads the key written by setAdsContentUrl; null when no bundle exists or the key
                // is unset.
                contentUrl = mAdsTargetingData.getString("content_url");
            }
            return contentUrl;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Method get Ads Targeting
     */
    public Bundle getAdsTargeting() {
        // Returns the live bundle, so changes made by the caller reach the next load request.
        return mAdsTargetingData;
    }

    /**
     * Method get Ads ZoneId
     */
    public String getAdsZoneId() {
        return mAdsZoneId;
    }

    /**
     * Method have Ads Inventory
     */
    public void haveAdsInventory() {
        // Only forwards to checkIfHaveInventory; nothing is returned to the caller.
        try {
            // check
            checkIfHaveInventory();
        } catch (Exception e) {
        }
    }

    /**
     * Method this status of Ads
     */
    public boolean isAdsLoaded() {
        // True only after a roll has been parsed and before the next failure or dismiss.
        return mAdsIsLoaded;
    }

    /**
     * Method load Ads
     */
    public void loadAds() {
        // The tag becomes null, replacing any tag kept from an earlier call.
        loadAds(null);
    }

    /**
     * Method load Ads with loadTag
     */
    public void loadAds(String loadTag) {
        // load tag
        mAdsLoadTag = loadTag;
        // load Ads
        try {
            // check zone id valid
            if (mAdsZoneId != null && mAdsZoneId.length() != 0) {
                // The fixed arguments are passed as they stand; the outcome comes back through
                // mAdsLoadListener, not as a return value.
                RequestManager.getInstance().loadAds(
                        44,
                        "native",
                        "native",
                        mAdsZoneId,
                        mAdsLoadTag,
                        null,
                        mAdsTargetingData,
                        mAdsLoadListener
                );
            } else {
                // With an empty zone nothing is requested and no listener is called, so the caller
                // gets no failure callback.
                Dorrivo.p(TAG, "Request with empty zone!");
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "loadAdsPartner", e);
        }
    }

    /**
     * Method set Content Id
     */
    public void setAdsContentId(String AdsContentId) {
        try {
            // Null becomes "", so the schedule runnable and tracking request always get a string.
            mAdsContentId = AdsContentId != null ? AdsContentId : "";
        } catch (Exception e) {
        }
    }

    /**
     * Method set Custom ParamData
     */
    public void setAdsContentUrl(String AdsContentUrl) {
        try {
            // Creates the bundle if needed, so the URL is kept even before any targeting was
            // added.
            if (mAdsTargetingData == null) {
                mAdsTargetingData = new Bundle();
            }
            // put content url
            mAdsTargetingData.putString("content_url", AdsContentUrl);
        } catch (Exception e) {
        }
    }

    /**
     * Method set Ads listener
     */
    public void setAdsListener(ZAdsVideoRollOneListener listener) {
        // Later calls replace the listener; the parse task reads this field when it builds a roll
        // and when it reports.
        mAdsListener = listener;
    }

    /**
     * Method set Ads Targeting
     */
    public void setAdsTargeting(Bundle adsTargeting) {
        // Replaces the whole bundle, dropping earlier keys, including any content_url.
        mAdsTargetingData = adsTargeting;
    }

    /**
     * Create AsyncTask to parse vast data
     */
    public class ParseVastDataTask extends AsyncTask<Void, Void, Object> {
        // the parse object
        private Object mRollData = null;

        /**
         * Data is held as Object; doInBackground builds a roll only when it is an AdsData.
         */
        public ParseVastDataTask(Object data) {
            mRollData = data;
        }

        /**
         * Implement this to do a background operation
         */
        @Override
        public Object doInBackground(Void... params) {
            // The result stays null if the data is not AdsData, the publisher matches none of the
            // three names, parseDataSync returns false, or an exception is thrown (a null
            // publisher throws here). onPostExecute treats null as a failed parse.
            Object roll = null;
            try {
                if (mRollData instanceof AdsData) {
                    // cast
                    AdsData rollData = (AdsData) mRollData;
                    // check
                    if (rollData.publisher.equals("dorrivo")) {
                        // initial
                        ZAdsDorrivoRollNative zAdsDorrivoRoll = new ZAdsDorrivoRollNative(mAdsContext, rollData, mAdsContentId, mAdsListener);
                        // load vast
                        if (zAdsDorrivoRoll.parseDataSync()) {
                            // conclude object
                            roll = zAdsDorrivoRoll;
                        }
                    } else if (rollData.publisher.equals("facebook")) {
                        // initial
                        ZAdsFacebookRollNative zAdsFacebookRoll = new ZAdsFacebookRollNative(mAdsContext, rollData, mAdsContentId);
                        // load vast
                        if (zAdsFacebookRoll.parseDataSync()) {
                            // conclude object
                            roll = zAdsFacebookRoll;
                        }
                    } else if (rollData.publisher.equals("ima")) {
                        // initial
                        ZAdsIMARollNative zAdsIMARoll = new ZAdsIMARollNative(mAdsContext, rollData, mAdsContentId);
                        // load vast
                        if (zAdsIMARoll.parseDataSync()) {
                            // conclude object
                            roll = zAdsIMARoll;
                        }
                    }
                }
            } catch (Exception e) {
                Dorrivo.e(TAG, "doInBackground", e);
            }

            return roll;
        }

        /**
         * Runs on the UI thread with the parse result
         */
        @Override
        public void onPostExecute(Object roll) {
            super.onPostExecute(roll);
            try {
                // Runs on the UI thread after doInBackground and receives the roll it built.
                if (roll != null) {
                    mAdsIsLoaded = true;
                    if (mAdsListener != null) {
                        mAdsListener.onAdsLoadFinished(roll);
                    }
                } else {
                    // handle error
                    mAdsRetryCount++;

                    // Uses the same shared counter as the show paths and reports -3 every
                    // threadPoolSize-th time. Other failures call scheduleRightNow, which asks for
                    // the next scheduled ad without loading again.
                    if ((mAdsRetryCount % AdConfig.DefaultConfig.threadPoolSize) == 0) {
                        // error
                        if (mAdsListener != null) {
                            mAdsListener.onAdsLoadFailed(-3);
                        }
                    } else {
                        // Start schedule ads
                        Dorrivo.d(TAG, "Parse result invalid, call schedule next");
                        scheduleRightNow();
                    }
                }
            } catch (Exception e) {
                Dorrivo.e(TAG, "onPostExecute", e);
            }
        }
    }
}

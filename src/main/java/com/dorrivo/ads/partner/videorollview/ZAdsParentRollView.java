/*
 * Plays a queue of partner ad entries for one suite position. It first shows a black waiting
 * layout with a centered spinner, then plays each entry in a full-size child view picked by the
 * entry's partner string. loadAdsRoll calls scheduleAdsRoll, which takes the head of mAdsRollData
 * and hands it to the Dorrivo, IMA or Facebook child view. Every child reports back through the
 * one shared mAdsPartnerListener, which turns callbacks into integer event codes on the suite
 * listener and schedules the next entry. The pause, play, resume and dismiss methods forward to
 * whichever child views are non-null.
 */
package com.dorrivo.ads.partner.videorollview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.ZAdsVideoSuite;
import com.dorrivo.ads.ZAdsVideoSuiteListener;
import com.dorrivo.ads.partner.ZAdsPartnerRollAbstract;
import com.dorrivo.ads.partner.ZAdsPartnerRollListener;
import com.dorrivo.model.AdsData;
import com.dorrivo.util.DeviceScreen;
import com.dorrivo.util.RequestManager;
import com.dorrivo.layout.LayoutConstants;

import java.util.ArrayList;

public class ZAdsParentRollView extends RelativeLayout {
    private static final String TAG = ZAdsParentRollView.class.getSimpleName();
    /**
     * Fraction of the shorter screen side used as the default spinner size; a 1080 by 1920 screen
     * gives min 1080 times 0.1, so a 108 by 108 spinner.
     */
    private static final double SKIP_INFO_SCALE = 0.1;

    private Context mAdsContext = null;

    /**
     * Latches the first onLoaded so event 0 goes out once; isAdsRollLoaded reads it.
     */
    private boolean mAdsCalledLoaded = false;
    /**
     * Latches the first onStarted so event 1 goes out once, even when several entries play.
     */
    private boolean mAdsCalledStarted = false;

    private ZAdsVideoSuite.ZAdsSuitePosition mAdsPosition = null;
    /**
     * The caller's list object itself, so the removals made by scheduleAdsRoll and the clear made
     * by pauseAdsRoll also change the caller's list.
     */
    private ArrayList<Object> mAdsRollData = null;
    private ZAdsVideoSuiteListener mAdsRollListener = null;
    private ZAdsPartnerRollListener mAdsPartnerListener = null;

    /**
     * Child for the current entry. The matching play method sets it and dismissAdsRoll clears it,
     * and the pause, play and resume methods skip it while it is null.
     */
    private ZAdsDorrivoRollView mAdsDorrivoRollView = null;
    private ZAdsIMARollView mAdsIMARollView = null;
    private ZAdsFacebookRollView mAdsFacebookRollView = null;
    private RelativeLayout mWaitingLayout = null;

    /**
     * Counts finished entries. onCompleted ends the position when the count equals
     * mAdsNumPerPosition, so a limit of -1 or 0 never matches and the queue runs until empty.
     */
    private int mAdsCurrentNum = 0;
    private int mAdsNumPerPosition = -1;
    private String mAdsContentId = "";

    /**
     * A value of zero or less means no custom drawable; it is also forwarded to each child view.
     */
    private int mAdsCustomProgressBarId = -1;
    private int mAdsCustomProgressWidthInPx = -1;
    private int mAdsCustomProgressHeightInPx = -1;

    public ZAdsParentRollView(Context context, ZAdsVideoSuite.ZAdsSuitePosition position, ArrayList<Object> data,
                              ZAdsVideoSuiteListener listener, int numberOfSlot, String videoId, int progressBarId,
                              int progressWidthInPx, int progressHeightInPx) {
        super(context);
        try {
            mAdsContext = context;
            mAdsPosition = position;
            mAdsNumPerPosition = numberOfSlot;
            mAdsRollData = data;
            mAdsRollListener = listener;
            mAdsContentId = videoId;
            mAdsCustomProgressBarId = progressBarId;
            mAdsCustomProgressWidthInPx = progressWidthInPx;
            mAdsCustomProgressHeightInPx = progressHeightInPx;

            setBackgroundColor(Color.BLACK);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutConstants.FULL_SIZE,
                    LayoutConstants.FULL_SIZE);

            mWaitingLayout = new RelativeLayout(mAdsContext);
            mWaitingLayout.setLayoutParams(params);
            mWaitingLayout.setBackgroundColor(Color.BLACK);

            RelativeLayout.LayoutParams waitingParams = null;
            // Both custom dimensions must be positive; if either is zero or negative, the size
            // comes from the screen instead.
            if (mAdsCustomProgressWidthInPx > 0 && mAdsCustomProgressHeightInPx > 0) {
                waitingParams = new RelativeLayout.LayoutParams(mAdsCustomProgressWidthInPx,
                        mAdsCustomProgressHeightInPx);
            } else {
                int sizeInPt = (int) (Math.min(DeviceScreen.getScreenWidth(mAdsContext),
                        DeviceScreen.getScreenHeight(mAdsContext)) * SKIP_INFO_SCALE);

                waitingParams = new RelativeLayout.LayoutParams(sizeInPt, sizeInPt);
            }
            waitingParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            ProgressBar waitingProgress = new ProgressBar(mAdsContext, null, android.R.attr.progressBarStyle);
            waitingProgress.setLayoutParams(waitingParams);

            // The custom drawable is used only when the id is positive and resolves to a non-null
            // drawable; otherwise the default indeterminate drawable is tinted with MULTIPLY.
            if (mAdsCustomProgressBarId > 0) {
                Drawable customProgress = getContext().getResources().getDrawable(mAdsCustomProgressBarId);
                if (customProgress != null) {
                    waitingProgress.setIndeterminateDrawable(customProgress);
                } else {
                    waitingProgress.getIndeterminateDrawable().setColorFilter(0xFF008FE5, PorterDuff.Mode.MULTIPLY);
                }
            } else {
                waitingProgress.getIndeterminateDrawable().setColorFilter(0xFF008FE5, PorterDuff.Mode.MULTIPLY);
            }

            mWaitingLayout.addView(waitingProgress);

            // Leaves the waiting layout as the only child, so partner views added later draw above
            // it.
            if (getChildCount() != 0) {
                removeAllViews();
            }

            addView(mWaitingLayout);

            // One listener shared by every child view; its callbacks move the queue forward.
            mAdsPartnerListener = new ZAdsPartnerRollListener() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    try {
                        dismissAdsRoll();

                        // Counts the entry before the limit check. With a limit of 2, the first
                        // completion makes the count 1 and schedules the next entry; the second
                        // makes it 2 and reports event 2.
                        mAdsCurrentNum++;
                        if (mAdsRollData == null || mAdsRollData.size() == 0
                                || mAdsCurrentNum == mAdsNumPerPosition) {
                            if (mAdsRollListener != null) {
                                mAdsRollListener.onAdsRollEvent(mAdsPosition, 2);
                            }
                        } else {
                            scheduleAdsRoll();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onStarted() {
                    super.onStarted();
                    try {
                        if (mAdsRollListener != null && !mAdsCalledStarted) {
                            mAdsCalledStarted = true;
                            mAdsRollListener.onAdsRollEvent(mAdsPosition, 1);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed() {
                    super.onFailed();
                    try {
                        dismissAdsRoll();

                        // A failure is not counted toward the limit; the next entry is tried, and
                        // only an empty or null queue reports -1.
                        if (mAdsRollData == null || mAdsRollData.size() == 0) {
                            if (mAdsRollListener != null) {
                                mAdsRollListener.onAdsRollEvent(mAdsPosition, -1);
                            }
                        } else {
                            scheduleAdsRoll();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onClicked() {
                    super.onClicked();
                    try {
                        if (mAdsRollListener != null) {
                            mAdsRollListener.onAdsRollEvent(mAdsPosition, 3);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoaded() {
                    super.onLoaded();
                    try {
                        // The first load only reports event 0 and waits for the caller to start
                        // playback. Later loads, from entries queued after a completion or
                        // failure, start at once through playAdsRoll.
                        if (mAdsCalledLoaded == false) {
                            mAdsCalledLoaded = true;
                            if (mAdsRollListener != null) {
                                mAdsRollListener.onAdsRollEvent(mAdsPosition, 0);
                            }
                        } else {
                            playAdsRoll();
                        }
                    } catch (Exception e) {
                    }
                }
            };

            // Consume all touches so they do not reach the content below the ad
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        } catch (Exception e) {
            Dorrivo.e(TAG, e.toString());
        }
    }

    /**
     * Synchronized on this view. Null entries are skipped, and request errors are logged rather
     * than thrown.
     */
    private synchronized void checkIfHaveRequest(AdsData ads) {
        if (ads != null) {
            try {
                RequestManager.getInstance().request(0, ads, mAdsContentId);
            } catch (Exception e) {
                Dorrivo.e(TAG, "checkIfHaveRequest", e);
            }
        }
    }

    private void playAdsDorrivo(AdsData ads) {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutConstants.FULL_SIZE,
                    LayoutConstants.FULL_SIZE);

            // The listener is set before loadAdsPartner, so callbacks fired during loading already
            // reach the queue logic. The view is added last, above the waiting layout.
            mAdsDorrivoRollView = new ZAdsDorrivoRollView(mAdsContext, ads, mAdsCustomProgressBarId,
                    mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
            mAdsDorrivoRollView.setAdsPartnerListener(mAdsPartnerListener);
            mAdsDorrivoRollView.loadAdsPartner();

            checkIfHaveRequest(ads);

            addView(mAdsDorrivoRollView, params);
        } catch (Exception e) {
            Dorrivo.e(TAG, "playAdsDorrivo", e);
        }
    }

    private void playAdsFacebook(AdsData ads) {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutConstants.FULL_SIZE,
                    LayoutConstants.FULL_SIZE);

            mAdsFacebookRollView = new ZAdsFacebookRollView(mAdsContext, ads, mAdsContentId,
                    mAdsCustomProgressBarId, mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
            ((ZAdsPartnerRollAbstract) mAdsFacebookRollView).setAdsPartnerListener(mAdsPartnerListener);
            // Same order as playAdsDorrivo: set the listener, load, send the request, then add the
            // view.
            mAdsFacebookRollView.loadAdsPartner();

            checkIfHaveRequest(ads);

            addView(mAdsFacebookRollView, params);
        } catch (Exception e) {
            Dorrivo.e(TAG, "playAdsFacebook", e);
        }
    }

    private void playAdsIMA(AdsData ads) {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutConstants.FULL_SIZE,
                    LayoutConstants.FULL_SIZE);

            mAdsIMARollView = new ZAdsIMARollView(mAdsContext, ads, mAdsContentId, mAdsCustomProgressBarId,
                    mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
            // Same order as the other partner play methods.
            mAdsIMARollView.setAdsPartnerListener(mAdsPartnerListener);
            mAdsIMARollView.loadAdsPartner();

            checkIfHaveRequest(ads);

            addView(mAdsIMARollView, params);
        } catch (Exception e) {
            Dorrivo.e(TAG, "playAdsIMA", e);
        }
    }

    /**
     * Partner strings are matched exactly and case-sensitively. An entry with a null or unknown
     * partner is dropped and the method recurses to the next one, so a queue holding only such
     * entries ends in the empty branch and reports -1.
     */
    private void scheduleAdsRoll() {
        try {
            if (mAdsRollData == null || mAdsRollData.size() == 0) {
                if (mAdsRollListener != null) {
                    mAdsRollListener.onAdsRollEvent(mAdsPosition, -1);
                }
                return;
            }

            Object data = mAdsRollData.remove(0);
            if (data instanceof AdsData) {
                if (((AdsData) data).partner != null) {
                    if (((AdsData) data).partner.equals("dorrivo")) {
                        playAdsDorrivo((AdsData) data);
                    } else if (((AdsData) data).partner.equals("ima")) {
                        playAdsIMA((AdsData) data);
                    } else if (((AdsData) data).partner.equals("facebook")) {
                        playAdsFacebook((AdsData) data);
                    } else {
                        scheduleAdsRoll();
                    }
                } else {
                    scheduleAdsRoll();
                }
            }

        } catch (Exception e) {
            Dorrivo.e(TAG, "scheduleAdsRoll", e);
        }
    }

    /**
     * Each child is dismissed, removed from the layout and nulled, so later pause, play and resume
     * calls skip it.
     */
    public void dismissAdsRoll() {
        try {
            if (mAdsDorrivoRollView != null) {
                mAdsDorrivoRollView.dismissAdsPartner();
                removeView(mAdsDorrivoRollView);
                mAdsDorrivoRollView = null;
            }
            if (mAdsIMARollView != null) {
                mAdsIMARollView.dismissAdsPartner();
                removeView(mAdsIMARollView);
                mAdsIMARollView = null;
            }
            if (mAdsFacebookRollView != null) {
                mAdsFacebookRollView.dismissAdsPartner();
                removeView(mAdsFacebookRollView);
                mAdsFacebookRollView = null;
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "dismissAdsRoll", e);
        }
    }

    /**
     * Becomes true on the first onLoaded and never resets.
     */
    public boolean isAdsRollLoaded() {
        return mAdsCalledLoaded;
    }

    public void loadAdsRoll() {
        try {
            scheduleAdsRoll();
        } catch (Exception e) {
        }
    }

    /**
     * IMA and Dorrivo views are simply paused, but a Facebook view that is showing is removed and
     * counted as finished. With a limit of 1, the count goes from 0 to 1 and the remaining queue
     * is cleared, so resumeAdsRoll then finds an empty list and completes the position.
     */
    public void pauseAdsRoll() {
        try {
            if (mAdsDorrivoRollView != null) {
                mAdsDorrivoRollView.pauseAdsPartner();
            }
            if (mAdsIMARollView != null) {
                mAdsIMARollView.pauseAdsPartner();
            }
            if (mAdsFacebookRollView != null) {
                if (mAdsFacebookRollView.isAdShowing()) {
                    Dorrivo.e(TAG, "Enter");
                    mAdsFacebookRollView.pauseAdsPartner();

                    removeView(mAdsFacebookRollView);
                    mAdsCurrentNum++;
                    // The positive-limit guard means a limit of -1 never clears the queue here.
                    if (mAdsNumPerPosition > 0 && mAdsCurrentNum >= mAdsNumPerPosition) {
                        if (mAdsRollData != null && mAdsRollData.size() != 0) {
                            mAdsRollData.clear();
                        }
                    }

                }
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "pauseAdsRoll", e);
        }
    }

    /**
     * Returns false without calling super, so clicks on the roll view have no effect; touches are
     * already consumed by the touch listener.
     */
    @Override
    public boolean performClick() {
        return false;
    }

    /**
     * Public start point after event 0, and also reached from onLoaded for later entries.
     */
    public void playAdsRoll() {
        try {
            if (mAdsDorrivoRollView != null) {
                mAdsDorrivoRollView.playAdsPartner();
            }
            if (mAdsIMARollView != null) {
                mAdsIMARollView.playAdsPartner();
            }
            if (mAdsFacebookRollView != null) {
                mAdsFacebookRollView.playAdsPartner();
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "playAdsRoll", e);
        }
    }

    /**
     * A Facebook view that pauseAdsRoll did not remove is still attached, so resuming it is enough
     * and the method returns.
     */
    public void resumeAdsRoll() {
        try {
            if (mAdsDorrivoRollView != null) {
                mAdsDorrivoRollView.resumeAdsPartner();
            }
            if (mAdsIMARollView != null) {
                mAdsIMARollView.resumeAdsPartner();
            }
            if (mAdsFacebookRollView != null) {
                mAdsFacebookRollView.resumeAdsPartner();
                if (mAdsFacebookRollView.getParent() != null) {
                    return;
                }
                // A Facebook view removed by pause is released after resuming. An empty queue then finishes
                // through onCompleted, which reports event 2. A null queue goes to scheduleAdsRoll
                // instead, which reports -1.
                mAdsFacebookRollView = null;
                // A null list is sent to scheduleAdsRoll rather than to onCompleted.
                if (mAdsRollData != null && mAdsRollData.size() == 0) {
                    if (mAdsPartnerListener != null) {
                        mAdsPartnerListener.onCompleted();
                    }
                } else {
                    scheduleAdsRoll();
                }
            }
        } catch (Exception e) {
            Dorrivo.e(TAG, "resumeAdsRoll", e);
        }
    }
}

/*
 * Fires the tracking URLs of one parsed VAST video ad through RequestManager as the host player
 * reports playback events. parseDataSync must run first: it builds mAdsVastModel and the event and
 * progress maps, and until a model exists every public doAds* call does nothing, because
 * checkIfRightAds needs a model. Each public event call carries a string that must equal the ad's
 * media file URL before anything is sent. Progress reports fire position-keyed marks and the three
 * quartile events once each. doAdsComplete puts the fired marks back and resets the quartile
 * counter, so a replay reports them again. Exceptions are logged through Dorrivo.e and swallowed,
 * so callers never see a failure.
 */
package com.dorrivo.ads.videoroll;

import android.content.Context;

import com.dorrivo.Dorrivo;
import com.dorrivo.model.AdsData;
import com.dorrivo.util.RequestManager;
import com.dorrivo.common.DurationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.VastModel;
import unnamed.VastLoader;
import unnamed.VastTrackingEvent;

public final class ZAdsDorrivoRollNative {
    private final static String TAG = ZAdsDorrivoRollNative.class.getSimpleName();

    private Context mAdsContext = null;
    /**
     * Index of the next quartile to check, compared against index * 25 percent. Starting at 0, the
     * first progress call only moves it to 1 and fires nothing. Each call advances at most one
     * step, so a jump from 0 to 80 percent fires firstQuartile, midpoint and thirdQuartile over
     * three further calls.
     */
    private int mAdsCurrentQuartile = 0;
    private String mAdsContentId = null;
    private VastModel mAdsVastModel = null;
    private AdsData mAdsData = null;
    private ZAdsVideoRollListener mAdsRollListener = null;
    private ZAdsVideoRollOneListener mAdsExtendListener = null;
    /**
     * VAST event to tracking URLs, copied from the model by parseDataSync only when the model is
     * valid; stays null otherwise.
     */
    private HashMap<VastTrackingEvent, List<String>> mAdsTrackingEventMap = null;
    /**
     * Progress marks still waiting to fire, keyed by position in the same unit as pPostMillis and
     * getAdsMediaDuration; doAdsProgress removes entries as they fire.
     */
    private HashMap<Integer, List<String>> mAdsTrackingProgressMap = null;
    /**
     * Marks already fired in the current playback, held so doAdsProgressRenew can return them to
     * mAdsTrackingProgressMap.
     */
    private HashMap<Integer, List<String>> mAdsTrackingProgressMapTemp = null;

    /**
     * Accepts a call only when the string equals the model's media file URL. A null or empty
     * string, a missing model, an empty URL or an exception from getMediaFile all give false.
     */
    private boolean checkIfRightAds(String pAdsDataJson) {
        try {
            if (pAdsDataJson == null || pAdsDataJson.length() == 0) {
                return false;
            }
            if (mAdsVastModel != null) {
                String mediaUrl = mAdsVastModel.getMediaFile(mAdsContext).url;
                if (mediaUrl != null && mediaUrl.length() != 0) {
                    if (pAdsDataJson.equals(mediaUrl)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "checkIfRightAds", ex);
        }
        return false;
    }

    /**
     * When adsContent is non-empty it is offered to whichever listener the constructor set; the
     * roll listener is checked first. If the listener reports it handled the content, only
     * trackAdsClick is recorded. Otherwise the click-through URL goes to handleAdsClick and the
     * click-tracking URLs are sent. A null mAdsData throws here, and the exception is only logged.
     */
    private void doAdsClick() {
        try {
            if (mAdsVastModel != null) {
                boolean isHandleContent = false;
                if (mAdsData.adsContent != null && mAdsData.adsContent.length() != 0) {
                    if (mAdsRollListener != null) {
                        isHandleContent = mAdsRollListener.onAdsContentHandler(mAdsData.adsContent);
                    } else if (mAdsExtendListener != null) {
                        isHandleContent = mAdsExtendListener.onAdsContentHandler(mAdsData.adsContent);
                    }
                }
                if (!isHandleContent) {
                    String clickTracking = mAdsVastModel.getVideoClicks().clickThrough;
                    if (clickTracking != null && clickTracking.length() != 0) {
                        RequestManager.getInstance().handleAdsClick(mAdsData, clickTracking, mAdsContentId);
                    }
                    List<String> clickTrackingArr = mAdsVastModel.getVideoClicks().getClickTracking();
                    if (clickTrackingArr != null && !clickTrackingArr.isEmpty()) {
                        RequestManager.getInstance().sendTracking(clickTrackingArr, mAdsContentId);
                    }
                } else {
                    RequestManager.getInstance().trackAdsClick(mAdsData, true, mAdsContentId);
                }
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsClick", ex);
        }
    }

    /**
     * Null before parseDataSync has stored a model, or when getMediaFile throws.
     */
    public String getAdsMediaUrl() {
        String url = null;
        try {
            if (mAdsVastModel != null) {
                url = mAdsVastModel.getMediaFile(mAdsContext).url;
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "getAdsMediaUrl", ex);
        }
        return url;
    }

    /**
     * Null until parseDataSync has stored a model.
     */
    public String getAdsRawData() {
        String adsRawJSON = null;
        try {
            if (mAdsVastModel != null) {
                adsRawJSON = mAdsVastModel.rawData;
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "getAdsRawData", ex);
        }
        return adsRawJSON;
    }

    /**
     * Stores the inputs without parsing; parseDataSync must follow before any event is tracked.
     * mAdsExtendListener stays null, which is how doAdsClick picks this listener.
     */
    public ZAdsDorrivoRollNative(Context pContext, AdsData pAdsData, String pAdsContentId, ZAdsVideoRollListener pListener) {
        mAdsContext = pContext;
        mAdsData = pAdsData;
        mAdsContentId = pAdsContentId;
        mAdsRollListener = pListener;
    }

    /**
     * Same as the other constructor, but only mAdsExtendListener is set and mAdsRollListener stays
     * null.
     */
    public ZAdsDorrivoRollNative(Context pContext, AdsData pAdsData, String pAdsContentId, ZAdsVideoRollOneListener pListener) {
        mAdsContext = pContext;
        mAdsData = pAdsData;
        mAdsContentId = pAdsContentId;
        mAdsExtendListener = pListener;
    }

    /**
     * Kiểm tra nếu ads đã có request ko thì bắn request request
     */
    private synchronized void checkIfHaveRequest() {
        try {
            if (mAdsData != null) {
                // Nothing in this class records that a request was sent, so every doAdsRequest
                // with a matching string reaches trackAdsRequest again.
                RequestManager.getInstance().trackAdsRequest(0, mAdsData, mAdsContentId);
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "checkIfHaveRequest", ex);
        }
    }

    /**
     * Xử lí sự kiện tracking ads
     *
     * @param pAdsEvent sự kiện vast
     */
    private void doAdsEvent(VastTrackingEvent pAdsEvent) {
        try {
            if (mAdsTrackingEventMap != null && !mAdsTrackingEventMap.isEmpty()) {
                // Events that have no URLs in the VAST, or any event before a valid parse, send
                // nothing.
                List<String> trackingEvt = mAdsTrackingEventMap.get(pAdsEvent);
                if (trackingEvt != null && !trackingEvt.isEmpty()) {
                    RequestManager.getInstance().sendTracking(trackingEvt, mAdsContentId);
                }
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsEvent", ex);
        }
    }

    /**
     * Xử lí sự kiện impression khi ads hiển thị
     */
    private void doAdsImpression() {
        try {
            if (mAdsVastModel != null) {
                List<String> trackingImp = mAdsVastModel.getImpressions();
                if (trackingImp != null && !trackingImp.isEmpty()) {
                    RequestManager.getInstance().sendTracking(mAdsVastModel.getImpressions(), mAdsContentId);
                }
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsImpression", ex);
        }
    }

    /**
     * Xử lí sự kiện ads hiển thị tới đâu
     *
     * @param pCurrentPosition đến vị trí nào trong video
     */
    private void doAdsProgress(int pCurrentPosition) {
        // Progress marks are keyed by position, so a mark fires once a reported position reaches
        // its key. Each fired mark is removed so it fires once per playback, and
        // is parked in the temp map so it can be restored.
        Dorrivo.d(TAG, "doAdsProgress: " + pCurrentPosition);
        try {
            if (mAdsTrackingProgressMap != null && !mAdsTrackingProgressMap.isEmpty()) {
                Iterator<Map.Entry<Integer, List<String>>> it = mAdsTrackingProgressMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, List<String>> mark = it.next();
                    // Example: with marks at 5000 and 15000 and a position of 10000, only 5000
                    // fires and 15000 stays for a later call. HashMap order is unspecified, so
                    // several marks passed in one call may be sent in any order.
                    if (mark.getKey() > pCurrentPosition) {
                        continue;
                    }
                    // Removing through the iterator avoids a ConcurrentModificationException
                    // during the loop, and it keeps the mark from firing again this playback.
                    it.remove();
                    List<String> trackingProg = mark.getValue();
                    if (mAdsTrackingProgressMapTemp == null) {
                        mAdsTrackingProgressMapTemp = new HashMap<>();
                    }
                    mAdsTrackingProgressMapTemp.put(mark.getKey(), trackingProg);
                    if (trackingProg != null && !trackingProg.isEmpty()) {
                        RequestManager.getInstance().sendTracking(trackingProg, mAdsContentId);
                    }
                }
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsProgress", ex);
        }
    }

    /**
     * Xử lí sự kiện khi ads complete renew lại các mốc progress
     */
    private void doAdsProgressRenew() {
        try {
            if (mAdsTrackingProgressMapTemp != null) {
                if (mAdsTrackingProgressMap == null) {
                    mAdsTrackingProgressMap = new HashMap<>();
                }
                // Merges the fired marks back into the pending ones. Marks that never fired were
                // never removed, so after the merge the map again holds every mark from the parse.
                for (Map.Entry<Integer, List<String>> evt : mAdsTrackingProgressMapTemp.entrySet()) {
                    mAdsTrackingProgressMap.put(evt.getKey(), evt.getValue());
                }
                // A fresh map starts the next playback with no fired marks.
                mAdsTrackingProgressMapTemp = new HashMap<>();
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsProgressRenew", ex);
        }
    }

    /**
     * Xử lí sự kiện tracking theo các mốc 1/4, 1/2, 3/4 video
     *
     * @param pCurrentPosition phần trăm video đã hiển thị
     */
    private void doAdsQuartile(int pCurrentPosition) {
        VastTrackingEvent eventQuartile = null;
        // Example: 0 → counter 1, no event; 30 → firstQuartile, counter 2; 55 → midpoint, counter
        // 3; 80 → thirdQuartile, counter 4; 100 → counter 5, no event. After that the 125
        // threshold is never reached by a percentage.
        int currentQuartile = pCurrentPosition;
        if (currentQuartile >= (mAdsCurrentQuartile * 25)) {
            if (mAdsCurrentQuartile == 1) {
                eventQuartile = VastTrackingEvent.firstQuartile;
            } else if (mAdsCurrentQuartile == 2) {
                eventQuartile = VastTrackingEvent.midpoint;
            } else if (mAdsCurrentQuartile == 3) {
                eventQuartile = VastTrackingEvent.thirdQuartile;
            }
            mAdsCurrentQuartile++;
        }
        if (eventQuartile != null) {
            doAdsEvent(eventQuartile);
        }
    }

    /**
     * Sự kiện user click vào quảng cáo
     *
     * @param pAdsDataJson dữ liệu của ads
     */
    public void doAdsClick(String pAdsDataJson) {
        Dorrivo.d(TAG, "doAdsclicked");
        try {
            // The string is matched against the media URL; a click for any other ad is ignored.
            if (checkIfRightAds(pAdsDataJson)) {
                doAdsClick();
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsclicked", ex);
        }
    }

    /**
     * Sự kiện bỏ qua quảng cáo
     *
     * @param pAdsDataJson dữ liệu của ads
     */
    public void doAdsClose(String pAdsDataJson) {
        Dorrivo.d(TAG, "doAdsComplete");
        try {
            if (checkIfRightAds(pAdsDataJson)) {
                // Close neither restores progress marks nor resets the quartile counter; only
                // doAdsComplete does.
                doAdsEvent(VastTrackingEvent.close);
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsComplete", ex);
        }
    }

    /**
     * Sự kiện khi ads hiển thị xong
     *
     * @param pAdsDataJson dữ liệu của ads
     */
    public void doAdsComplete(String pAdsDataJson) {
        Dorrivo.d(TAG, "doAdsComplete");
        try {
            if (checkIfRightAds(pAdsDataJson)) {
                // Order matters: complete is sent first, then the fired marks are restored and the
                // quartile counter is reset so a replay of the same ad is tracked from the start.
                doAdsEvent(VastTrackingEvent.complete);
                doAdsProgressRenew();
                mAdsCurrentQuartile = 0;
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsComplete", ex);
        }
    }

    /**
     * Sự kiện ads hiển thị lần đầu tiên
     *
     * @param pAdsDataJson dữ liệu của ads
     */
    public void doAdsDisplay(String pAdsDataJson) {
        Dorrivo.d(TAG, "doAdsDisplay");
        try {
            if (checkIfRightAds(pAdsDataJson)) {
                // creativeView is sent before the impressions. Calling this again sends both
                // again.
                doAdsEvent(VastTrackingEvent.creativeView);
                doAdsImpression();
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsDisplay", ex);
        }
    }

    /**
     * Sự kiện ads bị dừng lại
     *
     * @param pAdsDataJson dữ liệu của ads
     */
    public void doAdsPause(String pAdsDataJson) {
        Dorrivo.d(TAG, "doAdsPause");
        try {
            if (checkIfRightAds(pAdsDataJson)) {
                doAdsEvent(VastTrackingEvent.pause);
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsPause", ex);
        }
    }

    /**
     * Sự kiện ads hiển thị theo %
     *
     * @param pAdsDataJson     dữ liệu của ads
     * @param pPositionPercent progress của ads theo %
     */
    public void doAdsProgressByPercent(String pAdsDataJson, int pPositionPercent) {
        Dorrivo.d(TAG, "doAdsProgressByPercent");
        try {
            if (checkIfRightAds(pAdsDataJson)) {
                // A duration of 0 means no model or an unparsable duration; skipping here also
                // avoids dividing by zero in doAdsProgressByTime.
                if (getAdsMediaDuration() > 0) {
                    // Example: a duration of 30000 at 50 percent gives position 15000 for the
                    // marks, while the quartile check uses 50 directly.
                    doAdsProgress(getAdsMediaDuration() * pPositionPercent / 100);
                    doAdsQuartile(pPositionPercent);
                }
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsProgressByPercent", ex);
        }
    }

    /**
     * Sự kiện ads hiển thị theo thời gian
     *
     * @param pAdsDataJson dữ liệu của ads
     * @param pPostMillis  progress của ads theo thời gian
     */
    public void doAdsProgressByTime(String pAdsDataJson, int pPostMillis) {
        Dorrivo.d(TAG, "doAdsProgressByTime");
        try {
            if (checkIfRightAds(pAdsDataJson)) {
                if (getAdsMediaDuration() > 0) {
                    doAdsProgress(pPostMillis);
                    // Example: 7500 of a 30000 duration gives (100 * 7500) / 30000 = 25 percent,
                    // which is enough for firstQuartile once the counter is at 1.
                    doAdsQuartile((100 * pPostMillis) / getAdsMediaDuration());
                }
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsProgressByTime", ex);
        }
    }

    /**
     * Sự kiện ads bắn request
     *
     * @param pAdsDataJson dữ liệu của ads
     */
    public void doAdsRequest(String pAdsDataJson) {
        Dorrivo.d(TAG, "doAdsRequest");
        try {
            if (checkIfRightAds(pAdsDataJson)) {
                checkIfHaveRequest();
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsRequest", ex);
        }
    }

    /**
     * Sự kiện ads lại start lại
     *
     * @param pAdsDataJson dữ liệu của ads
     */
    public void doAdsResume(String pAdsDataJson) {
        Dorrivo.d(TAG, "doAdsStop");
        try {
            if (checkIfRightAds(pAdsDataJson)) {
                doAdsEvent(VastTrackingEvent.resume);
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsStop", ex);
        }
    }

    /**
     * Sự kiện ads bắt đầu chạy
     *
     * @param pAdsDataJson dữ liệu của ads
     */
    public void doAdsStart(String pAdsDataJson) {
        Dorrivo.d(TAG, "doAdsStart");
        try {
            if (checkIfRightAds(pAdsDataJson)) {
                doAdsEvent(VastTrackingEvent.start);
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsStart", ex);
        }
    }

    /**
     * Re-parses the VAST duration string on every call. Returns 0 without a model or when parsing
     * throws; progress methods treat 0 as "do not track".
     */
    public int getAdsMediaDuration() {
        int mediaDuration = 0;
        try {
            if (mAdsVastModel != null) {
                mediaDuration = DurationUtils.parseDuration(mAdsVastModel.getDuration());
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "getAdsMediaUrl", ex);
        }
        return mediaDuration;
    }

    /**
     * Read straight from AdsData; 0 when mAdsData is null.
     */
    public long getAdsSkipAfter() {
        long skipAfter = 0;
        try {
            if (mAdsData != null) {
                skipAfter = mAdsData.adsSkipAfter;
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "getAdsSkipAfter", ex);
        }
        return skipAfter;
    }

    /**
     * Read straight from AdsData; false when mAdsData is null.
     */
    public boolean isAdsAllowSkip() {
        boolean isAllowSkip = false;
        try {
            if (mAdsData != null) {
                isAllowSkip = mAdsData.adsAllowSkip;
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "isAdsAllowSkip", ex);
        }
        return isAllowSkip;
    }

    public boolean parseDataSync() {
        boolean isParseDone = false;
        try {
            // A null mAdsData or a parse failure throws here and ends in a return of false.
            mAdsVastModel = VastLoader.getInstance().parse(mAdsData.adsVast);
            // An invalid model is still kept in mAdsVastModel, so checkIfRightAds may match it,
            // while the tracking maps keep their earlier values.
            isParseDone = mAdsVastModel.isValid(mAdsContext);
            if (isParseDone) {
                mAdsTrackingEventMap = mAdsVastModel.getTrackingEvents();
                mAdsTrackingProgressMap = mAdsVastModel.getTrackingProgress();
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "parseDataSync", ex);
        }
        return isParseDone;
    }
}

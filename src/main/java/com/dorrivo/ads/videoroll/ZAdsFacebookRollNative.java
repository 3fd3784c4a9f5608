/*
 * Sends the VAST tracking URLs for an ad identified by a placement id, the value read from the
 * model's media file. parseDataSync must run first; it stores the model and that id, and each
 * public event call acts only when its string equals the id. Every reported event is turned into a
 * FacebookAdEvent. onAdsVastEvent then gathers that event's URLs into one list and sends them in a
 * single sendTracking call. There is no progress, quartile, pause or resume tracking, and errors
 * are only logged.
 */
package com.dorrivo.ads.videoroll;

import android.content.Context;

import com.dorrivo.Dorrivo;
import com.dorrivo.model.AdsData;
import com.dorrivo.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.VastModel;
import unnamed.VastLoader;
import unnamed.VastTrackingEvent;

public final class ZAdsFacebookRollNative {
    private final static String TAG = ZAdsFacebookRollNative.class.getSimpleName();

    private Context mAdsContext = null;
    private String mAdsPlacementId = null;
    private String mAdsContentId = null;
    private VastModel mAdsVastModel = null;
    private AdsData mAdsData = null;

    /**
     * The getters run in their own try, so if one throws, the values after it stay null. A null
     * trackingEvent then makes the STARTED, COMPLETED and CLOSED branches throw into the outer
     * catch, and nothing is sent.
     */
    private void onAdsVastEvent(FacebookAdEvent pAdsEvent) {
        try {
            if (mAdsVastModel != null) {
                HashMap<VastTrackingEvent, List<String>> trackingEvent = null;
                List<String> trackingImpression = null;
                String clickURL = null;
                List<String> clickTracking = null;
                try {
                    trackingEvent = mAdsVastModel.getTrackingEvents();
                    trackingImpression = mAdsVastModel.getImpressions();
                    clickURL = mAdsVastModel.getVideoClicks().clickThrough;
                    clickTracking = mAdsVastModel.getVideoClicks().getClickTracking();
                } catch (Exception ex) {
                    Dorrivo.e(TAG, "onAdsVastEvent", ex);
                }
                List<String> trackingArr = new ArrayList<>();
                switch (pAdsEvent) {
                    // One start report carries impressions, then creativeView, then start URLs,
                    // merged into a single list.
                    case STARTED:
                        if (trackingImpression != null && trackingImpression.size() != 0) {
                            trackingArr.addAll(trackingImpression);
                        }
                        List<String> creativeArr = trackingEvent.get(VastTrackingEvent.creativeView);
                        if (creativeArr != null && creativeArr.size() != 0) {
                            trackingArr.addAll(creativeArr);
                        }
                        List<String> startArr = trackingEvent.get(VastTrackingEvent.start);
                        if (startArr != null && startArr.size() != 0) {
                            trackingArr.addAll(startArr);
                        }
                        break;
                    case COMPLETED:
                        // The list is replaced by the map's own entry, which may be null; the size
                        // check below covers that.
                        trackingArr = trackingEvent.get(VastTrackingEvent.complete);
                        break;
                    case CLOSED:
                        trackingArr = trackingEvent.get(VastTrackingEvent.close);
                        break;
                    case CLICKED:
                        // The click-through URL is sent as a tracking URL along with the
                        // click-tracking URLs, not passed to handleAdsClick as in
                        // ZAdsDorrivoRollNative.
                        if (clickURL != null && clickURL.length() != 0) {
                            trackingArr.add(clickURL);
                        }
                        if (clickTracking != null && clickTracking.size() != 0) {
                            trackingArr.addAll(clickTracking);
                        }
                        break;
                }
                if (trackingArr != null && trackingArr.size() != 0) {
                    RequestManager.getInstance().sendTracking(trackingArr, mAdsContentId);
                }
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "onAdsVastEvent", ex);
        }
    }

    /**
     * No listener is taken, and the placement id stays null until parseDataSync succeeds.
     */
    public ZAdsFacebookRollNative(Context pContext, AdsData pAdsData, String pAdsContentId) {
        mAdsContext = pContext;
        mAdsData = pAdsData;
        mAdsContentId = pAdsContentId;
    }

    /**
     * Null until a successful parseDataSync.
     */
    public String getAdsPlacementId() {
        String mediaUrl = null;
        try {
            mediaUrl = mAdsPlacementId;
        } catch (Exception ex) {
            Dorrivo.e(TAG, "getAdsPlacementId", ex);
        }
        return mediaUrl;
    }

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

    public boolean parseDataSync() {
        boolean isParseDone = false;
        try {
            mAdsVastModel = VastLoader.getInstance().parse(mAdsData.adsVast);
            isParseDone = mAdsVastModel.isValid(mAdsContext);
            if (isParseDone) {
                // the placement id is carried in the media file url
                mAdsPlacementId = mAdsVastModel.getMediaFile(mAdsContext).url;
                // A valid model whose media URL is null or empty still returns false, because
                // without an id no event call could ever match.
                if (mAdsVastModel == null || mAdsPlacementId == null || mAdsPlacementId.length() == 0) {
                    return false;
                }
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "parseDataSync", ex);
        }
        return isParseDone;
    }

    /**
     * Kiểm tra nếu ads đã có request ko thì bắn request request
     */
    private synchronized void checkIfHaveRequest() {
        try {
            if (mAdsData != null) {
                // Each matching doAdsRequest reaches trackAdsRequest again; this class keeps no
                // record of earlier requests.
                RequestManager.getInstance().trackAdsRequest(0, mAdsData, mAdsContentId);
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "checkIfHaveRequest", ex);
        }
    }

    /**
     * Matches against the stored placement id, so calls before a successful parse, or with a null
     * or empty string, are ignored.
     */
    private boolean checkIfRightAds(String pAdsDataJson) {
        try {
            if (pAdsDataJson == null || pAdsDataJson.length() == 0) {
                return false;
            }
            if (mAdsVastModel != null) {
                if (pAdsDataJson.equals(mAdsPlacementId)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "checkIfRightAds", ex);
        }
        return false;
    }

    /**
     * Sự kiện user click vào quảng cáo
     *
     * @param pAdsDataJson dữ liệu của ads
     */
    public void doAdsClick(String pAdsDataJson) {
        Dorrivo.d(TAG, "doAdsclicked");
        try {
            if (checkIfRightAds(pAdsDataJson)) {
                // Click tracking here never consults a listener or adsContent.
                onAdsVastEvent(FacebookAdEvent.CLICKED);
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
                // Sends the close URLs only; completion is reported separately.
                onAdsVastEvent(FacebookAdEvent.CLOSED);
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
                onAdsVastEvent(FacebookAdEvent.COMPLETED);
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
                // Display is the single start signal for this class, so it sends impressions,
                // creativeView and start together.
                onAdsVastEvent(FacebookAdEvent.STARTED);
            }
        } catch (Exception ex) {
            Dorrivo.e(TAG, "doAdsDisplay", ex);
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

    /**
     * Internal event kinds that pick which URL set onAdsVastEvent sends.
     */
    public enum FacebookAdEvent {
        STARTED, COMPLETED, CLOSED, CLICKED
    }
}

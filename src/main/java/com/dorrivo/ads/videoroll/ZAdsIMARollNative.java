/*
 * Wraps one VAST ad entry for a video roll. parseDataSync loads the VAST model for the given
 * AdsData and stores the tag it yields. After that, the public do* hooks compare the caller's tag
 * with the stored one and, on a match, send tracking URLs or a request report through
 * RequestManager. Until parsing has set both the model and the tag, every hook does nothing and
 * getAdsRawData returns null. The skip getters read the AdsData passed to the constructor and do
 * not depend on parsing.
 */
package com.dorrivo.ads.videoroll;

import android.content.Context;

import com.dorrivo.Dorrivo;
import com.dorrivo.model.AdsData;
import com.dorrivo.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.VastLoader;
import unnamed.VastModel;
import unnamed.VastTrackingEvent;

public final class ZAdsIMARollNative {
	/**
	 * Each value selects a different set of tracking URLs in onAdsVastEvent.
	 */
	public static enum IMAAdEvent {
		STARTED, COMPLETED, CLOSED, CLICKED
	}

	private static final String TAG = ZAdsIMARollNative.class.getSimpleName();

	private Context mAdsContext = null;

	private String mAdsTag = null;
	private String mAdsContentId = null;

	/**
	 * Null until parseDataSync runs; the hooks and getAdsRawData check it before use.
	 */
	private VastModel mAdsVastModel = null;

	private AdsData mAdsData = null;

	public ZAdsIMARollNative(Context context, AdsData adsData,
			String adsContentId) {
		mAdsContext = context;
		mAdsData = adsData;
		mAdsContentId = adsContentId;
	}

	/**
	 * Sends the request report for the stored AdsData with the content id. It is synchronized on
	 * this instance, so concurrent doAdsRequest calls issue it one at a time.
	 */
	private synchronized void checkIfHaveRequest() {
		try {
			if (mAdsData != null)
				RequestManager.a().b(0, mAdsData, mAdsContentId);
		} catch (Exception e) {
			Dorrivo.e(TAG, "checkIfHaveRequest", e);
		}
	}

	/**
	 * A hook applies only when a model exists and the tag equals the one parsed from it. Null or
	 * empty tags never match, so events meant for another ad instance are ignored; an exception
	 * also yields false.
	 */
	private boolean checkIfRightAds(String adsTag) {
		try {
			if (adsTag != null && adsTag.length() != 0 && mAdsVastModel != null
					&& adsTag.equals(mAdsTag))
				return true;
		} catch (Exception e) {
			Dorrivo.e(TAG, "checkIfRightAds", e);
		}
		return false;
	}

	/*********************** IMA EVENTS ***********************/

	public void doAdsClick(String adsTag) {
		Dorrivo.d(TAG, "doAdsclicked");
		try {
			if (checkIfRightAds(adsTag))
				onAdsVastEvent(IMAAdEvent.CLICKED);
		} catch (Exception e) {
			Dorrivo.e(TAG, "doAdsclicked", e);
		}
	}

	public void doAdsClose(String adsTag) {
		Dorrivo.d(TAG, "doAdsComplete");
		try {
			if (checkIfRightAds(adsTag))
				onAdsVastEvent(IMAAdEvent.CLOSED);
		} catch (Exception e) {
			Dorrivo.e(TAG, "doAdsComplete", e);
		}
	}

	public void doAdsComplete(String adsTag) {
		Dorrivo.d(TAG, "doAdsComplete");
		try {
			if (checkIfRightAds(adsTag))
				onAdsVastEvent(IMAAdEvent.COMPLETED);
		} catch (Exception e) {
			Dorrivo.e(TAG, "doAdsComplete", e);
		}
	}

	public void doAdsDisplay(String adsTag) {
		Dorrivo.d(TAG, "doAdsDisplay");
		try {
			if (checkIfRightAds(adsTag))
				onAdsVastEvent(IMAAdEvent.STARTED);
		} catch (Exception e) {
			Dorrivo.e(TAG, "doAdsDisplay", e);
		}
	}

	/**
	 * Unlike the other hooks, a matching tag sends the request report instead of VAST tracking
	 * URLs.
	 */
	public void doAdsRequest(String adsTag) {
		Dorrivo.d(TAG, "doAdsRequest");
		try {
			if (checkIfRightAds(adsTag))
				checkIfHaveRequest();
		} catch (Exception e) {
			Dorrivo.e(TAG, "doAdsRequest", e);
		}
	}

	/*********************** IMA EVENTS ***********************/

	public String getAdsRawData() {
		try {
			if (mAdsVastModel != null)
				return mAdsVastModel.b;
		} catch (Exception e) {
			Dorrivo.e(TAG, "getAdsRawData", e);
		}
		return null;
	}

	/**
	 * Returns 0 when no AdsData was given.
	 */
	public long getAdsSkipAfter() {
		long result = 0;
		try {
			if (mAdsData != null)
				result = mAdsData.ad;
		} catch (Exception e) {
			Dorrivo.e(TAG, "getAdsSkipAfter", e);
		}
		return result;
	}

	public String getAdsTag() {
		try {
			return mAdsTag;
		} catch (Exception e) {
			Dorrivo.e(TAG, "getAdsPlacementId", e);
		}
		return null;
	}

	public boolean isAdsAllowSkip() {
		boolean allowSkip = false;
		try {
			if (mAdsData != null)
				allowSkip = mAdsData.ac;
		} catch (Exception e) {
			Dorrivo.e(TAG, "isAdsAllowSkip", e);
		}
		return allowSkip;
	}

	/**
	 * Blocking call, run from the background task in ZAdsVideoRoll. It loads the model from the
	 * AdsData field, validates it with the context, and on success stores the tag from f(context).
	 * Later hook calls must pass that same tag.
	 */
	public boolean parseDataSync() {
		boolean result = false;
		try {
			mAdsVastModel = VastLoader.a().d(mAdsData.W);
			result = mAdsVastModel.j(mAdsContext);
			if (result) {
				mAdsTag = mAdsVastModel.f(mAdsContext).a;
				if (mAdsVastModel != null && mAdsTag != null
						&& mAdsTag.length() != 0) {
					result = true;
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		} catch (Exception e) {
			Dorrivo.e(TAG, "parseDataSync", e);
		}
		return result;
	}

	/**
	 * trackingEvent starts as an alias of the list being built. STARTED and CLICKED therefore send
	 * the accumulated list, while COMPLETED and CLOSED replace it with the model's list for that
	 * tracking event.
	 */
	private void onAdsVastEvent(IMAAdEvent event) {
		try {
			if (mAdsVastModel != null) {
				String vastTagUrl = null;
				List<String> vastTagsUrl = null;
				List<String> vastTag = null;

				HashMap<VastTrackingEvent, List<String>> vastTrackingEvents = null;

				// The four reads share one try, so a failure leaves the later locals null. The
				// switch then skips those null values.
				try {
					vastTrackingEvents = mAdsVastModel.c();
					vastTag = mAdsVastModel.d();
					vastTagUrl = mAdsVastModel.i().a;
					vastTagsUrl = mAdsVastModel.i().a();
				} catch (Exception e) {
					Dorrivo.e(TAG, "onAdsVastEvent", e);
				}

				List<String> trackingEvents = new ArrayList<String>();
				List<String> trackingEvent = trackingEvents;

				switch (event) {
				// The order sent is the d() list first, then creativeView URLs, then start URLs.
				case STARTED:
					if (vastTag != null && vastTag.size() != 0)
						trackingEvents.addAll(vastTag);
					List<String> creativeViewEvents = vastTrackingEvents
							.get(VastTrackingEvent.creativeView);
					if (creativeViewEvents != null && creativeViewEvents.size() != 0) {
						trackingEvents.addAll(creativeViewEvents);
					}
					List<String> startEvents = vastTrackingEvents
							.get(VastTrackingEvent.start);
					if (startEvents != null && startEvents.size() != 0) {
						trackingEvents.addAll(startEvents);
					}
					break;
				case COMPLETED:
					trackingEvent = vastTrackingEvents
							.get(VastTrackingEvent.complete);
					break;
				case CLOSED:
					trackingEvent = vastTrackingEvents
							.get(VastTrackingEvent.close);
					break;
				// The single URL from i().a goes first, followed by the list from i().a().
				case CLICKED:
					if (vastTagUrl != null && vastTagUrl.length() != 0)
						trackingEvents.add(vastTagUrl);
					if (vastTagsUrl != null && vastTagsUrl.size() != 0)
						trackingEvents.addAll(vastTagsUrl);
					break;
				}

				// Nothing is sent when the chosen list is null or empty, for example a COMPLETED
				// event whose model has no complete entry.
				if (trackingEvent != null && trackingEvent.size() != 0)
					RequestManager.a().a(trackingEvent, mAdsContentId);
			}
		} catch (Exception e) {
			Dorrivo.e(TAG, "onAdsVastEvent", e);
		}
	}
}

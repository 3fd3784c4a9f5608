/*
 * Requests video-roll ads for a zone and delivers parsed items per roll position to a
 * ZAdsVideoRollListener. loadAds sends the per-position settings and targeting to RequestManager.
 * Its load listener retries some failure codes and, on success, asks RequestManager for the
 * schedule, whose listener splits the returned groups into pre-, mid- and post-roll. Each
 * non-empty group is parsed off the main thread by ParseVastDataTast; each empty group is reported
 * at once with null. setAdsListener must come before results arrive, because with no listener they
 * are dropped.
 */
package com.dorrivo.ads.videoroll;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.dorrivo.Dorrivo;
import com.dorrivo.listener.AdsLoadListener;
import com.dorrivo.listener.VideoSuiteShowListener;
import com.dorrivo.model.AdsData;
import com.dorrivo.model.ObjectGroups;
import com.dorrivo.util.AdConfig;
import com.dorrivo.util.RequestManager;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ZAdsVideoRoll {
	private static final String TAG = ZAdsVideoRoll.class.getSimpleName();

	/**
	 * Keys of each per-position setting object; initAdsDefaultSetting sets all five to -1.
	 */
	public static final String MAX_ITEM = "maxad";
	public static final String MAX_ITEM_NON_SKIP = "maxnonskip";

	public static final String TOTAL_DURATION_IN_SECS = "totalduration";
	public static final String MAX_DURATION_PER_ITEM_IN_SECS = "maxduration";

	public static final String TOTAL_SKIP_DURATION_IN_SECS = "totalskipafter";

	private Context mAdsContext = null;
	private Bundle mAdsTargetingData = null;
	private String mAdsZoneId = null;
	/**
	 * Retry counters for failure codes -5 and -1. A successful load resets both to 0.
	 */
	private int mAdsWaitingCount = 0;
	private int mAdsReloadCount = 0;
	/**
	 * Set when a schedule has at least one non-empty group and cleared when it reports none;
	 * checkIfHaveInventory passes it on.
	 */
	private boolean mAdsIsLoaded = false;

	private AdsLoadListener mAdsLoadListener = null;
	private VideoSuiteShowListener mAdsScheduleListener = null;
	private ZAdsVideoRollListener mAdsListener = null;

	private JSONObject mAdsPreRollSetting = null;
	private JSONObject mAdsMidRollSetting = null;
	private JSONObject mAdsPostRollSetting = null;

	/**
	 * Kept non-null, because setAdsContentId maps null to an empty string.
	 */
	private String mAdsContentId = "";

	public ZAdsVideoRoll(Context context, String adsZoneId) {
		mAdsZoneId = adsZoneId;
		mAdsContext = context;

		try {
			mAdsPreRollSetting = initAdsDefaultSetting();
			mAdsMidRollSetting = initAdsDefaultSetting();
			mAdsPostRollSetting = initAdsDefaultSetting();
		} catch (Exception e) {
			Dorrivo.e(TAG, "ZAdsVideoRoll", e);
		}

		// RequestManager calls this with the ad groups. firstItems, secondItems and thirdItems go
		// to pre-, mid- and post-roll.
		mAdsScheduleListener = new VideoSuiteShowListener() {

			@Override
			public void onVideoSuiteAdsShow(final ObjectGroups ads) {
				try {
					if (mAdsListener != null) {
						// At least one group must be non-empty; otherwise the listener gets code
						// -4, the same code onEmptyAdsToShow sends.
						if (ads != null
								&& ((ads.firstItems != null && ads.firstItems
										.size() != 0)
										|| (ads.secondItems != null && ads.secondItems
												.size() != 0) || (ads.thirdItems != null && ads.thirdItems
										.size() != 0))) {
							mAdsIsLoaded = true;
							if (ads.firstItems != null
									&& ads.firstItems.size() != 0)
								new ParseVastDataTast(
										ZAdsVideoRollPosition.PRE_ROLL,
										ads.firstItems).execute();
							else
								mAdsListener.onAdsLoadFinished(
										ZAdsVideoRollPosition.PRE_ROLL, null);

							// Stagger the parsing of each roll position by 2 seconds
							int totalDelay = 0;

							// Worked example: with pre and mid present, mid parsing starts after
							// 2000 ms and post after 4000 ms. With pre absent and mid present, mid
							// starts at once and post after 2000 ms.
							if (ads.firstItems != null
									&& ads.firstItems.size() != 0)
								totalDelay += 2000;

							// new Handler() binds to the thread running this callback, so that
							// thread needs a Looper. The delayed task reads the final ads
							// argument.
							if (ads.secondItems != null
									&& ads.secondItems.size() != 0)
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										new ParseVastDataTast(
												ZAdsVideoRollPosition.MID_ROLL,
												ads.secondItems).execute();
									}
								}, totalDelay);
							else
								mAdsListener.onAdsLoadFinished(
										ZAdsVideoRollPosition.MID_ROLL, null);

							if (ads.secondItems != null
									&& ads.secondItems.size() != 0)
								totalDelay += 2000;
							if (ads.thirdItems != null
									&& ads.thirdItems.size() != 0)
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										new ParseVastDataTast(
												ZAdsVideoRollPosition.POST_ROLL,
												ads.thirdItems).execute();
									}
								}, totalDelay);
							else
								mAdsListener.onAdsLoadFinished(
										ZAdsVideoRollPosition.POST_ROLL, null);

						} else
							mAdsListener.onAdsLoadFailed(-4);
					}
				} catch (Exception e) {
					Dorrivo.e(TAG, "onVideoSuiteAdsShow", e);
				}
			}

			@Override
			public void onEmptyAdsToShow() {
				Dorrivo.d(TAG, "onEmptyAdsToShow");
				try {
					mAdsIsLoaded = false;
					if (mAdsListener != null)
						mAdsListener.onAdsLoadFailed(-4);
				} catch (Exception e) {
					Dorrivo.e(TAG, "onEmptyAdsToShow", e);
				}
			}
		};

		mAdsLoadListener = new AdsLoadListener() {
			@Override
			public void onAdsLoadFinished() {
				try {
					// A successful load resets both retry counters and requests the schedule for
					// this zone and content id. The answer arrives at mAdsScheduleListener.
					mAdsWaitingCount = 0;
					mAdsReloadCount = 0;

					RequestManager.a().a(mAdsZoneId, mAdsContentId,
							mAdsScheduleListener);
				} catch (Exception e) {
					Dorrivo.e(TAG, "onLoaded", e);
				}
			}

			@Override
			public void onAdsLoadFailed(int messageCode) {
				try {
					switch (messageCode) {
					// Reinitialises the SDK and calls loadAds again after retryDelayMs. The
					// counter rises inside the delayed task, so with maxRetries 3 there are three
					// reloads and the fourth -1 is forwarded to the listener.
					case -1:
						if (mAdsReloadCount < AdConfig.defaultConfig.maxRetries) {
							Dorrivo.initSdk(mAdsContext,
									AdConfig.defaultConfig.customUserId);
							new Handler()
									.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													Dorrivo.e(
															TAG,
															"onFailed with SDK_INIT_ERROR #"
																	+ mAdsReloadCount);
													mAdsReloadCount++;
													loadAds();
												}
											},
											AdConfig.defaultConfig.retryDelayMs);
						} else {
							if (mAdsListener != null)
								mAdsListener
										.onAdsLoadFailed(-1);
						}
						break;
					// Calls loadAds again after cacheDurationMs without reinitialising, up to
					// maxCacheItems times; after that, -5 is forwarded.
					case -5:
						if (mAdsWaitingCount < AdConfig.defaultConfig.maxCacheItems) {
							new Handler()
									.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													Dorrivo.e(
															TAG,
															"onFailed with SDK_INIT_WAITING #"
																	+ mAdsWaitingCount);
													mAdsWaitingCount++;
													loadAds();
												}
											},
											AdConfig.defaultConfig.cacheDurationMs);
						} else {
							if (mAdsListener != null)
								mAdsListener
										.onAdsLoadFailed(-5);
						}
						break;
					// Any other code is forwarded unchanged.
					default:
						if (mAdsListener != null)
							mAdsListener.onAdsLoadFailed(messageCode);
						break;
					}
				} catch (Exception e) {
					Dorrivo.e(TAG, "onFailed", e);
				}
			}
		};
	}

	/**
	 * Nests the three position settings under pre, mid and post, recreating any null one with
	 * defaults. An exception returns a partly filled object instead of stopping the load.
	 */
	private JSONObject buildAdsSetting() {
		JSONObject mAdsSetting = new JSONObject();
		try {
			mAdsPreRollSetting = mAdsPreRollSetting == null ? initAdsDefaultSetting()
					: mAdsPreRollSetting;
			mAdsMidRollSetting = mAdsMidRollSetting == null ? initAdsDefaultSetting()
					: mAdsMidRollSetting;
			mAdsPostRollSetting = mAdsPostRollSetting == null ? initAdsDefaultSetting()
					: mAdsPostRollSetting;
			mAdsSetting.put("pre", mAdsPreRollSetting);
			mAdsSetting.put("mid", mAdsMidRollSetting);
			mAdsSetting.put("post", mAdsPostRollSetting);
		} catch (final Exception e) {

		}
		return mAdsSetting;
	}

	/**
	 * Reports this zone and the current loaded flag to RequestManager; synchronized on this
	 * instance.
	 */
	private synchronized void checkIfHaveInventory() {
		try {
			RequestManager.a().a(mAdsZoneId, mAdsIsLoaded);
		} catch (Exception e) {
			Dorrivo.e(TAG, "checkIfHaveInventory", e);
		}
	}

	/**
	 * Builds a setting with all five keys at -1. The setAds*RollSetting methods overwrite single
	 * keys on top of it.
	 */
	private JSONObject initAdsDefaultSetting() {
		JSONObject objAdsSetting = new JSONObject();
		try {
			objAdsSetting.put(MAX_ITEM, -1);
			objAdsSetting.put(MAX_ITEM_NON_SKIP, -1);
			objAdsSetting.put(TOTAL_DURATION_IN_SECS, -1);
			objAdsSetting.put(MAX_DURATION_PER_ITEM_IN_SECS, -1);
			objAdsSetting.put(TOTAL_SKIP_DURATION_IN_SECS, -1);
		} catch (Exception e) {

		}
		return objAdsSetting;
	}

	/**
	 * Creates the Bundle on first use. A later setAdsTargeting replaces it and discards keys added
	 * here.
	 */
	public void addAdsTargeting(String key, String value) {
		try {
			if (mAdsTargetingData == null)
				mAdsTargetingData = new Bundle();
			mAdsTargetingData.putString(key, value);
		} catch (Exception e) {
			Dorrivo.e(TAG, "addAdsTargeting", e);
		}
	}

	public String getAdsContentId() {
		try {
			return mAdsContentId;
		} catch (Exception e) {

		}
		return "";
	}

	public Bundle getAdsTargeting() {

		return mAdsTargetingData;
	}

	public void haveAdsInventory() {
		try {
			checkIfHaveInventory();
		} catch (Exception e) {

		}
	}

	public boolean isAdsLoaded() {
		try {
			return mAdsIsLoaded;
		} catch (Exception e) {
			Dorrivo.e(TAG, "isAdsLoaded", e);
		}
		return false;
	}

	/**
	 * Settings are rebuilt on every call, including the retries above, so setting changes made
	 * before a call are sent with it. A null or empty zone only logs, and no listener callback
	 * follows.
	 */
	public void loadAds() {
		try {
			if (mAdsZoneId != null && mAdsZoneId.length() != 0) {
				JSONObject mAdsSetting = buildAdsSetting();

				RequestManager.a().a(44,
						"video_suite", mAdsZoneId, mAdsTargetingData,
						mAdsSetting, mAdsLoadListener);
			} else {
				Dorrivo.p(TAG, "Request with empty zone!");
			}
		} catch (Exception e) {
			Dorrivo.e(TAG, "loadAds", e);
		}
	}

	public void setAdsContentId(String adsContent) {
		try {
			mAdsContentId = adsContent == null ? "" : adsContent;
		} catch (Exception e) {

		}
	}

	public void setAdsListener(ZAdsVideoRollListener l) {
		mAdsListener = l;
	}

	/**
	 * Overwrites one key, creating defaults first if needed. For example,
	 * (MAX_DURATION_PER_ITEM_IN_SECS, 30) leaves the other four keys at -1.
	 */
	public void setAdsMidRollSetting(String key, int adsMaxItem) {
		try {
			if (mAdsMidRollSetting == null)
				mAdsMidRollSetting = initAdsDefaultSetting();
			mAdsMidRollSetting.put(key, adsMaxItem);
		} catch (final Exception e) {

		}
	}

	/**
	 * Same as the mid-roll setter, for post-roll.
	 */
	public void setAdsPostRollSetting(String key, int adsMaxItem) {
		try {
			if (mAdsPostRollSetting == null)
				mAdsPostRollSetting = initAdsDefaultSetting();
			mAdsPostRollSetting.put(key, adsMaxItem);
		} catch (final Exception e) {

		}
	}

	/**
	 * Same as the mid-roll setter, for pre-roll.
	 */
	public void setAdsPreRollSetting(String key, int adsMaxItem) {
		try {
			if (mAdsPreRollSetting == null)
				mAdsPreRollSetting = initAdsDefaultSetting();
			mAdsPreRollSetting.put(key, adsMaxItem);
		} catch (final Exception e) {

		}
	}

	/**
	 * Passing null clears targeting; addAdsTargeting then starts a new Bundle.
	 */
	public void setAdsTargeting(Bundle data) {
		mAdsTargetingData = data;
	}

	/**
	 * doInBackground runs off the main thread and onPostExecute on it. Each AdsData of type
	 * "dorrivo", "facebook" or "ima" becomes a native item. Other types, non-AdsData entries and
	 * items that fail to parse are dropped.
	 */
	public class ParseVastDataTast extends
			AsyncTask<Void, Void, ArrayList<Object>> {
		private ZAdsVideoRollPosition mPosition = null;
		private ArrayList<Object> mRollData = null;

		public ParseVastDataTast(ZAdsVideoRollPosition position,
				ArrayList<Object> rollData) {
			mPosition = position;
			mRollData = rollData;
		}

		/**
		 * Kept items stay in input order. mAdsContentId and mAdsListener are read from the outer
		 * instance when this runs, not when the task was created. An exception ends the loop, and
		 * the items kept so far are still returned.
		 */
		@Override
		public ArrayList<Object> doInBackground(Void... params) {
			ArrayList<Object> items = null;
			try {
				items = new ArrayList<Object>();
				for (int i = 0; i < mRollData.size(); i++) {

					Object roll = mRollData.get(i);

					if (!(roll instanceof AdsData))
						continue;

					AdsData adsData = (AdsData) roll;

					// adsData.a selects the wrapper; only this first type also receives the
					// listener.
					if (adsData.a.equals("dorrivo")) {

						ZAdsDorrivoRollNative adsNative = new ZAdsDorrivoRollNative(
								mAdsContext, adsData, mAdsContentId,
								mAdsListener);
						if (adsNative.parseDataSync())
							items.add(adsNative);
					} else if (adsData.a.equals("facebook")) {

						ZAdsFacebookRollNative adsNative = new ZAdsFacebookRollNative(
								mAdsContext, adsData, mAdsContentId);
						if (adsNative.parseDataSync())
							items.add(adsNative);
					} else if (adsData.a.equals("ima")) {
						ZAdsIMARollNative adsNative = new ZAdsIMARollNative(
								mAdsContext, adsData, mAdsContentId);
						if (adsNative.parseDataSync())
							items.add(adsNative);
					}
				}
			} catch (Exception e) {
				Dorrivo.e(TAG, "doInBackground", e);
			}
			return items;
		}

		/**
		 * An empty list is still delivered here, unlike empty groups, which are reported with
		 * null.
		 */
		@Override
		public void onPostExecute(ArrayList<Object> rollItems) {
			super.onPostExecute(rollItems);
			try {
				if (mAdsListener != null)
					mAdsListener.onAdsLoadFinished(mPosition, rollItems);
			} catch (Exception e) {
				Dorrivo.e(TAG, "onPostExecute", e);
			}
		}
	}

}

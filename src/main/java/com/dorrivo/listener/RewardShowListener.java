package com.dorrivo.listener;

import com.dorrivo.model.AdsData2;
import com.dorrivo.model.ads.RewardAd;

/**
 * Only the Dorrivo reward callback gets a RewardAd. The other sources get AdsData2.
 */
public interface RewardShowListener {

	public void onDorrivoVideoRewardShow(RewardAd ads);
	
	public void onGoogleVideoRewardShow(AdsData2 ads);

	public void onFacebookVideoRewardShow(AdsData2 ads);

	public void onAdColonyVideoRewardShow(AdsData2 ads);

	public void onEmptyAdsToShow();
}

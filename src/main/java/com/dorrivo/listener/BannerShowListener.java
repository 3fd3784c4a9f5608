package com.dorrivo.listener;

import com.dorrivo.model.AdsData;
import com.dorrivo.model.AdsData2;
import com.dorrivo.serialize.AdsSerializer;

/**
 * Dorrivo formats receive an AdsSerializer. The other sources receive AdsData2, except the Facebook
 * video callback, which receives AdsData.
 */
public interface BannerShowListener {
	
	public void onDFPBannerShow(AdsData2 ads);

	public void onAdMobBannerShow(AdsData2 ads);

	public void onDorrivoBannerShow(AdsSerializer ads);
	
	public void onDorrivoVideoBannerShow(AdsSerializer ads);
	
	public void onDorrivoAudioBannerShow(AdsSerializer ads);
	
	public void onDorrivoHtmlBannerShow(AdsSerializer ads);
	
	public void onDorrivoEndCardBannerShow(AdsSerializer ads);
	
	public void onDorrivoRichBannerShow(AdsSerializer ads);
	
	public void onFacebookBannerShow(AdsData2 ads);
	
	public void onFacebookVideoBannerShow(AdsData ads);

	public void onCriteoBannerShow(AdsData2 ads);

	public void onEmptyAdsToShow();
}

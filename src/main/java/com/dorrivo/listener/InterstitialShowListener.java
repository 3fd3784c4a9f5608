package com.dorrivo.listener;

import com.dorrivo.model.AdsData2;
import com.dorrivo.serialize.InterstitialAd2;

/**
 * Each Dorrivo interstitial format receives an InterstitialAd2, and each other source receives
 * AdsData2. onEmptyAdsToShow covers the case where no ad is available.
 */
public interface InterstitialShowListener {
	
	public void onDFPInterstitialShow(AdsData2 ads);
	
	public void onAdMobInterstitialShow(AdsData2 ads);

    public void onDorrivoInterstitialShow(InterstitialAd2 ads);

    public void onDorrivoVideoInterstitialShow(InterstitialAd2 ads);

    public void onDorrivoAudioInterstitialShow(InterstitialAd2 ads);

    public void onDorrivoHtmlInterstitialShow(InterstitialAd2 ads);

    public void onDorrivoEndCardInterstitialShow(InterstitialAd2 ads);

    public void onDorrivoRichInterstitialShow(InterstitialAd2 ads);

    public void onCriteoInterstitialShow(AdsData2 ads);

    public void onFacebookInterstitialShow(AdsData2 ads);

    public void onAdColonyInterstitialShow(AdsData2 ads);

    public void onEmptyAdsToShow();
}

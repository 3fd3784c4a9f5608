/*
 * Gives empty default callbacks for ad events, so a subclass overrides only the ones it needs.
 */
package com.dorrivo.ads;

public class ZAdsListener {
	
	public void onAdsLoadFinished() {}
	
	public void onAdsLoadFailed(int errorCode) {}
	
	public void onAdsOpened() {}
	
	public void onAdsInteracted() {}
	
	public void onAdsClosed() {}
	
	/**
	 * The base version ignores the content and returns false.
	 */
	public boolean onAdsContentHandler(String content) { return false; }
	
	
	public void onAdsVideoStage(ZAdsVideoStage stage) {}
	
	public void onAdsRewarded(Object rewardItem, String message) {}
	
	
	public void onAdsAudioStage(ZAdsAudioStage stage) {}
	
}

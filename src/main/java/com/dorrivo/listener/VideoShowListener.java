/*
 * Receives a video ad as AdsData from one of three sources, or an empty-inventory signal.
 */
package com.dorrivo.listener;

import com.dorrivo.model.AdsData;

public interface VideoShowListener {
	
	public void onDorrivoVideoShow(AdsData ads);

	public void onIMAVideoShow(AdsData ads);

	public void onFacebookVideoShow(AdsData ads);

	public void onEmptyAdsToShow();
}

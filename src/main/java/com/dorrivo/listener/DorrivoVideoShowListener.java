/*
 * Hands over an AdsData video ad to show, or signals none is available.
 */
package com.dorrivo.listener;

import com.dorrivo.model.AdsData;

public interface DorrivoVideoShowListener {
	
	public void onDorrivoVideoShow(AdsData ads);
	
	public void onEmptyAdsToShow();
}

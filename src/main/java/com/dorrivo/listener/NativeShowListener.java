package com.dorrivo.listener;

import com.dorrivo.model.AdsData;
import com.dorrivo.model.AdsData2;

/**
 * The Dorrivo callback gets AdsData and the Facebook one gets AdsData2.
 */
public interface NativeShowListener {
	
	public void onDorrivoNativeShow(AdsData ads);
	
	public void onFacebookNativeShow(AdsData2 ads);

	public void onEmptyAdsToShow();
}

/*
 * Signals whether an ad load finished or failed with an integer error code.
 */
package com.dorrivo.listener;

public interface AdsLoadListener {
	
	public void onAdsLoadFinished();
	
	public void onAdsLoadFailed(int errorCode);

}

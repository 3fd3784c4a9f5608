/*
 * Listener base class with no-op defaults, so callers override only what they need;
 * onAdsContentHandler returns false.
 */
package com.dorrivo.ads.videoroll;

import java.util.ArrayList;

public class ZAdsVideoRollListener {

	public boolean onAdsContentHandler(String data) {
		return false;
	}

	public void onAdsLoadFailed(int messageCode) {

	}

	public void onAdsLoadFinished(ZAdsVideoRollPosition position, ArrayList<Object> rollItems) {

	}

}

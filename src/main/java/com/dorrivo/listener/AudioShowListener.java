/*
 * Delivers an AdsData audio ad to show, or signals none is available.
 */
package com.dorrivo.listener;

import com.dorrivo.model.AdsData;

public interface AudioShowListener {
	
	 public void onDorrivoAudioShow(AdsData ads);

	 public void onEmptyAdsToShow();
}

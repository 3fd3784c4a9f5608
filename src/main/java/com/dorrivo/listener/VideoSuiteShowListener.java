/*
 * Delivers an ItemLists batch of video suite ads, or signals there are none to show.
 */
package com.dorrivo.listener;

import com.dorrivo.model.ItemLists;

public interface VideoSuiteShowListener {

	public void onVideoSuiteAdsShow(ItemLists ads);
	
	public void onEmptyAdsToShow();
	
}

/*
 * Callbacks for VAST playback: a parsed VastModel on load, then error, click, impression and
 * tracking events, each carrying its list of tracking strings.
 */
package com.dorrivo.listener;

import java.util.List;

import unnamed.VastTrackingEvent;
import unnamed.VastModel;

public interface VastListener {

	public void onVastLoadFinished(final VastModel vastModel);

	public void onVastError(final String name, final List<String> tracking);

	public void onVastClick(final String name, final List<String> tracking);

	public void onVastImpression(final List<String> tracking);

	public void onVastEvent(final VastTrackingEvent event, final List<String> tracking);
}

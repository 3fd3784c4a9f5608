/*
 * Lists the stages an audio ad can report, from play modes through playback events to closing or
 * error.
 */
package com.dorrivo.ads;

public enum ZAdsAudioStage {
	CLICK_TO_PLAY,
	AUTO_PLAY,
	OPENED,
	STARTED,
	CLICKED,
	PAUSED,
	RESUMED,
	SKIPPED,
	COMPLETED,
	CLOSED,
	ERROR
}

/*
 * Shows a full-screen VAST video ad with a loading spinner, a skip countdown and a skip button,
 * and reports its lifecycle to a partner listener. The constructor builds only a black waiting
 * layer with a centered spinner. loadAdsPartner creates the VastListener and the ZVideoControl
 * once, puts the waiting layer on top of the video, and parses the VAST URL asynchronously before
 * handing the parsed model to the video control. playAdsPartner does nothing until loadAdsPartner
 * has created the control; it then starts playback, builds the skip panels and starts a
 * once-per-second watchdog. The watchdog reports failure when playback makes no progress for ten
 * ticks, and the duration callback swaps the countdown for the skip button.
 */
package com.dorrivo.ads.partner.videorollview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.partner.ZAdsPartnerRollAbstract;
import com.dorrivo.control.ZVideoControl;
import com.dorrivo.helper.AssetStorage;
import com.dorrivo.helper.IdGenerator;
import com.dorrivo.listener.VastListener;
import com.dorrivo.model.AdsData;
import com.dorrivo.verification.VerificationGroup;
import com.dorrivo.render.AdsRequestManager;
import com.dorrivo.render.ScreenSizeUtils;
import com.dorrivo.utils.AdsLayoutConstants;
import com.dorrivo.utils.AdsUtils;

import java.util.List;

import unnamed.VastLoader;
import unnamed.VastModel;
import unnamed.VastTrackingEvent;

public class ZAdsDorrivoRollView extends ZAdsPartnerRollAbstract {
	/**
	 * Sets the size of the default spinner, not of any skip element: the spinner's side is this
	 * fraction of the shorter screen side.
	 */
	private static final double SKIP_INFO_SCALE = 0.1;
	/**
	 * Number of one-second watchdog ticks without progress after which onFailed is reported.
	 */
	private static final int VIDEO_STUCK_LIMIT_IN_SECS = 10;

	private static final String TAG = ZAdsDorrivoRollView.class.getSimpleName();

	protected VastListener mAdsVastListener = null;
	/**
	 * View id given to the video control; the constructor makes sure it is nonzero.
	 */
	private int mAdsGenVideoId = 0;
    /**
     * Last playback second at which the watchdog saw progress; playAdsPartner resets it to 0.
     */
    private int mAdsLastProgressTime = 0;
    /**
     * Consecutive watchdog ticks without progress; it is reset when progress is seen and in
     * resumeAdsPartner.
     */
    private int mAdsStuckDuration = 0;
    private AdsData mAdsData = null;
	private Handler mAdsProgressHandler = null;
	private Runnable mAdsProgressRunnable = null;
	private RelativeLayout mWaitingLayout = null;
	private ZVideoControl mAdsVideoControl = null;
	private View mAdsCountDownPanel = null;
	private TextView mAdsCountDownText = null;
	private View mAdsSkipButtonPanel = null;
	/**
	 * Impression URLs saved when the VAST load finishes and sent when the start event arrives.
	 */
	private List<String> mAdsVastImpressionWaiting = null;
	/**
	 * Passed with every tracking and click-through request; setAdsContentId keeps it non-null.
	 */
	private String mAdsContentId = "";
	/**
	 * -1 means no custom spinner drawable; any value of 0 or less falls back to the tinted
	 * default.
	 */
	private int mAdsCustomProgressBarId = -1;
	/**
	 * Values of 0 or less for either size select the screen-based spinner size instead.
	 */
	private int mAdsCustomProgressWidthInPx = -1;
	private int mAdsCustomProgressHeightInPx = -1;

	/*
	* Public methods ***************************************************************************************************
	*/
	public ZAdsDorrivoRollView(Context context, AdsData adsData, int progressBarId, int progressW, int progressH) {
		super(context);
		
		mAdsData = adsData;
		// Whatever the caller set, skipping is forced on with a 5-second offset, and the caller's
		// AdsData object itself is changed.
		mAdsData.skipOffsetSeconds = 5;
		mAdsData.skipEnabled = true;
		mAdsCustomProgressBarId = progressBarId;
		mAdsCustomProgressWidthInPx = progressW;
		mAdsCustomProgressHeightInPx = progressH;
		mAdsGenVideoId = IdGenerator.generateId();
		// A generated id of 0 is replaced by 1111, so the video control always gets a nonzero id.
		mAdsGenVideoId = mAdsGenVideoId == 0 ? 1111 : mAdsGenVideoId;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AdsLayoutConstants.MATCH_PARENT, AdsLayoutConstants.MATCH_PARENT);
		setLayoutParams(params);
		setBackgroundColor(Color.BLACK);
		
		// The waiting layer is only built here; it is added to the view tree in loadAdsPartner,
		// after the video control, so that it covers the video.
		mWaitingLayout = new RelativeLayout(mAdsContext);
		mWaitingLayout.setLayoutParams(params);
		mWaitingLayout.setBackgroundColor(Color.BLACK);
		
		RelativeLayout.LayoutParams progressParams = null;
		// A custom size is used only when both dimensions are positive; otherwise the spinner is a
		// square.
		if(mAdsCustomProgressWidthInPx > 0 && mAdsCustomProgressHeightInPx > 0) {
			progressParams = new RelativeLayout.LayoutParams(mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
		} else {
			// For example, on a 1080x1920 screen the spinner is min(1080, 1920) * 0.1 = 108 px on
			// each side.
			int progressSize = (int) (Math.min(ScreenSizeUtils.getScreenWidth(mAdsContext), ScreenSizeUtils.getScreenHeight(mAdsContext)) * SKIP_INFO_SCALE);
			progressParams = new RelativeLayout.LayoutParams(progressSize, progressSize);
		}
		
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		ProgressBar progress = new ProgressBar(mAdsContext, null, android.R.attr.progressBarStyle);
		// A custom drawable replaces the spinner animation; without one, or if the lookup gives
		// null, the default spinner gets a fixed tint.
		if (mAdsCustomProgressBarId > 0) {
            Drawable customDrawable = getContext().getResources().getDrawable(mAdsCustomProgressBarId);
            if (customDrawable != null) {
                progress.setIndeterminateDrawable(customDrawable);
            } else {
            	progress.getIndeterminateDrawable().setColorFilter(0xff008fe5, PorterDuff.Mode.MULTIPLY);
            }
        } else {
        	progress.getIndeterminateDrawable().setColorFilter(0xff008fe5, PorterDuff.Mode.MULTIPLY);
        }

        progress.setLayoutParams(progressParams);
		mWaitingLayout.addView(progress);
	}

	/*
	* Private methods **************************************************************************************************
	*/
	private LinearLayout buildCountDownPanel() {
		// Builds the invisible "skip in N seconds" panel, adds it to this view, and stores its
		// text view in mAdsCountDownText as a side effect. It returns null if building throws.
		LinearLayout container = null;
		
		try {
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(AdsLayoutConstants.WRAP_CONTENT, AdsLayoutConstants.WRAP_CONTENT);
			// Uses the same placement rules as the skip panel, so the skip button later appears
			// exactly where the countdown was.
			containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			containerParams.setMargins(0, AdsUtils.dpToPx(mAdsContext, 0), -2, AdsUtils.dpToPx(mAdsContext, 10));
			
			GradientDrawable rectShape = new GradientDrawable();
			// The ARGB value gives a partly transparent black backing.
			rectShape.setColor(Color.parseColor("#90000000"));
			
			container = new LinearLayout(mAdsContext);
			container.setLayoutParams(containerParams);
			// The panel starts hidden; onCurrentDuration shows it on the first progress callback.
			container.setVisibility(LinearLayout.INVISIBLE);
			container.setOrientation(LinearLayout.HORIZONTAL);
			// setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				 container.setBackground(rectShape);
			} else {
			     container.setBackgroundDrawable(rectShape);
			}
			
			LinearLayout.LayoutParams timerParams = new LinearLayout.LayoutParams(AdsLayoutConstants.WRAP_CONTENT, AdsLayoutConstants.WRAP_CONTENT);
			mAdsCountDownText = new TextView(mAdsContext);
			mAdsCountDownText.bringToFront();
			mAdsCountDownText.setId(IdGenerator.generateId());
			mAdsCountDownText.setLayoutParams(timerParams);
			mAdsCountDownText.setTextColor(Color.WHITE);
			mAdsCountDownText.setPadding(AdsUtils.dpToPx(mAdsContext, 8), AdsUtils.dpToPx(mAdsContext, 8), AdsUtils.dpToPx(mAdsContext, 8), AdsUtils.dpToPx(mAdsContext, 8));
			container.addView(mAdsCountDownText, timerParams);
			
			addView(container, containerParams);
		} catch (Exception ignored) {}
		
		return container;
	}
	
	/**
	 * Builds the hidden skip panel from a label and an optional icon and adds it to this view. It
	 * returns null if building throws.
	 */
	private LinearLayout buildSkipButtonPanel() {
		LinearLayout container = null;
		
		try {
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(AdsLayoutConstants.WRAP_CONTENT, AdsLayoutConstants.WRAP_CONTENT);
			containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			containerParams.setMargins(0, AdsUtils.dpToPx(mAdsContext, 0), -2, AdsUtils.dpToPx(mAdsContext, 10));
			
			GradientDrawable rectShape = new GradientDrawable();
			rectShape.setColor(Color.parseColor("#90000000"));
			
			container = new LinearLayout(mAdsContext);
			container.setLayoutParams(containerParams);
			container.setVisibility(LinearLayout.INVISIBLE);
			container.setOrientation(LinearLayout.HORIZONTAL);
			if (Build.VERSION.SDK_INT >= 16) {
				 container.setBackground(rectShape);
			} else {
			     container.setBackgroundDrawable(rectShape);
			}
			
			//build button
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(AdsLayoutConstants.WRAP_CONTENT, AdsLayoutConstants.WRAP_CONTENT);
			TextView button = new TextView(mAdsContext);
			button.bringToFront();
			button.setId(IdGenerator.generateId());
			button.setLayoutParams(buttonParams);
			button.setTextColor(Color.WHITE);
			button.setPadding(AdsUtils.dpToPx(mAdsContext, 8), AdsUtils.dpToPx(mAdsContext, 8), AdsUtils.dpToPx(mAdsContext, 8), AdsUtils.dpToPx(mAdsContext, 8));
			button.setText("Bỏ qua");
			
			// The listener sits on the whole panel rather than on the label, so a tap on the icon
			// or padding also skips.
			container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(mAdsVideoControl != null) {
							// The watchdog is stopped before the video so that it can no longer
							// report failure, and the skip is then reported as onCompleted.
							// Nothing happens if the video control is gone.
							stopAllCounter();
							mAdsVideoControl.stop();
							
							if(mAdsPartnerListener != null) {
								mAdsPartnerListener.onCompleted();
							}
						}
					} catch (Exception ignored) {}
				}
			});
			container.addView(button, buttonParams);
			
			//brand
			Drawable brandDrawable = null;
			try {
				// The icon is read from the asset storage directory; if the file is missing or
				// unreadable, the panel holds only the label.
				brandDrawable = Drawable.createFromPath(AssetStorage.getInstance().getResourceDir() + "ic_skip.png");
			} catch (Exception ignored) {}
			
			if(brandDrawable != null) {
				LinearLayout.LayoutParams brandParams = new LinearLayout.LayoutParams(AdsUtils.dpToPx(mAdsContext, 16), AdsUtils.dpToPx(mAdsContext, 16));
				brandParams.gravity = Gravity.CENTER_VERTICAL;
				brandParams.setMargins(0, 0, AdsUtils.dpToPx(mAdsContext, 8), 0);
				ImageView brandView = new ImageView(mAdsContext);
				brandView.setLayoutParams(brandParams);
				brandView.setImageDrawable(brandDrawable);
				container.addView(brandView, brandParams);
			}
			
			//addView
			addView(container, containerParams);
		} catch (Exception ignored) {}
		
		return container;
	}
	
	/**
	 * Sends the impression URLs saved at load time; onVastEvent calls it on the start event, so
	 * impressions are tracked only once playback begins.
	 */
	private void checkIfHaveImpression() {
		try {
			if(mAdsVastImpressionWaiting != null && mAdsVastImpressionWaiting.size() != 0) {
				AdsRequestManager.getInstance().sendTrackingUrls(mAdsVastImpressionWaiting, mAdsContentId);
			}
		} catch (Exception e) {
			Dorrivo.e(TAG, "checkIfHaveImpression", e);
		}
	}
	
	/**
	 * Schedules the single watchdog runnable one second ahead and removes any pending copy first,
	 * so at most one tick is queued. Each tick that stays under the limit calls this method again,
	 * which keeps the chain going.
	 */
	private void startProgressCounter() {
        try {
            if (mAdsProgressHandler == null) {
                mAdsProgressHandler = new Handler();
            } else {
            	if (mAdsProgressRunnable != null) {
            		mAdsProgressHandler.removeCallbacks(mAdsProgressRunnable);
            	}
            }

            if (mAdsProgressRunnable == null) {
            	mAdsProgressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Counts the seconds in which playback made no progress
                        if(mAdsVideoControl == null) {
                        	mAdsStuckDuration++;
                        } else {
                        	// Progress is judged only while playing or still at second 0; a pause
                        	// at a later second neither adds to nor resets the count.
                        	if(mAdsVideoControl.isPlaying()
            			    || mAdsVideoControl.getCurrentTimeInSecond() == 0
                            ) {
	                            int progress = mAdsVideoControl.getCurrentTimeInSecond();
	                            Dorrivo.d(TAG, "Video progress: " + String.valueOf(progress));
	                            
	                            // Example: at second 3 with mAdsLastProgressTime 3, the count
	                            // rises by one; at second 4 it resets to 0 and 4 is recorded.
	                            if(progress <= mAdsLastProgressTime &&
	                              (mAdsVideoControl.isPlaying() || mAdsVideoControl.getCurrentTimeInSecond() == 0)) {
	                            	mAdsStuckDuration++;
	                            } else {
	                            	mAdsStuckDuration = 0;
	                            	mAdsLastProgressTime = progress;
	                            }
                        	}
                        }
                        
                        Dorrivo.d(TAG, "Video stuck in (secs): " + mAdsStuckDuration);
                        // Reaching the limit ends the chain, because no new tick is posted; after
                        // ten ticks stuck at one second, onFailed fires once. Without a partner
                        // listener the chain also just stops.
                        if (mAdsStuckDuration >= VIDEO_STUCK_LIMIT_IN_SECS &&
                           (mAdsVideoControl.isPlaying() || mAdsVideoControl.getCurrentTimeInSecond() == 0)) {
                            if(mAdsPartnerListener != null) {
                            	Dorrivo.p(TAG, "Video stuck too long: " + mAdsStuckDuration);
                            	mAdsPartnerListener.onFailed();
                            }
                        } else {
                        	startProgressCounter();
                        }
                    }
                };
            }

            // The first check runs one second after playback starts, or after the previous tick.
            mAdsProgressHandler.postDelayed(mAdsProgressRunnable, 1000);
        } catch (Exception e) {
        	Dorrivo.e(TAG, "startProgressCounter", e);
        }
    }
	
	/**
	 * Clears both the handler and the runnable, so the next startProgressCounter call builds fresh
	 * ones.
	 */
	private void stopAllCounter() {
        try {
            if (mAdsProgressHandler != null && mAdsProgressRunnable != null) {
            	mAdsProgressHandler.removeCallbacks(mAdsProgressRunnable);
            }
            
            mAdsProgressHandler = null;
            mAdsProgressRunnable = null;
        } catch (Exception e) {
            Dorrivo.e(TAG, "stopAllCounter", e);
        }
    }

	/**
	 * Stops and releases the video control only while it is playing; a paused control stays
	 * referenced. The watchdog is stopped in every case.
	 */
	@Override
	public void dismissAdsPartner() {
		try {
			if(mAdsVideoControl != null) {
				if(mAdsVideoControl.isPlaying()) {
					mAdsVideoControl.pause();
					mAdsVideoControl.stop();
					mAdsVideoControl = null;
				}
			}
			
			stopAllCounter();
			// Clearing the listener makes the next loadAdsPartner call create a new one.
			mAdsVastListener = null;
		} catch (Exception ignored) {}
	}
	
	public String getAdsContentId() {
		String result = "";
		
		try {
			result = mAdsContentId;
		} catch (Exception ignored) {}
		
		return result;
	}

	@Override
	public void loadAdsPartner() {
		// The VastListener is created once and reused across load calls; it is the channel through
		// which the video control reports VAST progress.
		try {
			if (mAdsVastListener == null) {
				mAdsVastListener = new VastListener() {
					
					@Override
					public void onVastLoadFinished(VastModel vastModel) {
						try {
							Dorrivo.d(TAG, "onVastLoadFinished");
							
							if(mAdsPartnerListener != null) {
								mAdsPartnerListener.onLoaded();
							}
							
							// Impressions are only stored here; they go out on the start event.
							mAdsVastImpressionWaiting = vastModel.getImpressions();
						} catch (Exception e) {
							Dorrivo.e(TAG, "onVastLoadFinished", e);
						}
					}
					
					@Override
					public void onVastImpression(List<String> impressionList) {
						try {
							Dorrivo.d(TAG, "onVastImpression");
							
							if(impressionList != null && impressionList.size() != 0) {
			            		AdsRequestManager.getInstance().sendTrackingUrls(impressionList, mAdsContentId);
			            	}
						} catch (Exception e) {
							Dorrivo.e(TAG, "onVastImpression", e);
						}
					}
					
					@Override
					public void onVastError(String message, List<String> errorList) {
						try {
							Dorrivo.d(TAG, "onVastError");
							
							// The watchdog is stopped first so that a stuck timeout cannot send a
							// second onFailed after this error.
							stopAllCounter();
							
							if(mAdsPartnerListener != null) {
								mAdsPartnerListener.onFailed();
							}
							
							// Error URLs are sent together with the error message, and only when
							// the list is non-empty.
							if(errorList != null && errorList.size() != 0) {
			            		AdsRequestManager.getInstance().sendErrorUrls(message, errorList);
			            	}
						} catch (Exception e) {
							Dorrivo.e(TAG, "onVastError", e);
						}
					}
					
					@Override
					public void onVastEvent(VastTrackingEvent trackingEvent, List<String> events) {
						Dorrivo.d(TAG, "onVastEvent: " + String.valueOf(trackingEvent));
						
						try {
							// On start, the saved impressions are sent before that event's own
							// tracking URLs.
							if(trackingEvent == VastTrackingEvent.start) {
								checkIfHaveImpression();
							}
							
							if(events != null && events.size() != 0) {
								AdsRequestManager.getInstance().sendTrackingUrls(events, mAdsContentId);
							}
							
							// The complete event ends the watchdog and reports completion, just as
							// a skip does.
							if(trackingEvent == VastTrackingEvent.complete) {
								stopAllCounter();
								
								if(mAdsPartnerListener != null) {
									mAdsPartnerListener.onCompleted();
								}
							}
						} catch (Exception e) {
							Dorrivo.e(TAG, "onVastEvent", e);
						}
					}
					
					@Override
					public void onVastClick(String clickThrough, List<String> clickTracking) {
						try {
							Dorrivo.d(TAG, "onVastClick");
							
							// Click-tracking URLs are sent before the click-through is opened;
							// onClicked is reported even when there is no click-through URL.
							if(clickTracking != null && clickTracking.size() != 0) {
								AdsRequestManager.getInstance().sendTrackingUrls(clickTracking, mAdsContentId);
							}
			            	
			            	if(clickThrough != null && clickThrough.length() != 0) {
			            		AdsRequestManager.getInstance().openClickThrough(mAdsData, clickThrough, mAdsContentId);
			            	}
			            	
			            	if(mAdsPartnerListener != null) {
								mAdsPartnerListener.onClicked();
							}
						} catch (Exception e) {
							Dorrivo.e(TAG, "onVastClick", e);
						}
					}
				};
			}
			
			// The video control and its views are built only on the first load; later loads only
			// parse the VAST URL again.
			if(mAdsVideoControl == null) {
				RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(AdsLayoutConstants.MATCH_PARENT, AdsLayoutConstants.MATCH_PARENT);
				videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				mAdsVideoControl = new ZVideoControl(mAdsContext, mAdsVastListener);
				mAdsVideoControl.setId(mAdsGenVideoId);
				// The control's own click handling, timer and sound icon are turned off, and sound
				// is on; this view draws its own skip UI.
				mAdsVideoControl.setClickEnable(false);
		        mAdsVideoControl.setTimerVisible(false);
		        mAdsVideoControl.setSoundIconVisible(false);
		        mAdsVideoControl.setSoundOn(true);
		        mAdsVideoControl.setProgressBarIndeterminateDrawableId(mAdsCustomProgressBarId);
		        mAdsVideoControl.setProgressBarSize(mAdsCustomProgressWidthInPx, mAdsCustomProgressHeightInPx);
		        mAdsVideoControl.setListener(new ZVideoControl.OnDurationListener() {
					
					@Override
					public void onCurrentDuration(int currentInSecond, int totalInSecond) {
						// The first duration callback means playback has started, so the waiting
						// layer is removed and dropped once.
						if(mWaitingLayout != null) {
							removeView(mWaitingLayout);
							mWaitingLayout = null;
						}
						
						// Example with offset 5: at second 2 the countdown shows 3 seconds left;
						// from second 5 the countdown is hidden and dropped, and the skip panel is
						// shown.
						if(mAdsData.skipEnabled && mAdsData.skipOffsetSeconds > 0) {
							if(currentInSecond >= mAdsData.skipOffsetSeconds) {
								if(mAdsCountDownPanel != null &&
								   mAdsCountDownPanel.getVisibility() == View.VISIBLE) {
									mAdsCountDownPanel.setVisibility(View.INVISIBLE);
									mAdsCountDownPanel = null;
								}
								
								if(mAdsSkipButtonPanel != null) {
									if(mAdsSkipButtonPanel.getVisibility() != View.VISIBLE) {
										mAdsSkipButtonPanel.setVisibility(View.VISIBLE);
									}
								}
							} else {
								if(mAdsCountDownPanel != null) {
									mAdsCountDownPanel.setVisibility(View.VISIBLE);
									String text = String.format("Bỏ qua sau %d giây", mAdsData.skipOffsetSeconds - currentInSecond);
									mAdsCountDownText.setText(text);
								}
							}
						}
					}
				});
		        mAdsVideoControl.setLayoutParams(videoParams);
		        
		        addView(mAdsVideoControl, videoParams);
		        // Added after the video control so that it is drawn on top until onCurrentDuration
		        // removes it.
		        if(mWaitingLayout != null) {
		        	addView(mWaitingLayout);
		        }
			}
			
			// Runs on every load call. A parse error, a model that is missing or unavailable, an
			// empty media URL or any exception all end in onFailed.
			VastLoader.getInstance().parseAsync(mAdsData.vastUrl, new VastLoader.ParseListener() {
				
				@Override
				public void onError(int errorCode) {
					try {
						if(mAdsPartnerListener != null) {
							mAdsPartnerListener.onFailed();
						}
					} catch (Exception ignored) {}
				}
				
				@Override
				public void onCompleted(VastModel vastModel) {
					try {
						// Stores the parsed model on the shared AdsData inside a new
						// VerificationGroup, replacing any earlier one.
						mAdsData.verificationGroup = new VerificationGroup();
						mAdsData.verificationGroup.adVerification = vastModel;
						
						if(mAdsData.verificationGroup.adVerification != null &&
						   mAdsData.verificationGroup.adVerification.isAvailable(mAdsContext)) {
							
		                	String mediaUrl = mAdsData.verificationGroup.adVerification.getMediaSource(mAdsContext).value;
		                	if(mediaUrl != null && mediaUrl.length() != 0) {
		                		// Only a model with a non-empty media URL reaches the video
		                		// control.
		                		mAdsVideoControl.setVastModel(mAdsData.verificationGroup.adVerification);
		                	} else {
		                		if(mAdsPartnerListener != null) {
									mAdsPartnerListener.onFailed();
								}
		                	}
		                } else {
		                	if(mAdsPartnerListener != null) {
								mAdsPartnerListener.onFailed();
							}
		                }
					} catch (Exception e) {
						if(mAdsPartnerListener != null) {
							mAdsPartnerListener.onFailed();
						}
					}
				}
			});
		} catch (Exception ignored) {}
	}
	
	@Override
	public void pauseAdsPartner() {
		try {
			if(mAdsVideoControl != null) {
				mAdsVideoControl.pause();
			}
		} catch (Exception ignored) {}
	}
	
	@Override
	public void playAdsPartner() {
		try {
			if(mAdsVideoControl != null) {
			    if(mAdsPartnerListener != null) {
					mAdsPartnerListener.onStarted();
				}
				
				mAdsVideoControl.play();
				
				// The panels are built only once; since the countdown field is cleared when the
				// skip offset is reached, a later call can build a new countdown panel.
				if(mAdsData.skipEnabled && mAdsData.skipOffsetSeconds > 0) {
					if(mAdsCountDownPanel == null) {
						mAdsCountDownPanel = buildCountDownPanel();
						String text = String.format("Bỏ qua sau %d giây", mAdsData.skipOffsetSeconds);
						mAdsCountDownText.setText(text);
					}
					
					if(mAdsSkipButtonPanel == null) {
						mAdsSkipButtonPanel = buildSkipButtonPanel();
					}
				}
				
				// The watchdog starts from second 0 on each play call, but the stuck count is not
				// reset here.
				mAdsLastProgressTime = 0;
				startProgressCounter();		
			}
		} catch (Exception e) {
			Dorrivo.e(TAG, "playAdsPartner", e);
		}
	}
	
	@Override
	public void resumeAdsPartner() {
		try {
			if(mAdsVideoControl != null) {
				mAdsVideoControl.play();
				mAdsStuckDuration = 0;
			}
		} catch (Exception ignored) {}
	}
	
	public void setAdsContentId(String contentId) {
		try {
			// A null id becomes an empty string, so tracking calls always receive a non-null id.
			mAdsContentId = contentId != null ? contentId : "";
		} catch (Exception ignored) {}
	}
}

/*
 * Builds a native ad request for Google Ad Manager, accepts whichever of three native formats is
 * returned, and shows it as an HTML template inside a WebView. loadAdsPartner sets up the request
 * from the partner info, content URL and targeting bundle, then starts a timeout that every SDK
 * callback cancels. When an ad arrives, loadAdsFormatView checks its required assets and copies
 * them into raw ad data. That data selects and fills the template, which is wrapped in the SDK's
 * matching native ad view so the SDK can record clicks. The format fields and views kept here are
 * released by destroyAdsPartner.
 */
package com.dorrivo.ads.partner.banner;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrivo.Dorrivo;
import com.dorrivo.ads.ZAdsBannerSize;
import com.dorrivo.ads.partner.ZAdsPartnerBannerAbstract;
import com.dorrivo.format.AdsTextFormatter;
import com.dorrivo.model.AdsPartnerInfo;
import com.dorrivo.model.AdsRawData;
import com.dorrivo.model.info.AdsRenderInfo;
import com.dorrivo.model.serialize.AdsData;
import com.dorrivo.render.AdsConstants;
import com.dorrivo.render.AppResourceIds;
import com.dorrivo.render.RenderInfoProvider;
import com.dorrivo.ui.AdsLayoutConstants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public final class ZAdsGoogleDFPNativeBanner extends ZAdsPartnerBannerAbstract
{
	private static final String TAG = ZAdsGoogleDFPNativeBanner.class.getSimpleName();
	// -- Base
	private RelativeLayout mRootLayout = null;
	/**
	 * Transparent overlay stacked above the web view; it is registered as the call-to-action view,
	 * so taps over the banner reach the SDK rather than the HTML.
	 */
	private LinearLayout mClickLayout = null;
	/**
	 * Passed to the request as its content URL when non-null.
	 */
	private String mAdsContentUrl = null;
	/**
	 * Each String entry becomes a request keyword; entries whose value is not a String are
	 * skipped.
	 */
	private Bundle mAdsTargeting = null;
	/**
	 * When false, the Mobile Ads SDK is muted app-wide before loading; nothing here unmutes it
	 * when sound is on.
	 */
	private boolean mAdsSoundOn = true;
	private ZAdsBannerSize mAdsSize = null;
	/**
	 * Supplies the ad unit id, eCPM, location, impression URL and partner data that are copied
	 * into the request and the raw ad data.
	 */
	private AdsPartnerInfo mGoogle = null;
	/**
	 * Built from the ad's assets; its render.html is the template loaded into the web view.
	 */
	private AdsData mAdsData = null;
	// -- Form Format
	private NativeAppInstallAd mAppInstallAd = null;
	private NativeContentAd mContentAd = null;
	private UnifiedNativeAd mUnifiedAd = null;
	// -- Ad View
	private NativeAppInstallAdView mInstallAppAdView = null;
	private NativeContentAdView mContentAdView = null;
	private UnifiedNativeAdView mUnifiedAdView = null;

	/**
	 * Chooses which ad's assets are read, which assets are required and which SDK ad view wraps
	 * the banner.
	 */
	enum AdvanceAdFormat {
		INSTALL_AD, CONTENT_AD, UNIFIED_AD
	}

	/**
	 * Only stores configuration and creates the root layout; the request is not sent until
	 * loadAdsPartner. A width or height of zero or less later falls back to match-parent sizing.
	 */
	@SuppressWarnings("WeakerAccess")
	public ZAdsGoogleDFPNativeBanner(Context context, ZAdsBannerSize adsSize, int adsWidth, int adsHeight, boolean adsSound, AdsPartnerInfo data, String adsContentUrl, Bundle adsTargeting) {
		super(context);
		try {
			mAdsWidth = adsWidth;
			mAdsHeight = adsHeight;
			mAdsSoundOn = adsSound;
			mAdsSize = adsSize;
			mGoogle = data;
			mAdsContentUrl = adsContentUrl;
			mAdsTargeting = adsTargeting;
			mRootLayout = new RelativeLayout(context);
			mRootLayout.setLayoutParams(new RelativeLayout.LayoutParams(AdsLayoutConstants.MATCH_PARENT, AdsLayoutConstants.MATCH_PARENT));
		} catch (Exception e) {
		}
	}

	@Override
	public final void loadAdsPartner() {
		// Any exception while building or sending the request is logged and reported to the
		// listener as a render error.
		try {
			// -- Set Mute
			try {
				if (!this.mAdsSoundOn) {
					MobileAds.initialize(mAdsContext);
					MobileAds.setAppMuted(true);
				}
			} catch (Exception e) {
                Dorrivo.e(TAG, "loadAdsPartner", e);
			}
			// One loader is registered for unified, app-install and content ads, so the callback
			// that fires depends on the format the server returns.
			final AdLoader adLoader = new AdLoader.Builder(getContext(), mGoogle.adUnitId)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // The timeout from the end of loadAdsPartner is cancelled first, so it
                            // cannot report a failure for an ad that has already arrived.
                            stopTimeoutTask();
                            mUnifiedAd = unifiedNativeAd;
                            loadAdsFormatView(AdvanceAdFormat.UNIFIED_AD);
                        }
                    }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
						@Override
						public void onAppInstallAdLoaded(final NativeAppInstallAd appInstallAd) {
							try {
								stopTimeoutTask();
								mAppInstallAd = appInstallAd;
								loadAdsFormatView(AdvanceAdFormat.INSTALL_AD);
							} catch (Exception e) {
							}
						}
					}).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
						@Override
						public void onContentAdLoaded(final NativeContentAd contentAd) {
							try {
								stopTimeoutTask();
								mContentAd = contentAd;
								loadAdsFormatView(AdvanceAdFormat.CONTENT_AD);
							} catch (Exception e) {
							}
						}
					}).withAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							try {
								if (mAdsListener != null) {
									mAdsListener.onClosed();
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							// A failed load also cancels the timeout, so the listener gets a
							// single failure rather than a second one when the timer expires.
							try {
								stopTimeoutTask();
								if (mAdsListener != null) {
									// -- 3 means no fill
									if (3 == errorCode) {
										mAdsListener.onFailed(AdsConstants.ErrorType.AD_NO_FILL_ERROR);
									} else {
										mAdsListener.onFailed(AdsConstants.ErrorType.AD_RENDER_ERROR);
									}
								}
								Dorrivo.e(TAG, "Load ad error with ad unit " + mGoogle.adUnitId);
							} catch (Exception e) {
							}
						}

						@Override
						public void onAdLeftApplication() {
							// Leaving the application is reported as a click, because the tap on
							// the call-to-action overlay is what opens the advertiser's
							// destination outside the app.
							super.onAdLeftApplication();
							try {
								stopTimeoutTask();
								if (mAdsListener != null) {
									mAdsListener.onClicked();
								}
							} catch (Exception e) {
							}
						}
					}).withNativeAdOptions(new NativeAdOptions.Builder()
							.setReturnUrlsForImageAssets(true)
							.setImageOrientation(0)
							.setRequestMultipleImages(true).build()
					).build();
			PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
			// The eCPM goes out as custom targeting key c_ecpm only when it has non-blank text; "
			// " is skipped.
			if (mGoogle != null && mGoogle.ecpm != null && mGoogle.ecpm.trim().length() != 0) {
				builder.addCustomTargeting("c_ecpm", mGoogle.ecpm);
			}
			// A coordinate of exactly zero counts as unset, so latitude 0 with longitude 10 sends
			// no location.
			if (mGoogle != null && mGoogle.latitude != 0 && mGoogle.longitude != 0) {
				try {
					Location location = new Location("vi");
					location.setLatitude(mGoogle.latitude);
					location.setLongitude(mGoogle.longitude);
					builder.setLocation(location);
				} catch (Exception e) {
				}
			}
			try {
				if (mAdsContentUrl != null) {
					builder.setContentUrl(mAdsContentUrl);
				}
				if (mAdsTargeting != null) {
					// Each entry becomes a single keyword in the form key, colon, space, value;
					// for example sport mapped to tennis becomes "sport: tennis".
					for (String key: mAdsTargeting.keySet()) {
						String value = mAdsTargeting.getString(key);
						if (value != null) {
							builder.addKeyword(key + ": " + value);
						}
					}
				}
			} catch (Exception e) {
			}
			// -- Load Ads
			adLoader.loadAd(builder.build());
			// The timer starts only after the request is sent, and it uses the shared retry delay
			// as its timeout.
			startTimeoutTask(AdsConstants.AdsConfig.retryDelayMs);
		} catch (Exception e) {
			Dorrivo.e(TAG, "loadAdsPartner", e);
			if (mAdsListener != null) {
				mAdsListener.onFailed(AdsConstants.ErrorType.AD_RENDER_ERROR);
			}
		}
	}

	/**
	 * Runs from a load callback: it validates the assets, maps them to AdsRawData, renders the
	 * template in a WebView and wraps it in the format's SDK ad view. Any exception is logged and
	 * reported as a render error.
	 */
	private void loadAdsFormatView(AdvanceAdFormat adFormat) {
		try {
			if (adFormat == AdvanceAdFormat.INSTALL_AD) {
				// An app-install ad needs an icon, at least one image and non-empty headline, body
				// and call to action; if any is missing, the failure is reported and no view is
				// built.
				if ((mAppInstallAd == null ||
						mAppInstallAd.getIcon() == null ||
						mAppInstallAd.getImages() == null || mAppInstallAd.getImages().size() == 0 ||
						mAppInstallAd.getHeadline() == null || mAppInstallAd.getHeadline().length() == 0 ||
						mAppInstallAd.getBody() == null || mAppInstallAd.getBody().length() == 0 ||
						mAppInstallAd.getCallToAction() == null || mAppInstallAd.getCallToAction().length() == 0)
						&& mAdsListener != null) {
					mAdsListener.onFailed(AdsConstants.ErrorType.AD_RENDER_ERROR);
					return;
				}
			} else if (adFormat == AdvanceAdFormat.CONTENT_AD) {
				// Content ads are checked the same way, except that the logo takes the place of
				// the icon.
				if ((mContentAd == null ||
						mContentAd.getLogo() == null ||
						mContentAd.getImages() == null || mContentAd.getImages().size() == 0 ||
						mContentAd.getHeadline() == null || mContentAd.getHeadline().length() == 0 ||
						mContentAd.getBody() == null || mContentAd.getBody().length() == 0 ||
						mContentAd.getCallToAction() == null || mContentAd.getCallToAction().length() == 0)
						&& mAdsListener != null) {
					mAdsListener.onFailed(AdsConstants.ErrorType.AD_RENDER_ERROR);
					return;
				}
			}  else if (adFormat == AdvanceAdFormat.UNIFIED_AD) {
				if ((mUnifiedAd == null ||
						mUnifiedAd.getIcon() == null ||
						mUnifiedAd.getImages() == null || mUnifiedAd.getImages().size() == 0 ||
						mUnifiedAd.getHeadline() == null || mUnifiedAd.getHeadline().length() == 0 ||
						mUnifiedAd.getBody() == null || mUnifiedAd.getBody().length() == 0 ||
						mUnifiedAd.getCallToAction() == null || mUnifiedAd.getCallToAction().length() == 0)
						&& mAdsListener != null) {
					mAdsListener.onFailed(AdsConstants.ErrorType.AD_RENDER_ERROR);
					return;
				}
			} else {
				// Reached only when adFormat is null, because the three enum values are all
				// handled above.
				if (mAdsListener != null) {
					mAdsListener.onFailed(AdsConstants.ErrorType.AD_RENDER_ERROR);
					return;
				}
			}
			// -- Merge info to ads data
			AdsRawData mAdsRawData = new AdsRawData();
			List<NativeAd.Image> mAdsImages = null;
			String headLine = null;
			String bodyText = null;
			String adsCTA = null;
			String iconUrl = null;
			if (adFormat == AdvanceAdFormat.INSTALL_AD) {
				if (mAppInstallAd.getIcon().getUri() != null) {
					iconUrl = mAppInstallAd.getIcon().getUri().toString();
				}
				mAdsImages = mAppInstallAd.getImages();
				// For the older formats the asset getters are turned into strings with toString,
				// while the unified ad's getters are passed straight to the formatter; each is
				// shortened according to the banner size.
				adsCTA = AdsTextFormatter.formatCallToAction(mAdsSize, mAppInstallAd.getCallToAction().toString());
				headLine = AdsTextFormatter.formatHeadline(mAdsSize, mAppInstallAd.getHeadline().toString());
				bodyText = AdsTextFormatter.formatBody(mAdsSize, mAppInstallAd.getBody().toString());
			} else if (adFormat == AdvanceAdFormat.CONTENT_AD) {
				if (mContentAd.getLogo().getUri() != null) {
					iconUrl = mContentAd.getLogo().getUri().toString();
				}
				mAdsImages = mContentAd.getImages();
				adsCTA = AdsTextFormatter.formatCallToAction(mAdsSize, mContentAd.getCallToAction().toString());
				headLine = AdsTextFormatter.formatHeadline(mAdsSize, mContentAd.getHeadline().toString());
				bodyText = AdsTextFormatter.formatBody(mAdsSize, mContentAd.getBody().toString());
			} else if (adFormat == AdvanceAdFormat.UNIFIED_AD) {
				if (mUnifiedAd.getIcon().getUri() != null) {
					iconUrl = mUnifiedAd.getIcon().getUri().toString();
				}
				mAdsImages = mUnifiedAd.getImages();
				adsCTA = AdsTextFormatter.formatCallToAction(mAdsSize, mUnifiedAd.getCallToAction());
				headLine = AdsTextFormatter.formatHeadline(mAdsSize, mUnifiedAd.getHeadline());
				bodyText = AdsTextFormatter.formatBody(mAdsSize, mUnifiedAd.getBody());
			}
			// Holds exactly four image slots; slots past the returned list, or whose URI fails,
			// become empty strings. For example, two images give u0, u1, "", "". Slot 0 is the
			// banner and main image, and slots 1 to 3 become extra images.
			String[] adsImageLink = new String [4];
			for (int i = 0; i < adsImageLink.length; i++) {
				if (i < mAdsImages.size()) {
					try {
						adsImageLink[i] = mAdsImages.get(i).getUri().toString();
					} catch (Exception e) {
					}
				}
				if (adsImageLink[i] == null) {
					adsImageLink[i] = "";
				}
			}
			if (iconUrl == null) {
				iconUrl = "";
			}
			mAdsRawData.title = headLine;
			mAdsRawData.callToAction = adsCTA;
			mAdsRawData.summary = bodyText;
			mAdsRawData.subtitle = bodyText;
			mAdsRawData.headline = headLine;
			mAdsRawData.detail = bodyText;
			mAdsRawData.content = bodyText;
			// This type string and the banner size together select the render info used to build
			// the ad data.
			mAdsRawData.adType = "admob";
			mAdsRawData.bannerUrl = adsImageLink[0];
			mAdsRawData.imageUrl = adsImageLink[0];
			mAdsRawData.iconUrl = iconUrl;
			mAdsRawData.description = bodyText;
			mAdsRawData.swipeUrl = null;
			mAdsRawData.swipeData = null;
            mAdsRawData.partnerData = mGoogle.partnerData;
            mAdsRawData.partnerExtra = mGoogle.partnerExtra;
			ArrayList<String> dadImpr = new ArrayList<>();
			// The impression list always holds exactly one entry, the partner's impression URL.
			dadImpr.add(mGoogle.impressionUrl);
			mAdsRawData.impressionUrls = dadImpr;
			AdsRenderInfo mAdsRenderInfo = RenderInfoProvider.getInstance().getRenderInfo(ZAdsBannerSize.toString(mAdsSize), mAdsRawData.adType);
			mAdsData = AppResourceIds.getInstance().buildAdsData(mAdsRawData, mAdsRenderInfo, mAdsSize);
			mAdsData = AppResourceIds.getInstance().addExtraImages(mAdsData,
					adsImageLink[1] != null ? adsImageLink[1] : "",
					adsImageLink[2] != null ? adsImageLink[2] : "",
					adsImageLink[3] != null ? adsImageLink[3] : "");
			// -- Create Web View
			mAdsWebView0 = new WebView(getContext());
			mAdsWebView0.setScrollContainer(false);
			// -- Set transparent color
			mAdsWebView0.setBackgroundColor(0);
			// -- Set high render priority
			mAdsWebView0.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			// -- Do not use cache
			mAdsWebView0.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// -- Set client
			mAdsWebView0.setWebViewClient(new WebViewClient() {
				// Set by onReceivedError so that the onPageFinished which follows an error skips
				// the loaded and impression reports. It is then reset, so a later successful load
				// reports normally.
				private boolean mFailed;

				// Loaded and impression are both reported here, once the HTML has finished
				// loading without an error, not when the SDK hands over the ad.
				public void onPageFinished(final WebView view, final String url) {
					if (mFailed) {
						mFailed = false;
						return;
					}
					try {
						if (mAdsListener != null) {
							mAdsListener.onLoaded();
							mAdsListener.onImpression();
						}
					} catch (Exception e) {
					}
				}

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    mFailed = true;
                    try {
                        if (mAdsListener != null) {
                            mAdsListener.onFailed(AdsConstants.ErrorType.AD_RENDER_ERROR);
                        }
                    } catch (Exception e) {
                    }
                }
            });
			// -- Block scrolling by swallowing move events
			mAdsWebView0.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {

					// Returning true consumes only move events, so the page cannot be dragged or
					// scrolled while taps still pass through.
					return (motionEvent.getAction() == MotionEvent.ACTION_MOVE);

				}
			});
			// -- Load html template
			String baseUrl = null;
			String mimeType = "text/html";
			String encoding = "UTF-8";
			String htmlTemplate = null;
			String historyUrl = null;
			htmlTemplate = mAdsData.render.html;
			// -- Create banner area
			LinearLayout.LayoutParams mParamsBanner = new LinearLayout.LayoutParams(AdsLayoutConstants.MATCH_PARENT, AdsLayoutConstants.MATCH_PARENT);
			// A fixed size applies only when both dimensions are positive; 320 by 0, for example,
			// leaves both as match-parent.
			if (this.mAdsWidth > 0 && this.mAdsHeight > 0) {
				mParamsBanner = new LinearLayout.LayoutParams(this.mAdsWidth, this.mAdsHeight);
			}
			// -- Set w,h to parent
			this.setLayoutParams(mParamsBanner);
			// -- Set w,h to web view
			mAdsWebView0.setLayoutParams(mParamsBanner);
			//set html
			mAdsWebView0.setVerticalScrollBarEnabled(false);
			mAdsWebView0.setHorizontalScrollBarEnabled(false);
			mAdsWebView0.loadDataWithBaseURL(baseUrl, htmlTemplate, mimeType, encoding, historyUrl);
			// -- Add to layout
			mRootLayout.addView(mAdsWebView0, mParamsBanner);
			// -- Add click layout
			mClickLayout = new LinearLayout(this.getContext());
			mClickLayout.setLayoutParams(mParamsBanner);
			mClickLayout.setClickable(true);
			mRootLayout.addView(mClickLayout, mParamsBanner);
			// -- Add root to layout
			if (adFormat == AdvanceAdFormat.INSTALL_AD) {
				// -- Install mode
				mInstallAppAdView = new NativeAppInstallAdView(getContext());
				mInstallAppAdView.setLayoutParams(mParamsBanner);
				mInstallAppAdView.addView(mRootLayout);
				mInstallAppAdView.setNativeAd(mAppInstallAd);
				mInstallAppAdView.setCallToActionView(mClickLayout);
				mInstallAppAdView.setBodyView(mRootLayout);
				mInstallAppAdView.setHeadlineView(mRootLayout);
				mInstallAppAdView.setStoreView(mRootLayout);
				addView(mInstallAppAdView);
			} else if (adFormat == AdvanceAdFormat.CONTENT_AD) {
				// -- Content mode
				mContentAdView = new NativeContentAdView(getContext());
				mContentAdView.setLayoutParams(mParamsBanner);
				mContentAdView.addView(mRootLayout);
				mContentAdView.setNativeAd(mContentAd);
				mContentAdView.setCallToActionView(mClickLayout);
				mContentAdView.setBodyView(mRootLayout);
				mContentAdView.setHeadlineView(mRootLayout);
				addView(mContentAdView);
			} else if (adFormat == AdvanceAdFormat.UNIFIED_AD) {
				// -- Unified mode
				mUnifiedAdView = new UnifiedNativeAdView(getContext());
				mUnifiedAdView.setLayoutParams(mParamsBanner);
				mUnifiedAdView.addView(mRootLayout);
				mUnifiedAdView.setNativeAd(mUnifiedAd);
				mUnifiedAdView.setCallToActionView(mClickLayout);
				mUnifiedAdView.setBodyView(mRootLayout);
				mUnifiedAdView.setHeadlineView(mRootLayout);
				addView(mUnifiedAdView);
			}
		} catch (Exception e) {
			Dorrivo.e(TAG, "loadAdsFormatView", e);
			if (mAdsListener != null) {
				mAdsListener.onFailed(AdsConstants.ErrorType.AD_RENDER_ERROR);
			}
		}
	}

	@Override
	public final void pauseAdsPartner() {

	}

	@Override
	public final void resumeAdsPartner() {

	}

	/**
	 * Destroys the web view and the ads, drops references to the views and stops the timeout. The
	 * listener is cleared so no callback fires after destroy.
	 */
	@Override
	public final void destroyAdsPartner() {
		try {
			if (mAdsWebView0 != null) {
				// The cache is cleared before destroy, because the WebView cannot be used after it
				// is destroyed.
				mAdsWebView0.clearCache(true);
				mAdsWebView0.destroyDrawingCache();
				mAdsWebView0.destroy();
				mAdsWebView0 = null;
			}
			if (mAppInstallAd != null) {
				mAppInstallAd.destroy();
				mAppInstallAd = null;
			}
			if (mContentAd != null) {
				mContentAd.destroy();
				mContentAd = null;
			}
			if (mUnifiedAd != null) {
				mUnifiedAd.destroy();
				mUnifiedAd = null;
			}
			// The SDK ad views are only dereferenced here and are not removed from this layout.
			if (mInstallAppAdView != null) {
				mInstallAppAdView = null;
			}
			if (mContentAdView != null) {
				mContentAdView = null;
			}
			if (mUnifiedAdView != null) {
				mUnifiedAdView = null;
			}
			// Stopping the timer during destroy keeps a pending timeout from firing after
			// teardown.
			stopTimeoutTask();
			mAdsData = null;
			mAdsListener = null;
			mClickLayout = null;
		} catch (Exception e) {
		}
	}
}

/*
 * Builds, shows and tears down the on-screen UI for one ad ID, in one of two styles fixed at
 * construction. showAd first removes any earlier ad. For a linear ad it then builds one of two
 * views: an AdOverlayView, registered in manager.adOverlays and added to the display container, or
 * the web view of an AdWebViewHolder attached to the ad container. Overlay button callbacks reach
 * the manager as AdEvent2 events through the shared UiListener. Progress updates reach the overlay
 * only while it exists. clearAd removes the overlay or hides the web view, and destroyAd also
 * detaches and drops the web view holder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.BaseDisplayContainer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.impl.data.b;

import java.net.URI;
import java.util.HashMap;

/**
 * Builds and manages ad UI (AdOverlayView or AdWebViewHolder) for an ad.
 * Video progress updates received through this callback are forwarded to the AdOverlayView.
 */
public final class AdsManagerUi implements VideoProgressSource.AdDisplayCallback {

    /**
     * Key for manager.adOverlays and the ID stamped on every event this class dispatches.
     */
    final String adId;
    private UiConfig uiConfig;
    AdsManagerCore manager;
    /**
     * Non-null only while a linear ad is shown; showAd checks it to tear down earlier UI, and
     * clearAd resets it.
     */
    private b currentAd;
    private BaseDisplayContainer displayContainer;
    private Context context;

    /**
     * At most one of adView and companionView is set, because the style chosen in showAd never
     * changes for an instance.
     */
    private AdOverlayView adView;
    private AdWebViewHolder companionView;

    private UiListener uiListener;

    public AdsManagerUi(String adId, UiConfig config, AdsManagerCore manager,
                        BaseDisplayContainer displayContainer, Context context) throws AdError {
        // Any other style throws an AdError of type PLAY with code INTERNAL_ERROR, so showAd's
        // native/else branch only ever sees these two styles.
        if (config.uiStyle != AdEvent2.UiStyle.nativeUi && config.uiStyle != AdEvent2.UiStyle.webViewUi) {
            throw new AdError(AdError.AdErrorType.PLAY, AdError.AdErrorCode.INTERNAL_ERROR,
                    String.format("AdsManagerUi is used for an unsupported UI style: %s",
                            config.uiStyle));
        }
        this.uiConfig = config;
        this.manager = manager;
        this.context = context;
        this.adId = adId;
        this.displayContainer = displayContainer;
        // One listener instance is created here and added to each new overlay's listener list.
        this.uiListener = new UiListener();
    }

    /**
     * Maps overlay callbacks to videoDisplay events: skip click to skip, becoming skippable to
     * skipShown, learn-more click to click.
     */
    final class UiListener implements AdOverlayView.OverlayListener {
        @Override
        public void onSkipClicked() {
            manager.dispatchEvent(new AdEvent2(AdEvent2.EventCategory.videoDisplay,
                    AdEvent2.EventAction.skip, adId));
        }
        @Override
        public void onSkippable() {
            manager.dispatchEvent(new AdEvent2(AdEvent2.EventCategory.videoDisplay,
                    AdEvent2.EventAction.skipShown, adId));
        }
        @Override
        public void onLearnMoreClicked() {
            manager.dispatchEvent(new AdEvent2(AdEvent2.EventCategory.videoDisplay,
                    AdEvent2.EventAction.click, adId));
        }
     }

    public void showAd(b ad) {
        if (currentAd != null) {
            // destroyAd, not just clearAd, so a previous web view holder is also detached before
            // new UI is built.
            destroyAd();
        }
        // Non-linear ads get no UI here, and currentAd stays null after the teardown above.
        if (ad.isLinear()) {
            currentAd = ad;
            if (uiConfig.uiStyle == AdEvent2.UiStyle.nativeUi) {
                AdConfig c;
                // A shared AdConfig.instance, when set, is used as-is and skips the per-ad
                // skippable and clickthrough checks below.
                if (AdConfig.instance != null) {
                    c = AdConfig.instance;
                } else {
                    c = new AdConfig();
                    c.skippable = ad.isSkippable();
                    String clickThroughUrl = ((b) ad).getClickThruUrl();
                    try {
                        if (InputCheck.isRejected(clickThroughUrl)) {
                            throw new Exception();
                        }
                        new URI(clickThroughUrl);
                    } catch (Exception e) {
                        String valueOf = String.valueOf(clickThroughUrl);
                        if (valueOf.length() != 0) {
                            "Malformed clickthrough URL: ".concat(valueOf);
                        } else {
                            new String("Malformed clickthrough URL: ");
                        }
                        c.clickable = false;
                    }
                }
                adView = new AdOverlayView(context, c, manager, adId);
                // Registered under adId before attaching; clearAd removes the same key.
                manager.adOverlays.put(adId, adView);
                adView.listeners.add(uiListener);
                displayContainer.getAdContainer().addView(adView);
                AdOverlayView adOverlayView = this.adView;
                adOverlayView.adPosition = ad.getAdPodInfo().getAdPosition();
                adOverlayView.totalAds = ad.getAdPodInfo().getTotalAds();
                adOverlayView.setRemainingText("");
                // The learnMore i18n event is only requested when the ad is clickable, matching
                // the action text set just above.
                if (adOverlayView.config.clickable) {
                    adOverlayView.setActionText(adOverlayView.config.actionText);
                    adOverlayView.eventDispatcher.dispatchEvent(new AdEvent2(AdEvent2.EventCategory.i18n,
                            AdEvent2.EventAction.learnMore, adOverlayView.adId));
                }
                // Skippable ads start in PRE_SKIP with the skip area visible and request a
                // preSkipButton string with a seconds parameter of 5. Other ads go straight to
                // PLAYING with the area set to 4 (View.INVISIBLE), which keeps its layout space.
                if (ad.isSkippable()) {
                    adOverlayView.state = AdOverlayView.SkipState.PRE_SKIP;
                    if (adOverlayView.skipContainer != null) {
                        adOverlayView.skipContainer.setVisibility(View.VISIBLE);
                    }
                    HashMap map = new HashMap(1);
                    map.put("seconds", 5);
                    adOverlayView.eventDispatcher.dispatchEvent(new AdEvent2(AdEvent2.EventCategory.i18n,
                            AdEvent2.EventAction.preSkipButton, adOverlayView.adId, map));
                } else {
                    adOverlayView.state = AdOverlayView.SkipState.PLAYING;
                    if (adOverlayView.skipContainer != null) {
                        adOverlayView.skipContainer.setVisibility(4);
                    }
                }
                adOverlayView.setVisibility(View.VISIBLE);
            } else {
                companionView = new AdWebViewHolder(manager, displayContainer.getAdContainer());
                AdWebViewHolder adWebViewHolder = this.companionView;
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so the web view is detached from any earlier parent first.
                ViewGroup viewGroup = (ViewGroup) adWebViewHolder.webView.getParent();
                if (viewGroup != null) {
                    adWebViewHolder.webView.setVisibility(View.INVISIBLE);
                    viewGroup.removeView(adWebViewHolder.webView);
                }
                // -1 is MATCH_PARENT, so the web view fills the ad container in both dimensions.
                adWebViewHolder.parent.addView(adWebViewHolder.webView,
                        new ViewGroup.LayoutParams(-1, -1));
                adWebViewHolder.webView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Safe with nothing shown; then it only clears currentAd. The overlay is removed from the
     * container and the map, while the web view is only hidden.
     */
    public void clearAd() {
        if (adView != null) {
            adView.setVisibility(4);
            displayContainer.getAdContainer().removeView(adView);
            adView = null;
            manager.adOverlays.remove(adId);
        } else if (companionView != null) {
            companionView.hide();
        }
        currentAd = null;
    }

    /**
     * After clearAd hides the web view, the holder is also detached and dropped, so a later showAd
     * builds a fresh one.
     */
    public void destroyAd() {
        clearAd();
        if (companionView != null) {
            companionView.detach();
        }
        companionView = null;
    }

    @Override
    public void onVideoProgress(VideoProgressUpdate videoProgressUpdate) {
        // Updates are dropped in the web view style or after clearAd, when no overlay exists.
        if (adView != null) {
            adView.onProgress(videoProgressUpdate);
        }
    }
}

/*
 * Draws a top bar and, when the config enables it, a bottom-right skip bubble over the ad, and
 * drives their text from playback progress. onProgress turns player updates into localized-text
 * requests sent through the AdsManagerCore dispatcher, at most one countdown request per
 * whole-second change. The localized strings come back through onLocalizedText, which writes them
 * into the views. The state field gates skipping: onProgress sends skip requests only while it
 * equals PRE_SKIP, and a tap on the skip container reaches listeners only once it is SKIPPABLE.
 * Listeners in the shared list receive learn-more, skippable and skip-click notifications.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Overlay over the ad video with the remaining-time text and the skip button.
 */
public final class AdOverlayView extends RelativeLayout implements View.OnClickListener,
        AdsManagerCore.LocalizedTextListener, AdDisplay.Callback {

    /**
     * Identifies this ad in every event sent to the dispatcher.
     */
    final String adId;
    AdConfig config;
    // Shows the remaining-time text and the 'learn more' text.
    private TopBarView topBar;
    private SkipLabelView skipLabel;
    FrameLayout skipContainer;
    AdsManagerCore eventDispatcher;
    int adPosition;
    int totalAds;
    /**
     * Starts at 0, which is none of the SkipState values, so onProgress sends no skip requests and
     * taps are ignored until it is set.
     */
    int state;
    /**
     * Receivers of the overlay's callbacks; the top bar's learn-more click is forwarded to each
     * entry.
     */
    List<OverlayListener> listeners = new ArrayList<>();
    private final float density;
    /**
     * Remaining seconds from the previous update, compared by whole seconds to decide whether to
     * send new text requests; starts at 0.
     */
    private float lastRemaining;


    /**
     * Together with a non-empty subtitle, selects the longer countdown format in setRemainingText.
     */
    private boolean showSubtitle = false;
    private String subtitle;

    /**
     * The extra byte argument only selects the private constructor.
     */
    public AdOverlayView(Context context, AdConfig config, AdsManagerCore core, String adId) {
        this(context, config, core, adId, (byte) 0);
    }

    private AdOverlayView(Context context, AdConfig config, AdsManagerCore core, String adId, byte placeholder) {
        super(context);
        this.eventDispatcher = core;
        this.adId = adId;
        this.config = config;
        this.topBar = null;
        this.skipLabel = null;
        // Screen density used to convert the config's dp paddings to pixels.
        this.density = this.getResources().getDisplayMetrics().density;
        this.topBar = new TopBarView(context, this.config);
        // Full width and wrap-content height, pinned to the top of the overlay by
        // ALIGN_PARENT_TOP.
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(-1, -2);
        topBarParams.addRule(10);
        this.addView(this.topBar, topBarParams);
        // Relays the top bar's learn-more click to every overlay listener, so callers register
        // only on the overlay.
        TopBarView.Listener topBarListener = new TopBarView.Listener() {
            @Override
            public final void onLearnMoreClicked() {
                for (OverlayListener listener : AdOverlayView.this.listeners) {
                    listener.onLearnMoreClicked();
                }
            }
        };
        this.topBar.listeners.add(topBarListener);
        // Without the skip button, skipLabel and skipContainer stay null.
        if (config.showSkipButton) {
            this.skipLabel = new SkipLabelView(context, this.config);
            this.skipContainer = new FrameLayout(context);
            this.skipContainer.addView(this.skipLabel, new RelativeLayout.LayoutParams(-2, -2));
            // The tap padding goes on every side but the right, which keeps the label against the
            // right edge; the click listener is on the container, so the padded area is tappable
            // too.
            int padding = DensityUtil.scale(this.config.skipPadding, this.density);
            this.skipContainer.setPadding(padding, padding, 0, padding);
            this.skipContainer.setOnClickListener(this);
            // An outer wrapper adds only bottom padding and is anchored by ALIGN_PARENT_BOTTOM and
            // ALIGN_PARENT_RIGHT.
            FrameLayout skipWrapper = new FrameLayout(context);
            skipWrapper.addView(this.skipContainer, new RelativeLayout.LayoutParams(-2, -2));
            skipWrapper.setPadding(0, 0, 0, DensityUtil.scale(this.config.skipBottomPadding, this.density));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(12);
            layoutParams.addRule(11);
            skipWrapper.setLayoutParams(layoutParams);
            this.addView(skipWrapper);
        }
        this.showSubtitle = this.showSubtitle;
    }

    @Override
    public final void onLocalizedText(AdEvent2.EventAction action, String label) {
        // The action tells which view a returned label belongs to.
        switch (action) {

            case adRemainingTime:
                this.setRemainingText(label);
                break;

            case learnMore:
                this.setActionText(label);
                break;

            case preSkipButton:
                this.skipLabel.setText(label);
                break;

            // onProgress requests this text once five seconds have played, so its arrival is what
            // switches state to SKIPPABLE and tells listeners.
            case skipButton:
                this.skipLabel.setText(label);
                this.state = SkipState.SKIPPABLE;
                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    OverlayListener listener = (OverlayListener) iterator.next();
                    listener.onSkippable();
                }
                break;

            default:
                break;
        }
    }

    /**
     * With the subtitle enabled and non-empty, writes "text: subtitle" plus a closing guillemet;
     * e.g. text "0:25" and subtitle "Ad" give "0:25: Ad»".
     */
    final void setRemainingText(String text) {
        if (this.showSubtitle && !TextUtils.isEmpty(this.subtitle)) {
            TopBarView topBar = this.topBar;
            String subtitle = this.subtitle;
            // Capacity is only a sizing hint: both strings plus three characters for the separator
            // and the mark.
            int stringSize = String.valueOf(text).length() + 3 + String.valueOf(subtitle).length();
            StringBuilder textBuilder = new StringBuilder(stringSize).append(text).append(": ").append(subtitle).append("\u00bb");
            topBar.setCountdownText(textBuilder.toString());
        } else {
            this.topBar.setCountdownText(text);
        }
    }

    final void setActionText(String actionText) {
        this.topBar.setLearnMoreText(actionText);
    }

    @Override
    public final void onProgress(VideoProgressUpdate update) {
        // Null updates and negative durations are ignored.
        if (update != null && !(update.getDuration() < 0.0F)) {
            float timeLeft = update.getDuration() - update.getCurrentTime();

            // Compares whole seconds, so a request goes out at most once per second boundary; e.g.
            // 14.9 then 14.2 sends nothing, 14.2 then 13.9 sends one.
            boolean timeChanged = Math.floor(timeLeft) != Math.floor(this.lastRemaining);
            if (timeChanged) {
                Map remainingData = new HashMap(4);
                // Truncates before splitting; e.g. 75.6 seconds left gives 1 minute and 15
                // seconds.
                remainingData.put("minutes", (int) timeLeft / 60);
                remainingData.put("seconds", (int) timeLeft % 60);
                remainingData.put("adPosition", this.adPosition);
                remainingData.put("totalAds", this.totalAds);

                this.eventDispatcher.sendEvent(new AdEvent2(AdEvent2.EventCategory.i18n,
                        AdEvent2.EventAction.adRemainingTime, this.adId, remainingData));
            }

            // Stored on every valid update, not only on changes, so the next comparison uses the
            // latest value.
            this.lastRemaining = timeLeft;

            if (this.state == SkipState.PRE_SKIP) {
                // The ad becomes skippable after five seconds.
                float timeToSkip = 5.0F - update.getCurrentTime();
                // Past five seconds a skipButton request goes out on every update while state
                // stays PRE_SKIP; its reply sets SKIPPABLE, which stops the repeats.
                if (timeToSkip <= 0.0F) {
                    this.eventDispatcher.sendEvent(new AdEvent2(AdEvent2.EventCategory.i18n,
                            AdEvent2.EventAction.skipButton, this.adId));
                } else if (timeChanged) {
                    Map skipData = new HashMap(1);
                    skipData.put("seconds", timeToSkip);

                    this.eventDispatcher.sendEvent(new AdEvent2(AdEvent2.EventCategory.i18n,
                            AdEvent2.EventAction.preSkipButton, this.adId, skipData));
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored until onLocalizedText has set SKIPPABLE.
        if (view == this.skipContainer && this.state == SkipState.SKIPPABLE) {
            Iterator listenerIterator = this.listeners.iterator();
            while (listenerIterator.hasNext()) {
                OverlayListener listener = (OverlayListener) listenerIterator.next();
                listener.onSkipClicked();
            }
        }
    }

    /**
     * Integer values for the overlay's state field.
     */
    static final class SkipState {
        public static final int PLAYING;
        public static final int PRE_SKIP;
        public static final int SKIPPABLE;

        static {
            PLAYING = 1;
            PRE_SKIP = 2;
            SKIPPABLE = 3;
        }

        protected SkipState() {
        }
    }

    /**
     * Adds the skip callbacks to the top bar's learn-more callback.
     */
    public interface OverlayListener extends TopBarView.Listener {
        void onSkipClicked();

        void onSkippable();
    }

}

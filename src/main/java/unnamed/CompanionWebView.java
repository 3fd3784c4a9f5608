/*
 * A WebView that renders one companion ad from CompanionData, either as inline HTML or by loading
 * a URL. Multiple windows are enabled, so each new-window request gets a throwaway WebView. That
 * WebView's navigation is intercepted: the URL goes to manager.openClickThrough and every slot
 * listener is notified, so clicked links never load inside the ad.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.impl.data.CompanionData;

import java.util.List;

public final class CompanionWebView extends WebView {

    public CompanionWebView(final Context context, final AdsManagerCore manager,
                            CompanionData companionData, final List<CompanionAdSlot.ClickListener> clickListeners) {
        super(context);
        // Without this, links that open new windows never reach onCreateWindow below.
        getSettings().setSupportMultipleWindows(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
                // The transport returns the new WebView to the requester; sendToTarget completes
                // the handoff, and returning true reports that the window was created.
                WebViewTransport webViewTransport = (WebViewTransport) message.obj;
                webViewTransport.setWebView(new WebView(context));
                webViewTransport.getWebView().setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        manager.openClickThrough(url);
                        for (CompanionAdSlot.ClickListener listener : clickListeners)
                            listener.onCompanionAdClick();
                        // Returning true cancels the load in the popup WebView, leaving navigation
                        // to the manager.
                        return true;
                    }
                });
                message.sendToTarget();
                return true;
            }
        });
        if (companionData.type() == CompanionData.a.Html) {
            // A null encoding is passed, and src is loaded as markup rather than as a URL.
            loadData(companionData.src(), "text/html", null);
        } else if (companionData.type() == CompanionData.a.IFrame) {
            loadUrl(companionData.src());
        } else {
            // Any other type fails construction; the message names the rejected type, and the
            // builder capacity is only a sizing hint.
            String valueOf = String.valueOf(companionData.type());
            int length = String.valueOf(valueOf).length();
            throw new IllegalArgumentException(
                    new StringBuilder(length + 51).append("Companion type ")
                    .append(valueOf)
                    .append(" is not valid for a CompanionWebView")
                    .toString()
            );
        }
    }
}

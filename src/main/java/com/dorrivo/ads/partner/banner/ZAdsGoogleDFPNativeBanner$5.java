/*
 * Web view client for a Google DFP native banner that turns the page load outcome into listener
 * calls. onReceivedError reports a render failure and sets a flag, and the next onPageFinished
 * consumes that flag instead of reporting success.
 */
package com.dorrivo.ads.partner.banner;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrivo.util.AdConfig;

public class ZAdsGoogleDFPNativeBanner$5 extends WebViewClient {
    public final ZAdsGoogleDFPNativeBanner this$0;
    private boolean mFailed;

    public ZAdsGoogleDFPNativeBanner$5(final ZAdsGoogleDFPNativeBanner this$0) {
         super();
         this.this$0 = this$0;
    }
    
    /**
     * Loaded and impression are reported together as soon as the page finishes without an error.
     */
    public void onPageFinished(final WebView webView, final String s) {
        if (this.mFailed) {
            // Clearing the flag means an error followed by a finished page yields only onFailed,
            // while a later successful reload reports loaded and impression again.
            this.mFailed = false;
            return;
        }
        try {
            if (this.this$0.mAdsListener != null) {
                this.this$0.mAdsListener.onLoaded();
                this.this$0.mAdsListener.onImpression();
            }
        }
        catch (Exception ex) {
        }
    }
    
    public void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        super.onReceivedError(webView, n, s, s2);
        // The flag is set before the listener call, so a listener that throws still suppresses the
        // success report.
        this.mFailed = true;
        try {
            if (this.this$0.mAdsListener != null) {
                this.this$0.mAdsListener.onFailed(AdConfig.ErrorType.AD_RENDER_ERROR);
            }
        }
        catch (Exception ex) {
        }
    }
}

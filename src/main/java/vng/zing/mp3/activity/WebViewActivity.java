/*
 * Shows the page named by the URL intent extra in a WebView and closes at once when that extra is
 * missing or empty. onCreate sets up the WebView, with no cache, JavaScript and DOM storage on,
 * and a user agent made of "ztv/" and the app version. The page is loaded on the first onResume
 * only. ProgressChromeClient drives a progress bar that appears while a load is under 100 and
 * hides at 100.
 */
package vng.zing.mp3.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import unnamed.BaseActivity2;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public class WebViewActivity extends BaseActivity2 {

    public WebView webView;
    /**
     * Starts empty, and stays empty when no intent or URL extra arrives, which makes onCreate
     * finish.
     */
    public String url = "";
    public ProgressBar progressBar;
    /**
     * Makes onResume load the page only once, so coming back to the activity does not reload it.
     */
    public boolean loaded = false;

    @Override
    public final int getLayoutId() {
        return R.layout.act_webview;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            String key;
            Bundle extra = intent.getExtras();
            // Checking hasExtra first means getExtras is only read when a bundle with the URL key
            // exists.
            if (!intent.hasExtra("URL")) {
                key = "";
            } else {
                key = extra.getString("URL");
            }

            this.url = key;
        }

        if (TextUtils.isEmpty(url)) {
            this.finish();
            return;
        }
        // The views are looked up only after the URL check, so an activity that finishes early
        // leaves webView null; onDestroy checks for that.
        this.progressBar = this.findViewById(R.id.progessbar);
        this.progressBar.setMax(100);
        this.webView = this.findViewById(R.id.webView);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        // The user agent is "ztv/" followed by versionName; if the package lookup fails, it is
        // just "ztv/".
        StringBuilder builder = (new StringBuilder()).append("ztv").append("/");
        Context context = MainApplication.instance.getApplicationContext();
        String versionName = "";
        try {
            versionName = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        webSettings.setUserAgentString(builder.append(versionName).toString());

        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A scale of 0 leaves the initial zoom to WebView's default, which works with wide
        // viewport and overview mode to fit the page to the screen.
        this.webView.setInitialScale(0);
        this.webView
                .setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (loaded) {
            return;
        }
        loaded = true;
        webView.loadUrl(url);
    }

    public final class ProgressChromeClient extends WebChromeClient {

        @Override
        public final void onProgressChanged(WebView web, int progress) {
            // The bar is made visible again when a new load starts after an earlier one finished,
            // since it is only hidden at 100.
            if (progress < 100 && WebViewActivity.this.progressBar.getVisibility() == View.INVISIBLE) {
                WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
            }
            WebViewActivity.this.progressBar.setProgress(progress);
            if (progress == 100) {
                WebViewActivity.this.progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public final boolean onJsAlert(WebView view, String alertUrl, String alertMessage, JsResult result) {
            // If the default alert handling throws, returning true reports the alert as handled
            // instead of letting the exception escape.
            try {
                return super.onJsAlert(view, alertUrl, alertMessage, result);
            } catch (Exception e) {
                return true;
            }
        }

    }

}

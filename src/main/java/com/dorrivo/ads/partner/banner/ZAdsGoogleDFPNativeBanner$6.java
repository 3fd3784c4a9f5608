/*
 * Touch listener for a Google DFP native banner view that swallows move gestures.
 */
package com.dorrivo.ads.partner.banner;

import android.view.MotionEvent;
import android.view.View;

public class ZAdsGoogleDFPNativeBanner$6 implements View.OnTouchListener {
    public final ZAdsGoogleDFPNativeBanner this$0;
    
    public ZAdsGoogleDFPNativeBanner$6(final ZAdsGoogleDFPNativeBanner this$0) {
         this.this$0 = this$0;
    }
    
    /**
     * Only ACTION_MOVE (value 2) returns true. Down, up and every other action return false, so
     * taps still reach the view.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Consume move events so the view cannot be scrolled
        return motionEvent.getAction() == 2;
    }
}

/*
 * Acts as a native-ad partner adapter whose loading only reports failure to the listener inherited
 * from the base class. It also receives Facebook ad callbacks through the AdListener interface.
 */
package com.dorrivo.ads.partner.nativead;

import android.content.Context;

import com.dorrivo.ads.partner.ZAdsPartnerNativeAbstract;
import com.dorrivo.ads.partner.ZAdsPartnerNativeListener;
import com.dorrivo.model.FacebookConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class ZAdsFacebookNativeNative extends ZAdsPartnerNativeAbstract implements AdListener {
    private static final String TAG = ZAdsFacebookNativeNative.class.getSimpleName();

    public ZAdsFacebookNativeNative(Context context, FacebookConfig config) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void loadAdsPartner() {
        // Any exception thrown by the listener's onFailed is caught and dropped, so it never
        // reaches the caller of loadAdsPartner.
        try {
            // Loading always reports a failure to the listener.
            ZAdsPartnerNativeListener mAdsListener = super.mAdsListener;
            // With no listener set, loading finishes silently instead of failing on a null
            // reference.
            if (mAdsListener != null) mAdsListener.onFailed();
        } catch (Exception e) {
        }
    }

    @Override
    public void haveAdsPartnerClick() {

    }

    @Override
    public void destroyAdsPartner() {

    }
}

// Stand-in for the sign-in SDK's entry point (the real SDK is not available). Only the members the
// app calls. authenticate answers at once with an empty OAuth code, i.e. no sign-in through the
// SDK happens here; the app's QR sign-in is the working path.
package com.ralravel.zalo.zalosdk.oauth;

import android.app.Activity;
import android.content.Intent;

public final class ZaloSDK {
    public static final ZaloSDK Instance = new ZaloSDK();

    public void authenticate(Activity activity, LoginVia via, OAuthCompleteListener listener) {
        if (listener != null) listener.onGetOAuthComplete(new OauthResponse());
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}

// Stand-in for the sign-in SDK's completion callback.
package com.ralravel.zalo.zalosdk.oauth;

public abstract class OAuthCompleteListener {
    public abstract void onGetOAuthComplete(OauthResponse response);
}

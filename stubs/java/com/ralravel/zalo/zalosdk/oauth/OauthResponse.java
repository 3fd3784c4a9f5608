// Stand-in for the sign-in SDK's result; the stand-in never carries a code.
package com.ralravel.zalo.zalosdk.oauth;

public class OauthResponse {
    public String getOauthCode() {
        return "";
    }
}

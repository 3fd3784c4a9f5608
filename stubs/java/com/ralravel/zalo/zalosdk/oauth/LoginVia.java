// Stand-in for the sign-in SDK's login channel choice (only the value the app uses).
package com.ralravel.zalo.zalosdk.oauth;

public enum LoginVia { WEB }

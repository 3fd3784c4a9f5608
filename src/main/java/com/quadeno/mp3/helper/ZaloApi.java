/*
 * Declares two Retrofit calls that post query parameters to the same absolute QR-login endpoint,
 * both returning ZaloResponse-wrapped login QR data.
 */
package com.quadeno.mp3.helper;

import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import unnamed.ZaloLoginQR;
import unnamed.ZaloResponse;
import io.reactivex.rxjava3.core.Observable;

public interface ZaloApi {

  @POST("https://id.zalo.me/account/authen/qr-login-app")
  Observable<ZaloResponse<ZaloLoginQR>> submitZaloLoginQR(@QueryMap Map<String, String> params);

  /**
   * The second call also sends CONNECT_TIMEOUT and READ_TIMEOUT headers with the value 120.
   */
  @Headers({"CONNECT_TIMEOUT:120", "READ_TIMEOUT:120",})
  @POST("https://id.zalo.me/account/authen/qr-login-app")
  Observable<ZaloResponse<ZaloLoginQR>> submitWaitingZaloLoginQR(@QueryMap Map<String, String> params);


}

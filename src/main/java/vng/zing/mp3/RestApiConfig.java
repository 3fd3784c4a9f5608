/*
 * Fills RestApi.ClientInfo's appVersion, deviceId, os and osVersion from DeviceParams built once
 * in the constructor. It also keeps the application and device source that MainApplication passes
 * in; MainApplication later reads application back to choose the HTTP cache directory.
 */
package vng.zing.mp3;

import android.content.Context;

import com.quadeno.mp3.helper.RestApi;

import unnamed.AppDeviceInfoSource;
import unnamed.DeviceParams;
import unnamed.DeviceParamsProvider;

public final class RestApiConfig extends RestApi.ClientInfo {
    public final MainApplication application;
    public final DeviceParamsProvider deviceInfoSource;

    public RestApiConfig(MainApplication application, AppDeviceInfoSource deviceInfoSource) {
        this.application = application;
        this.deviceInfoSource = deviceInfoSource;
        
        Context context = MainApplication.getAppContext();
        DeviceParams deviceParams = DeviceParamsProvider.buildDeviceParams(context == null ?
                MainApplication.instance : context);
        // Each value is read by key once, at construction, so later changes to the device
        // parameters are not reflected.
        appVersion = deviceParams.get("appVersion");
        deviceId = deviceParams.get("deviceId");
        os = deviceParams.get("os");
        osVersion = deviceParams.get("osVersion");
    }
}

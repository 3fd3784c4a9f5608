/*
 * Passes the application context to DeviceParamsProvider when one is given, otherwise the plain
 * context.
 */
package unnamed;

import android.content.Context;

/** The application's device-param source (DeviceInterceptor, RestApiConfig). */
public final class AppDeviceInfoSource extends DeviceParamsProvider {
    public AppDeviceInfoSource(Context context, Context appContext) {
        super(appContext != null ? appContext : context);
    }
}

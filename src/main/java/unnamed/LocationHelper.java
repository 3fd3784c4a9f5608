/*
 * Provides one process-wide helper, created on the first request from the application context. It
 * reads last known locations from the system LocationManager and exposes a mutable LocationState
 * for callers to track timing. No code here reads or writes the state fields.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationHelper {

    public final LocationState state;

    public final Context mContext;
    private final LocationManager locationManager;

    private static LocationHelper instance;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static LocationHelper getInstance(final Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new LocationHelper(
                appContext,
                (LocationManager) appContext.getSystemService(
                    Context.LOCATION_SERVICE)
            );
        }
        return instance;
    }

    private LocationHelper(final Context context, final LocationManager locationManager) {
        this.state = new LocationState();
        this.mContext = context;
        this.locationManager = locationManager;
    }

    /**
     * Returns null when the provider is disabled or when any exception is raised, for example a
     * SecurityException when location permission is missing.
     */
    public final Location getLastKnownLocation(String provider) {
        Location location = null;
        try {
            if (locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
        } catch (Exception ex) {

        }
        return location;
    }

    public static final class LocationState {
        public boolean isTracking;
        public long startTime, endTime, timeoutTime, lastCheckTime, nextUpdateTime;

        LocationState() {
        }
    }

}

/*
 * Adds the Google Play Services advertising ID to the identifier fields built by
 * DeviceIdentifierProvider. create starts a background AdIdFetcher whenever no shared client
 * exists yet; the fetcher builds and starts the shared AdvertisingIdClient and then releases
 * initLatch. loadIdentifiers later waits up to two seconds on that latch, reads the ID and
 * limit-tracking flag from the shared client and writes them into numbered fields, or writes a
 * fallback ID when services were found missing or the provider is disabled. The shared client is
 * only read or assigned under the class lock.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AdvertisingIdProvider extends DeviceIdentifierProvider {
    /**
     * Set when Play Services is not available; volatile because the fetcher thread writes it and
     * callers read it outside the lock.
     */
    private static volatile boolean servicesUnavailable = false;
    private static AdvertisingIdClient adIdClient = null;
    /**
     * Count of one: the first fetcher to finish releases every waiter, whether the client started
     * or not, and later countdowns have no effect.
     */
    private static CountDownLatch initLatch = new CountDownLatch(1);

    private boolean enabled = true;

    /**
     * Creates a provider and starts fetching the advertising ID on a background thread.
     * @param id The identifier string passed on for initialization.
     * @param context The application's context.
     */
    public static AdvertisingIdProvider create(String id, Context context) {
        return AdvertisingIdProvider.createInstance(id, context);
    }

    private static AdvertisingIdProvider createInstance(String id, Context context) {
        // Identifiers are encoded as URL-safe Base64.
        Base64Codec encoder = new Base64Codec();
        // The static setup runs before the instance is constructed.
        initialize(id, context, encoder);
        AdvertisingIdProvider provider;
        // Two calls made before a client exists can each start a fetcher; the fetcher's own check
        // under the same lock keeps a single client.
        synchronized(AdvertisingIdProvider.class) {
            if (adIdClient == null) {
                Thread thread = new Thread(new AdIdFetcher(context));
                thread.start();
            }
        }
        provider = new AdvertisingIdProvider(context, encoder, new DefaultFieldStore());
        return provider;
    }

    private AdvertisingIdProvider(Context context, ByteEncoder encoder, FieldStore store) {
        super(context, encoder, store);
    }

    // Fetching of the Android Advertising info provided by Google Play Services.
    private AdInfo fetchAdInfo() throws IOException {
        try {
            // An empty AdInfo is returned when the latch is not released within two seconds, the
            // wait is interrupted, or no client was created.
            if (!initLatch.await(2L, TimeUnit.SECONDS)) {
                return new AdInfo((String)null, false);
            }
        } catch (InterruptedException e) {
            return new AdInfo((String)null, false);
        }

        AdvertisingIdClient.Info info;
        // The client is read under the class lock, the same lock the fetcher holds while assigning
        // it.
        synchronized(AdvertisingIdProvider.class) {
            if (adIdClient == null) {
                return new AdInfo((String)null, false);
            }
            info = adIdClient.getInfo();
        }

        // Convert a UUID string to its Base64-encoded bytes.
        String adIdEncoded = normalizeUuid(info.getId());
        // normalizeUuid passes a value that is not in UUID form through unchanged.
        return new AdInfo(adIdEncoded, info.isLimitAdTrackingEnabled());
    }

    @Override
    protected final void loadIdentifiers(Context context) {
        // The parent's fields are written first; this method only adds the advertising ones.
        super.loadIdentifiers(context);

        // Store and identifier failures are dropped, leaving whatever fields were already written.
        try {
            // When services are missing or the provider is disabled, the fallback ID goes into the
            // same field the advertising ID would use.
            if(!servicesUnavailable && enabled) {
                AdInfo adInfo = fetchAdInfo();
                String adId = adInfo.adId;
                // With no ID (timeout, interruption or no client), none of the three fields is
                // written.
                if (adId != null) {
                    putLong(28, adInfo.limitTracking ?1L:0L);
                    putLong(26, 5L);
                    putString(24, adId);
                }
            } else {
                putString(24, getFallbackId(context));
            }
        } catch (IOException e) {
        } catch (DeviceIdentifierProvider.IdentifierException e) {
        }

    }

    /**
     * Runs for each create call that found no client; the client is created inside the class lock.
     */
    static final class AdIdFetcher implements Runnable {
        private Context appContext;

        public AdIdFetcher(Context context) {
            // Prefers the application context, falling back to the given one when that is null.
            this.appContext = context.getApplicationContext();
            if (this.appContext == null) {
                this.appContext = context;
            }

        }

        @Override
        public final void run() {
            synchronized(AdvertisingIdProvider.class) {
                try {
                    // Only construct and start client once.
                    if (AdvertisingIdProvider.adIdClient == null) {
                        AdvertisingIdClient client = new AdvertisingIdClient(appContext);
                        client.start();
                        AdvertisingIdProvider.adIdClient = client;
                    }
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Later loadIdentifiers calls then use the fallback ID instead of waiting on
                    // the latch.
                    AdvertisingIdProvider.servicesUnavailable = true;
                } catch (IOException e) {
                } catch (GooglePlayServicesRepairableException e) {
                } finally {
                    // Allow calling threads to continue.
                    AdvertisingIdProvider.initLatch.countDown();
                }

            }
        }
    }

    /**
     * Result of one lookup; adId is null when no ID could be read.
     */
    final class AdInfo {
        String adId;
        boolean limitTracking;

        public AdInfo(String id, boolean limitTracking) {
            this.adId = id;
            this.limitTracking = limitTracking;
        }
    }

}

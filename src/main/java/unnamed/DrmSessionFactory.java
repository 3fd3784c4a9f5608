/*
 * Builds a DRM session manager from a stored scheme, license URL and key request properties.
 * createDrmSessionManager returns null below API 18 or when the scheme is empty. Otherwise it
 * makes an HTTP license callback, applies the properties to it, resolves the scheme to a UUID
 * through getDrmUuid, and builds a DefaultDrmSessionManager on a new FrameworkMediaDrm. Any
 * exception on that path is printed and also gives null, so callers must handle a null result.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.quadeno.android.exoplayer2.C;
import com.quadeno.android.exoplayer2.ParserException;
import com.quadeno.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.quadeno.android.exoplayer2.drm.DrmSessionManager;
import com.quadeno.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.quadeno.android.exoplayer2.drm.FrameworkMediaDrm;
import com.quadeno.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.quadeno.android.exoplayer2.upstream.HttpDataSource;
import com.quadeno.android.exoplayer2.util.Util;

import java.util.UUID;

public final class DrmSessionFactory {

    private String drmScheme;
    private String licenseUrl;
    private String[] keyRequestProperties;

    /**
     * Matches names without regard to case, so "Widevine" gives C.WIDEVINE_UUID and "cenc" gives
     * C.CLEARKEY_UUID. Any other string must parse as a UUID, or a ParserException names the
     * rejected type.
     */
    private static UUID getDrmUuid(String typeString) throws ParserException {
        switch (Util.toLowerInvariant(typeString)) {
            case "widevine":
                return C.WIDEVINE_UUID;
            case "playready":
                return C.PLAYREADY_UUID;
            case "cenc":
                return C.CLEARKEY_UUID;
            default:
                try {
                    return UUID.fromString(typeString);
                } catch (RuntimeException e) {
                    throw new ParserException("Unsupported drm type: " + typeString);
                }
        }
    }

    public final DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(
            HttpDataSource.Factory dataSourceFactory, Handler mainHandler, DefaultDrmSessionManager.EventListener eventListener) {

        DefaultDrmSessionManager<FrameworkMediaCrypto> manager;
        // The framework DRM classes need API level 18, and an empty scheme means no DRM is set up.
        if (Util.SDK_INT < 18 || TextUtils.isEmpty(drmScheme)) {
            return null;
        }
        try {
            HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, dataSourceFactory);
            if (keyRequestProperties != null) {
                // Properties are stored as consecutive name/value pairs
                for (int i = 0; i < keyRequestProperties.length - 1; i += 2) {
                    // With 5 entries, i takes the values 0 and 2, so the pairs (0,1) and (2,3) are
                    // set and the unpaired entry 4 is ignored.
                    drmCallback.setKeyRequestProperty(keyRequestProperties[i], keyRequestProperties[i + 1]);
                }
            }
            UUID uuid = getDrmUuid(drmScheme);
            manager = new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null,
                    mainHandler, eventListener);

        } catch (Exception e) {
            // This catches a ParserException for an unknown scheme and any failure creating
            // FrameworkMediaDrm; neither is rethrown.
            e.printStackTrace();
            manager = null;
        }

        return manager;
    }
}

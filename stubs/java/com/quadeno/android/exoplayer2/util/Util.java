// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static boolean isLocalFileUri(Uri uri) {
        if (uri == null) return false;
        String scheme = uri.getScheme();
        return TextUtils.isEmpty(scheme) || "file".equals(scheme);
    }

    /** Track types 1 audio, 2 video, as in ExoPlayer C.TRACK_TYPE_*. */
    public static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case 1:
                return 3538944;
            case 2:
                return 13107200;
            default:
                return 131072;
        }
    }
}

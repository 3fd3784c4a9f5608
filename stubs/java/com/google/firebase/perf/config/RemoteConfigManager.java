// Stand-in for a Firebase internal (Firebase Performance is not served): only what the app code calls.
// Firebase Performance's config manager: b() takes a failed remote-config fetch, which it only logs.
package com.google.firebase.perf.config;

import android.util.Log;

public class RemoteConfigManager {
    public static void b(RemoteConfigManager manager, Exception e) {
        Log.w("FirebasePerformance", "Remote config fetch failed", e);
    }
}

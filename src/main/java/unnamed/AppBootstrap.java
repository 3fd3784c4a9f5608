package unnamed;

import android.content.Context;

/**
 * Start-up work done in attachBaseContext. The app targets API 21+, where the runtime loads every
 * dex file itself, so nothing has to be installed here.
 */
public final class AppBootstrap {
    public static void install(Context context) {
    }
}

/*
 * Reports whether the calling user is unlocked by asking the system UserManager service.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

public final class UserStateUtils {
    public static boolean isUserUnlocked2(Context context) {
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager.isUserUnlocked();
    }
}

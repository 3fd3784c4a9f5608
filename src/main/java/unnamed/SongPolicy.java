/*
 * Decides whether a song may be played from its quality level, the current user's login, VIP and
 * restriction status, and the application's active flag. canPlaySong and canStream both route
 * through isQualityAllowed, while the other helpers test a song's play type or a media item's flag
 * bit. The static initializer reads the application instance, so that instance must exist before
 * this class loads.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.controller.UserManager;

public final class SongPolicy {
    public static final MainApplication app;

    public static final boolean canPlaySong(ZingSong song) {
        Intrinsics.checkNotNullParameter(song, "song");
        return isQualityAllowed(song.quality);
    }

    /** The player streams only what canPlaySong allows (VIP qualities for VIP users). */
    public static boolean canStream(ZingSong song) {
        return canPlaySong(song);
    }

    public static boolean hasValidType(ZingSong song) {
        Intrinsics.checkNotNullParameter(song, "song");
        int i = song.playType;
        // Play types 2 and 3 count as invalid, and every other value is accepted.
        return i != 2 && i != 3;
    }

    /**
     * Level 0 is refused and level 1 is allowed; level 2 needs VIP; level 3 needs a logged-in
     * unrestricted user, or no login while the app is active; level 4 needs VIP, an active app and
     * no restriction; any other value is allowed.
     */
    public static boolean isQualityAllowed(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    return UserManager.isVip();
                }
                if (i != 3) {
                    if (i == 4 && (!UserManager.isVip() || !app.isActive || UserManager.isRestricted())) {
                        return false;
                    }
                } else {
                    if ((!UserManager.isLoggedIn() || UserManager.isRestricted()) && (UserManager.isLoggedIn() || !app.isActive)) {
                        return false;
                    }
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    public static final boolean isFlagUnset(MediaItem mediaItem) {
        // Tests bit 4 of the flags: a value of 5 has it set and gives false, while 3 gives true.
        return 4 != (mediaItem.getFlags() & 4);
    }

    public static final boolean hasStatus4(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "song");
        return mediaItem.getPlayType() == 4;
    }

    static {
        MainApplication instance = MainApplication.instance;
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        app = instance;
        Context context = app.getApplicationContext();
        context.getSharedPreferences("settings", 0);
        context.getSharedPreferences("settings", 0).edit();
    }
}

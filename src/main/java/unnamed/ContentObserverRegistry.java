/*
 * Holds one lazily created instance that keeps the app's ContentResolver and a map from each
 * screen's observer to the observer registered for it.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;

import java.util.HashMap;

import vng.zing.mp3.MainApplication;

/** The app's content resolver and, per screen observer, the observer registered on its behalf. */
public final class ContentObserverRegistry {
    private static ContentObserverRegistry instance;
    public final HashMap<ContentObserver, ContentObserver> observers = new HashMap<>();
    public final ContentResolver contentResolver;

    private ContentObserverRegistry(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; the first call reads the
     * resolver from MainApplication's app context.
     */
    public static synchronized ContentObserverRegistry getInstance() {
        if (instance == null) {
            instance = new ContentObserverRegistry(MainApplication.getAppContext().getContentResolver());
        }
        return instance;
    }
}

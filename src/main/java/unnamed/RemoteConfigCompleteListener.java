/*
 * Applies the fetched remote config when the fetch task reports success; a failed fetch changes
 * nothing. It can switch off performance monitoring, and it fills the owning manager's avcProfiles
 * from a comma-separated list.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

final class RemoteConfigCompleteListener implements OnCompleteListener {
    private final RemoteConfigManager owner;

    RemoteConfigCompleteListener(final RemoteConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(final Task task) {
        final RemoteConfigManager manager = this.owner;
        if (task.isSuccessful()) {
            // Collection is only ever turned off here, never on. It happens only when a default
            // FirebaseApp exists and collection is not already deactivated.
            if (!manager.remoteConfig.getBoolean("enableFPM")) {
                final PerformanceMonitor monitor = PerformanceMonitor.getInstance();
                boolean firebaseAppInitialized = false;
                try {
                    FirebaseApp.getInstance();
                    firebaseAppInitialized = true;
                } catch (IllegalStateException ex) {
                    // no default FirebaseApp: leave monitoring as it is
                }
                if (firebaseAppInitialized && !monitor.config.isCollectionDeactivated()) {
                    monitor.collectionEnabled = false;
                    monitor.config.setCollectionEnabled(false);
                }
            }

            final String avcList = manager.remoteConfig.getString("ls_avc");
            if (!TextUtils.isEmpty(avcList)) {
                // Each piece is lowercased and trimmed, so " 720P" is looked up as "720p". Pieces
                // for which fromLabel returns null are dropped, and existing map entries are only
                // added to or overwritten, never removed.
                final String[] items = avcList.split(",");
                for (final String item : items) {
                    final String value = item.toLowerCase().trim();
                    final VideoQuality quality = VideoQuality.fromLabel(value);
                    if (quality != null) {
                        manager.avcProfiles.put(quality, value);
                    }
                }
            }
        }
    }
}

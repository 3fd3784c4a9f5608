/*
 * Turns each rollout assignment in a rollouts state into a RolloutAssignmentValue, cutting long
 * parameter values, and hands the list to the controller's rollouts cache. A RolloutsWriteTask
 * with the cache's full contents goes to the controller's worker only when the cache's update
 * reports a change. The update and the read of the contents happen under the cache's lock, so the
 * task sees exactly this update.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RolloutsStateListener implements RolloutsListener {
    public final ReportingController controller;

    public RolloutsStateListener(ReportingController crashlytics) {
        this.controller = crashlytics;
    }

    @Override
    public final void onRolloutsStateChanged(RolloutsState2 rolloutsState) {
        // A null state is rejected with an exception before anything is read.
        Intrinsics.checkNotNullParameter(rolloutsState, "rolloutsState");
        ReportingController crashlytics = this.controller;
        Iterable iterable = rolloutsState.getRolloutAssignments();
        Intrinsics.checkNotNullExpressionValue(iterable, "rolloutsState.rolloutAssignments");
        ArrayList<RolloutAssignmentEntry> collection = new ArrayList<>(CollectionOps.collectionSizeOrDefault(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // Every element is cast, so an entry of another type throws ClassCastException and
            // nothing reaches the cache.
            RemoteRolloutAssignment rolloutAssignment = (RemoteRolloutAssignment) it.next();
            String rolloutId = rolloutAssignment.getRolloutId();
            String parameterKey = rolloutAssignment.getParameterKey();
            String parameterValue = rolloutAssignment.getParameterValue();
            String variantId = rolloutAssignment.getVariantId();
            long templateVersion = rolloutAssignment.getTemplateVersion();
            ExtractorsTable extractorsTable = RolloutAssignmentEntry.EXTRACTORS;
            // values are cut to at most 256 characters
            if (parameterValue.length() > 256) {
                // For example, a 300-character value keeps only its first 256 characters.
                parameterValue = parameterValue.substring(0, 256);
            }
            collection.add(new RolloutAssignmentValue(rolloutId, parameterKey, parameterValue, variantId, templateVersion));
        }
        RolloutsCache rolloutsCache = crashlytics.rolloutsCache;
        synchronized (rolloutsCache) {
            // When update reports no change, no write task is submitted.
            if (crashlytics.rolloutsCache.update(collection)) {
                // Read while still holding the lock, so a concurrent update cannot change the list
                // between the update and this snapshot.
                final List<RolloutAssignmentEntry> assignments = crashlytics.rolloutsCache.getAll();
                crashlytics.worker.submit(new RolloutsWriteTask(crashlytics, assignments));
            }
        }
        Log.isLoggable("FirebaseCrashlytics", 3);
    }
}

/*
 * Value object holding a rollout id and a variant id, with equality, hashing and text form all
 * based on both ids.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public final    class RolloutVariant extends CrashlyticsReport.Session.Event.RolloutAssignment.RolloutVariant {
    public final String rolloutId;
    public final String variantId;

    public RolloutVariant(String rolloutId, String variantId) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
    }

    @Override
    public final String getRolloutId() {
        return this.rolloutId;
    }

    @Override
    public final String getVariantId() {
        return this.variantId;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof CrashlyticsReport.Session.Event.RolloutAssignment.RolloutVariant) {
            CrashlyticsReport.Session.Event.RolloutAssignment.RolloutVariant obj = (CrashlyticsReport.Session.Event.RolloutAssignment.RolloutVariant) other;
            // Compares through the getters, so it can equal any other RolloutVariant
            // implementation with the same ids; both fields must be non-null, since equals and
            // hashCode call methods on them.
            return this.rolloutId.equals(obj.getRolloutId()) && this.variantId.equals(obj.getVariantId());
        } else {
            return false;
        }
    }

    public final int hashCode() {
        // Combines both ids' hashes, so variants that are equal by both ids also hash alike.
        return (this.rolloutId.hashCode() ^ 1000003) * 1000003 ^ this.variantId.hashCode();
    }

    public final String toString() {
        return "RolloutVariant{rolloutId=" + this.rolloutId + ", variantId=" + this.variantId + "}";
    }
}

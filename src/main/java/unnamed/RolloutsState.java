/*
 * Value object holding one list of rollout assignments, returned by a(). Equality accepts any
 * instance of the parent type with an equal list, and hashCode is the list's hash XOR 1000003,
 * consistent with that.
 */
package unnamed;

import java.util.List;

public final class RolloutsState extends tn.e.d.f {
    public final List<tn.e.d.e_2> rolloutAssignments;

    public RolloutsState(List list) {
        this.rolloutAssignments = list;
    }

    @Override // tn.e.d.f
    public final List<tn.e.d.e_2> a() {
        return this.rolloutAssignments;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof tn.e.d.f) {
            return this.rolloutAssignments.equals(((tn.e.d.f) obj).a());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.rolloutAssignments.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "RolloutsState{rolloutAssignments=" + this.rolloutAssignments + "}";
    }
}

/*
 * Immutable value describing a running process: its name, pid, importance and whether it is the
 * default process. Equality, hashing and text are all built from these four fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessDetails {
    public final int importance;

    public final boolean defaultProcess;

    public final String processName;
    public final int pid;

    public ProcessDetails(String processName, int pid, int importance, boolean isDefaultProcess) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.defaultProcess = isDefaultProcess;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProcessDetails)) {
            return false;
        }
        ProcessDetails processDetails = (ProcessDetails) other;
        // Intrinsics.areEqual accepts a null name on either side; the other three fields compare
        // by value.
        if (!Intrinsics.areEqual(this.processName, processDetails.processName) || this.pid != processDetails.pid || this.importance != processDetails.importance || this.defaultProcess != processDetails.defaultProcess) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the fields with multiplier 31, then adds 1 for a default process and 0
        // otherwise.
        int iHashCode = ((((this.processName.hashCode() * 31) + this.pid) * 31) + this.importance) * 31;
        int i = this.defaultProcess ? 1 : 0;
        if (i != 0) {
            i = 1;
        }
        return iHashCode + i;
    }

    public final String toString() {
        // The label reads isDefaultProcess, although the field is named defaultProcess.
        return "ProcessDetails(processName=" + this.processName + ", pid=" + this.pid + ", importance=" + this.importance + ", isDefaultProcess=" + this.defaultProcess + ')';
    }
}

/*
 * Immutable value that holds one architecture, library name and build id, and exposes them through
 * the Crashlytics report getters. Equality and hashing both use all three strings in the same
 * order: arch, library name, build id. equals accepts any implementation of the Crashlytics
 * interface, not only this class, so instances compare by content across implementations.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public final class BuildIdMappingForArch extends CrashlyticsReport.ApplicationExitInfo.BuildIdMappingForArch {
    public final String arch;
    public final String buildId;
    public final String libraryName;

    /**
     * Arguments come in the order arch, libraryName, buildId, which is not the field order.
     * Nothing is null-checked here, so a null argument only throws later, when equals or hashCode
     * dereferences that field.
     */
    public BuildIdMappingForArch(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }

    @Override
    public final String getArch() {
        return this.arch;
    }

    @Override
    public final String getBuildId() {
        return this.buildId;
    }

    @Override
    public final String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Reads the other side through its getters, so a different implementation with the same
        // three strings counts as equal.
        if (obj instanceof CrashlyticsReport.ApplicationExitInfo.BuildIdMappingForArch) {
            CrashlyticsReport.ApplicationExitInfo.BuildIdMappingForArch other = (CrashlyticsReport.ApplicationExitInfo.BuildIdMappingForArch) obj;
            if (!(this.arch.equals(other.getArch()) && this.libraryName.equals(other.getLibraryName()) && this.buildId.equals(other.getBuildId()))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.arch.hashCode();
        // Each step XORs in the next field's hash and multiplies by 1000003, letting int overflow
        // wrap. Because of this, swapping arch and buildId values gives a different result.
        return ((((hashCode ^ 1000003) * 1000003) ^ this.libraryName.hashCode()) * 1000003) ^ this.buildId.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("BuildIdMappingForArch{arch=").append(this.arch)
                .append(", libraryName=").append(this.libraryName).append(", buildId=").append(this.buildId).append("}").toString();
    }
}

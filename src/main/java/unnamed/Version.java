/*
 * Fixed version 1.9.21 exposed as CURRENT, ordered and compared by a packed integer code; toString
 * prints the three components.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Version implements Comparable {
    public static final Version CURRENT = new Version();
    public final int code;
    public final int major;
    public final int minor;
    public final int patch;

    public Version() {
        this.major = 1;
        this.minor = 9;
        this.patch = 21;
        // Each component must fit 0..255, one byte, or construction throws.
        if (!new kotlin.ranges.IntRange(0, 255).contains(1) || !new kotlin.ranges.IntRange(0, 255).contains(9) || !new kotlin.ranges.IntRange(0, 255).contains(21)) {
            throw new IllegalArgumentException(("Version components are out of range: 1.9.21").toString());
        }
        // 67861 = 1*65536 + 9*256 + 21, one byte per component in that order.
        this.code = 67861;
    }

    @Override
    public final int compareTo(Object obj) {
        Version other = (Version) obj;
        Intrinsics.checkNotNullParameter(other, "other");
        // Subtraction cannot overflow since codes stay below 2^24.
        return this.code - other.code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Version)) {
            obj = null;
        }
        Version version = (Version) obj;
        // Non-Version objects and null compare unequal; equal codes mean equal versions.
        return version != null && this.code == version.code;
    }

    @Override
    public final int hashCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }
}

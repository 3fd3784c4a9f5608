/*
 * Ten int slots with a bitmask; bit i set means values[i] was written.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PackedIntSlots {

    // Fields
    public final int[] values = new int[10];
    public int presentMask = 0;

    public final int getValueOrMax() {
        // Mask 128 is bit 7, so this reads slot 7, or returns 65535 when that slot was never set.
        return ((presentMask & 128) != 0) ? values[7] : 0xFFFF;
    }

    /**
     * Copies only the slots present in other, overwriting them here and leaving the rest
     * unchanged.
     */
    public final void putAll(PackedIntSlots other) {
        Intrinsics.checkNotNullParameter(other, "other");
        boolean flag;
        for (int i = 0; i < 10; i++) {
            flag = (1 << i & other.presentMask) != 0;
            if (flag) {
                put(i, other.values[i]);
            }
        }
    }

    /**
     * Indexes outside 0 to 9 are ignored without error.
     */
    public final void put(int i, int value) {
        if (i >= 0 && i < values.length) {
            presentMask |= (1 << i);
            values[i] = value;
        }
    }
}

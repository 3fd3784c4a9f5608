/*
 * ChartKey carries no fields, so every ChartKey equals every other. All of them share hash 1,
 * which means a set can hold at most one.
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_ChartKey extends ChartKey {

    $AutoValue_ChartKey() {
    }

    @Override
    public String toString() {
        return "ChartKey{"
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ChartKey) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        return h;
    }

}

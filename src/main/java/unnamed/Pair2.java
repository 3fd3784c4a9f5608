/*
 * Immutable pair of two nullable values; equals compares both slots with Objects.equals, and
 * hashCode XORs their hash codes, counting null as 0.
 */
package unnamed;

import java.util.Objects;

public final class Pair2<F,S> {
    public final F first;
    public final S second;
    public Pair2(F first,S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2 p = (Pair2)o;
        return Objects.equals(p.first, first) &&
                Objects.equals(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR ignores order, so (a, b) and (b, a) share a hash, and two equal elements give 0.
        return (first == null ? 0 : first.hashCode()) ^
                (second == null ? 0 : second.hashCode());
    }
    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}

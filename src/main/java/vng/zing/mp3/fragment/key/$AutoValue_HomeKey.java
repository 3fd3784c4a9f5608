/*
 * HomeKey has no fields. Any two HomeKey instances are equal and hash to 1, so each one identifies
 * the same single destination.
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_HomeKey extends HomeKey {

    $AutoValue_HomeKey() {
    }

    @Override
    public String toString() {
        return "HomeKey{"
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof HomeKey) {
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

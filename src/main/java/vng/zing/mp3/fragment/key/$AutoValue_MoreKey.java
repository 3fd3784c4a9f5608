/*
 * MoreKey holds nothing. All MoreKey instances compare equal and share hash 1, so they are
 * interchangeable as map keys.
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_MoreKey extends MoreKey {

    $AutoValue_MoreKey() {
    }

    @Override
    public String toString() {
        return "MoreKey{"
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MoreKey) {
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

/*
 * DiscoveryMVKey has no state, so all instances are equal, all hash to 1, and the string form is
 * always "DiscoveryMVKey{}".
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_DiscoveryMVKey extends DiscoveryMVKey {

    $AutoValue_DiscoveryMVKey() {
    }

    @Override
    public String toString() {
        return "DiscoveryMVKey{"
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof DiscoveryMVKey) {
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

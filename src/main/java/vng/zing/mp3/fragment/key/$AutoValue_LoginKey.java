/*
 * LoginKey is stateless. Every LoginKey equals every other, hashes to 1 and prints as
 * "LoginKey{}".
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_LoginKey extends LoginKey {

    $AutoValue_LoginKey() {
    }

    @Override
    public String toString() {
        return "LoginKey{"
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LoginKey) {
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

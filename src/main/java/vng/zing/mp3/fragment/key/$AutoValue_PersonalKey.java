/*
 * Wraps one boolean as a PersonalKey value, read through isLoggedIn() and printed as "justLogin".
 * Equality and hashing use only this flag, so exactly two distinct keys exist.
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_PersonalKey extends PersonalKey {

    final boolean justLogin;

    $AutoValue_PersonalKey(
            boolean justLogin) {
        this.justLogin = justLogin;
    }

    @Override
    final boolean isLoggedIn() {
        return justLogin;
    }

    @Override
    public String toString() {
        return "PersonalKey{"
                + "justLogin=" + justLogin
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PersonalKey) {
            PersonalKey that = (PersonalKey) o;
            return (this.justLogin == that.isLoggedIn());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // With the initial multiply, true yields 1000003 ^ 1231 = 1001100 and false yields 1000003
        // ^ 1237 = 1001110.
        h ^= this.justLogin ? 1231 : 1237;
        return h;
    }

}

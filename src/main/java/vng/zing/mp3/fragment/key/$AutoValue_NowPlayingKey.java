/*
 * NowPlayingKey has no fields. Every instance equals every other and hashes to 1, so it acts as a
 * single fixed identity.
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_NowPlayingKey extends NowPlayingKey {

    $AutoValue_NowPlayingKey() {
    }

    @Override
    public String toString() {
        return "NowPlayingKey{"
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof NowPlayingKey) {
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

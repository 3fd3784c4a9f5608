/*
 * Wraps one required ZingGenre as a DiscoveryMVSubGenreKey, exposed through getGenre(). Equality
 * and hashing delegate to the ZingGenre's own equals and hashCode, so the key is only as stable as
 * those are.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.ZingGenre;

abstract class $AutoValue_DiscoveryMVSubGenreKey extends DiscoveryMVSubGenreKey {

    final ZingGenre zingGenre;

    $AutoValue_DiscoveryMVSubGenreKey(
            ZingGenre zingGenre) {
        // A null genre is rejected here. This is what lets equals and hashCode call methods on
        // zingGenre without null checks.
        if (zingGenre == null) {
            throw new NullPointerException("Null zingGenre");
        }
        this.zingGenre = zingGenre;
    }

    @Override
    final ZingGenre getGenre() {
        return zingGenre;
    }

    @Override
    public String toString() {
        return "DiscoveryMVSubGenreKey{"
                + "zingGenre=" + zingGenre
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof DiscoveryMVSubGenreKey) {
            DiscoveryMVSubGenreKey that = (DiscoveryMVSubGenreKey) o;
            // If the other key's getGenre() returns null, ZingGenre.equals decides the result.
            return (this.zingGenre.equals(that.getGenre()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.zingGenre.hashCode();
        return h;
    }

}

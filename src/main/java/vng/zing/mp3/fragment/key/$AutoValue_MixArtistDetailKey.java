/*
 * Wraps a single non-null MixArtist as a MixArtistDetailKey, exposed through getArtist. Equality
 * and hash depend only on that value, and equals accepts any MixArtistDetailKey.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.MixArtist;

abstract class $AutoValue_MixArtistDetailKey extends MixArtistDetailKey {

  public final MixArtist mixArtist;

  public $AutoValue_MixArtistDetailKey(
      MixArtist mixArtist) {
    // Rejecting null here lets equals and hashCode call methods on mixArtist without checks.
    if (mixArtist == null) {
      throw new NullPointerException("Null mixArtist");
    }
    this.mixArtist = mixArtist;
  }

  @Override
  public MixArtist getArtist() {
    return mixArtist;
  }

  @Override
  public String toString() {
    return "MixArtistDetailKey{"
        + "mixArtist=" + mixArtist
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MixArtistDetailKey) {
      MixArtistDetailKey that = (MixArtistDetailKey) o;
      return this.mixArtist.equals(that.getArtist());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is 1000003 ^ mixArtist.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= mixArtist.hashCode();
    return h$;
  }

}

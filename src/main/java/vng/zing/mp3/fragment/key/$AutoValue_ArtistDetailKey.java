/*
 * Holds an immutable flag and artist for ArtistDetailKey with value-based equality. equals accepts
 * any ArtistDetailKey and compares through its getters, and hashCode mixes both fields, so keys
 * that are equal also hash alike.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.ZingArtist;

abstract class $AutoValue_ArtistDetailKey extends ArtistDetailKey {

  public final int flag;

  public final ZingArtist artist;

  public $AutoValue_ArtistDetailKey(
      int flag,
      ZingArtist artist) {
    this.flag = flag;
    // The artist is mandatory: a null artist fails construction, so equals and hashCode can
    // dereference it without checks.
    if (artist == null) {
      throw new NullPointerException("Null artist");
    }
    this.artist = artist;
  }

  @Override
  public ZingArtist getArtist() {
    return artist;
  }

  @Override
  public int getFlag() {
    return flag;
  }

  @Override
  public String toString() {
    return "ArtistDetailKey{"
        + "flag=" + flag + ", "
        + "artist=" + artist
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ArtistDetailKey) {
      ArtistDetailKey that = (ArtistDetailKey) o;
      return (this.flag == that.getFlag())
          && (this.artist.equals(that.getArtist()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Trace: h = ((1 * 1000003) ^ flag) * 1000003 ^ artist.hashCode(), with int overflow wrapping.
    // For example, flag 0 leaves 1000003 before the second multiply.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= flag;
    h$ *= 1000003;
    h$ ^= artist.hashCode();
    return h$;
  }

}

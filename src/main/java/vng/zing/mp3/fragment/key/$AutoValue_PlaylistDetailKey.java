/*
 * Wraps a single non-null ZingAlbum as a PlaylistDetailKey. Equality and hash depend only on that
 * value, and equals accepts any PlaylistDetailKey through getAlbum.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.ZingAlbum;

abstract class $AutoValue_PlaylistDetailKey extends PlaylistDetailKey {

  public final ZingAlbum zingAlbum;

  public $AutoValue_PlaylistDetailKey(
      ZingAlbum zingAlbum) {
    // Rejecting null here lets equals and hashCode call methods on zingAlbum without checks.
    if (zingAlbum == null) {
      throw new NullPointerException("Null zingAlbum");
    }
    this.zingAlbum = zingAlbum;
  }

  @Override
  public ZingAlbum getAlbum() {
    return zingAlbum;
  }

  @Override
  public String toString() {
    return "PlaylistDetailKey{"
        + "zingAlbum=" + zingAlbum
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PlaylistDetailKey) {
      PlaylistDetailKey that = (PlaylistDetailKey) o;
      return this.zingAlbum.equals(that.getAlbum());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is 1000003 ^ zingAlbum.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= zingAlbum.hashCode();
    return h$;
  }

}

/*
 * Wraps a single non-null Home as a MoreNewSongsKey. Equality and hash depend only on that value,
 * and equals accepts any MoreNewSongsKey through getHome.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.Home;

abstract class $AutoValue_MoreNewSongsKey extends MoreNewSongsKey {

  public final Home homeNewSong;

  public $AutoValue_MoreNewSongsKey(
      Home homeNewSong) {
    // Rejecting null here lets equals and hashCode call methods on homeNewSong without checks.
    if (homeNewSong == null) {
      throw new NullPointerException("Null homeNewSong");
    }
    this.homeNewSong = homeNewSong;
  }

  @Override
  public Home getHome() {
    return homeNewSong;
  }

  @Override
  public String toString() {
    return "MoreNewSongsKey{"
        + "homeNewSong=" + homeNewSong
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MoreNewSongsKey) {
      MoreNewSongsKey that = (MoreNewSongsKey) o;
      return this.homeNewSong.equals(that.getHome());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is 1000003 ^ homeNewSong.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= homeNewSong.hashCode();
    return h$;
  }

}

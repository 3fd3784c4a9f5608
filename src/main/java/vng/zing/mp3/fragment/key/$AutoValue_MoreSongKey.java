/*
 * Holds the five values of a MoreSongKey: type, keyword, home, artist and isHomeNavigator. getPage
 * returns type, getTitle returns keyword and isEnabled returns isHomeNavigator. equals compares
 * every field through the other key's getters, and hashCode folds them in the same order.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;

abstract class $AutoValue_MoreSongKey extends MoreSongKey {

  public final int type;

  public final String keyword;

  public final Home home;

  public final ZingArtist artist;

  public final boolean isHomeNavigator;

  /**
   * No argument is checked; keyword, home and artist may each be null.
   */
  public $AutoValue_MoreSongKey(
      int type,
      String keyword,
      Home home,
      ZingArtist artist,
      boolean isHomeNavigator) {
    this.type = type;
    this.keyword = keyword;
    this.home = home;
    this.artist = artist;
    this.isHomeNavigator = isHomeNavigator;
  }

  @Override
  public ZingArtist getArtist() {
    return artist;
  }

  @Override
  public Home getHome() {
    return home;
  }

  @Override
  public boolean isEnabled() {
    return isHomeNavigator;
  }

  @Override
  public String getTitle() {
    return keyword;
  }

  @Override
  public int getPage() {
    return type;
  }

  @Override
  public String toString() {
    return "MoreSongKey{"
        + "type=" + type + ", "
        + "keyword=" + keyword + ", "
        + "home=" + home + ", "
        + "artist=" + artist + ", "
        + "isHomeNavigator=" + isHomeNavigator
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MoreSongKey) {
      MoreSongKey that = (MoreSongKey) o;
      // Two nulls in the same object field count as equal, and a null against a non-null value
      // does not. type and isHomeNavigator are compared with ==.
      return (this.type == that.getPage())
          && ((this.keyword == null) ? (that.getTitle() == null) : this.keyword.equals(that.getTitle()))
          && ((this.home == null) ? (that.getHome() == null) : this.home.equals(that.getHome()))
          && ((this.artist == null) ? (that.getArtist() == null) : this.artist.equals(that.getArtist()))
          && (this.isHomeNavigator == that.isEnabled());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next field, with a null counting as 0 and
    // the boolean counting as 1231 for true or 1237 for false, as in Boolean.hashCode.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type;
    h$ *= 1000003;
    h$ ^= (keyword == null) ? 0 : this.keyword.hashCode();
    h$ *= 1000003;
    h$ ^= (home == null) ? 0 : this.home.hashCode();
    h$ *= 1000003;
    h$ ^= (artist == null) ? 0 : this.artist.hashCode();
    h$ *= 1000003;
    h$ ^= isHomeNavigator ? 1231 : 1237;
    return h$;
  }

}

/*
 * Holds the six values of a MorePlaylistKey: type, keyword, home, artist, cateTopicMix and
 * isHomeNavigator. The getters use other names: getPage returns type, getTitle returns keyword,
 * getMix returns cateTopicMix and isEnabled returns isHomeNavigator. equals compares every field
 * through the other key's getters, and hashCode folds all six in the same order, so equal keys
 * hash alike.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.CateTopicMix;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;

abstract class $AutoValue_MorePlaylistKey extends MorePlaylistKey {

  public final int type;

  public final String keyword;

  public final Home home;

  public final ZingArtist artist;

  public final CateTopicMix cateTopicMix;

  public final boolean isHomeNavigator;

  /**
   * No argument is checked; keyword, home, artist and cateTopicMix may each be null.
   */
  public $AutoValue_MorePlaylistKey(
      int type,
      String keyword,
      Home home,
      ZingArtist artist,
      CateTopicMix cateTopicMix,
      boolean isHomeNavigator) {
    this.type = type;
    this.keyword = keyword;
    this.home = home;
    this.artist = artist;
    this.cateTopicMix = cateTopicMix;
    this.isHomeNavigator = isHomeNavigator;
  }

  @Override
  public ZingArtist getArtist() {
    return artist;
  }

  @Override
  public CateTopicMix getMix() {
    return cateTopicMix;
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
    return "MorePlaylistKey{"
        + "type=" + type + ", "
        + "keyword=" + keyword + ", "
        + "home=" + home + ", "
        + "artist=" + artist + ", "
        + "cateTopicMix=" + cateTopicMix + ", "
        + "isHomeNavigator=" + isHomeNavigator
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MorePlaylistKey) {
      MorePlaylistKey that = (MorePlaylistKey) o;
      // Each object field is compared null-safely: two nulls match, and a null against a non-null
      // value does not. The primitive fields are compared with ==.
      return (this.type == that.getPage())
          && ((this.keyword == null) ? (that.getTitle() == null) : this.keyword.equals(that.getTitle()))
          && ((this.home == null) ? (that.getHome() == null) : this.home.equals(that.getHome()))
          && ((this.artist == null) ? (that.getArtist() == null) : this.artist.equals(that.getArtist()))
          && ((this.cateTopicMix == null) ? (that.getMix() == null) : this.cateTopicMix.equals(that.getMix()))
          && (this.isHomeNavigator == that.isEnabled());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next field, with a null counting as 0. The
    // boolean contributes 1231 for true and 1237 for false, the values Boolean.hashCode uses.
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
    h$ ^= (cateTopicMix == null) ? 0 : this.cateTopicMix.hashCode();
    h$ *= 1000003;
    // For example, flipping only isHomeNavigator changes the final value by the XOR of 1231 and
    // 1237, so the two keys hash differently.
    h$ ^= isHomeNavigator ? 1231 : 1237;
    return h$;
  }

}

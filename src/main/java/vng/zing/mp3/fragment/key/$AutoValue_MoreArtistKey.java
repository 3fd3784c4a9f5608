/*
 * Holds the type, keyword and home of a MoreArtistKey as a value. getPage returns type and
 * getTitle returns keyword. Equality compares all three through the other key's getters, so it
 * works against any MoreArtistKey.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.Home;

abstract class $AutoValue_MoreArtistKey extends MoreArtistKey {

  public final int type;

  public final String keyword;

  public final Home home;

  /**
   * None of the arguments is checked, so keyword and home may be null.
   */
  public $AutoValue_MoreArtistKey(
      int type,
      String keyword,
      Home home) {
    this.type = type;
    this.keyword = keyword;
    this.home = home;
  }

  @Override
  public Home getHome() {
    return home;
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
    return "MoreArtistKey{"
        + "type=" + type + ", "
        + "keyword=" + keyword + ", "
        + "home=" + home
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MoreArtistKey) {
      MoreArtistKey that = (MoreArtistKey) o;
      // The null checks make two null keywords or two null homes count as equal, while null never
      // equals a non-null value.
      return (this.type == that.getPage())
          && ((this.keyword == null) ? (that.getTitle() == null) : this.keyword.equals(that.getTitle()))
          && ((this.home == null) ? (that.getHome() == null) : this.home.equals(that.getHome()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null field adds 0 before the next multiply. For example, type 0 with null keyword and home
    // gives 1000003 cubed, wrapped to int.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type;
    h$ *= 1000003;
    h$ ^= (keyword == null) ? 0 : this.keyword.hashCode();
    h$ *= 1000003;
    h$ ^= (home == null) ? 0 : this.home.hashCode();
    return h$;
  }

}

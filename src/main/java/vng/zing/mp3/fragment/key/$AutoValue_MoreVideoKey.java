/*
 * Bundles six values as a MoreVideoKey: a type code, a keyword, a Home item, an artist, a
 * sub-genre and a flag. Every field feeds equals and hashCode, so two keys match only when all six
 * match. Each object field may be null.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSubGenre;

abstract class $AutoValue_MoreVideoKey extends MoreVideoKey {

    final int type;
    final String keyword;
    final Home homeItem;
    final ZingArtist artist;
    final ZingSubGenre zingSubGenre;
    /**
     * This flag is exposed through isRandom() and printed as "isHomeNavigator". Anyone searching
     * for it needs all three spellings.
     */
    final boolean homeNavigator;

    $AutoValue_MoreVideoKey(
            int type,
            String keyword,
            Home homeItem,
            ZingArtist artist,
            ZingSubGenre zingSubGenre,
            boolean homeNavigator) {
        this.type = type;
        this.keyword = keyword;
        this.homeItem = homeItem;
        this.artist = artist;
        this.zingSubGenre = zingSubGenre;
        this.homeNavigator = homeNavigator;
    }

    @Override
    final int getType() {
        return type;
    }

    /**
     * getName() returns the keyword field, so the name and keyword are the same value.
     */
    @Override
    final String getName() {
        return keyword;
    }

    @Override
    final Home getHome() {
        return homeItem;
    }

    @Override
    final ZingArtist getArtist() {
        return artist;
    }

    @Override
    final ZingSubGenre getSubGenre() {
        return zingSubGenre;
    }

    @Override
    final boolean isRandom() {
        return homeNavigator;
    }

    @Override
    public String toString() {
        return "MoreVideoKey{"
                + "type=" + type + ", "
                + "keyword=" + keyword + ", "
                + "homeItem=" + homeItem + ", "
                + "artist=" + artist + ", "
                + "zingSubGenre=" + zingSubGenre + ", "
                + "isHomeNavigator=" + homeNavigator
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MoreVideoKey) {
            MoreVideoKey that = (MoreVideoKey) o;
            // Each object field is compared null-safely, and two nulls count as equal. The other
            // side is read through its accessors, so any MoreVideoKey subclass takes part in the
            // comparison.
            return (this.type == that.getType())
                    && ((this.keyword == null) ? (that.getName() == null) : this.keyword.equals(that.getName()))
                    && ((this.homeItem == null) ? (that.getHome() == null) : this.homeItem.equals(that.getHome()))
                    && ((this.artist == null) ? (that.getArtist() == null) : this.artist.equals(that.getArtist()))
                    && ((this.zingSubGenre == null) ? (that.getSubGenre() == null) : this.zingSubGenre.equals(that.getSubGenre()))
                    && (this.homeNavigator == that.isRandom());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in order: multiply by 1000003, then XOR in the field's hash. Null
        // contributes 0 and the flag contributes 1231 or 1237. Reordering these steps changes
        // every hash but keeps it consistent with equals.
        int h = 1;
        h *= 1000003;
        h ^= this.type;
        h *= 1000003;
        h ^= (this.keyword == null) ? 0 : this.keyword.hashCode();
        h *= 1000003;
        h ^= (this.homeItem == null) ? 0 : this.homeItem.hashCode();
        h *= 1000003;
        h ^= (this.artist == null) ? 0 : this.artist.hashCode();
        h *= 1000003;
        h ^= (this.zingSubGenre == null) ? 0 : this.zingSubGenre.hashCode();
        h *= 1000003;
        // These are the values Boolean.hashCode gives for true and false.
        h ^= this.homeNavigator ? 1231 : 1237;
        return h;
    }

}

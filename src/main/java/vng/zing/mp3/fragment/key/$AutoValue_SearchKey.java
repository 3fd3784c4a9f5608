/*
 * Wraps one boolean as a SearchKey value, returned by isEnabled() and printed as "autoOpenSearch".
 * Keys with the same flag are equal and hash alike, so only two distinct keys exist.
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_SearchKey extends SearchKey {

    final boolean autoOpenSearch;

    $AutoValue_SearchKey(
            boolean autoOpenSearch) {
        this.autoOpenSearch = autoOpenSearch;
    }

    @Override
    final boolean isEnabled() {
        return autoOpenSearch;
    }

    @Override
    public String toString() {
        return "SearchKey{"
                + "autoOpenSearch=" + autoOpenSearch
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SearchKey) {
            SearchKey that = (SearchKey) o;
            return (this.autoOpenSearch == that.isEnabled());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // true gives 1000003 ^ 1231 = 1001100; false gives 1000003 ^ 1237 = 1001110.
        h ^= this.autoOpenSearch ? 1231 : 1237;
        return h;
    }

}

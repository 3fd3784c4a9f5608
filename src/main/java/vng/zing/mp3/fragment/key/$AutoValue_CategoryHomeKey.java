/*
 * Holds a single int as a CategoryHomeKey value, returned by getCategoryId(). Equality and hashing
 * both use only that int, so two keys with the same id are equal and hash alike.
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_CategoryHomeKey extends CategoryHomeKey {

    final int type;

    $AutoValue_CategoryHomeKey(
            int type) {
        this.type = type;
    }

    @Override
    final int getCategoryId() {
        return type;
    }

    @Override
    public String toString() {
        return "CategoryHomeKey{"
                + "type=" + type
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CategoryHomeKey) {
            CategoryHomeKey that = (CategoryHomeKey) o;
            // The other side is read through getCategoryId() rather than its field, so any
            // CategoryHomeKey subclass with the same id compares equal.
            return (this.type == that.getCategoryId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // For example, type 5 gives 1000003 ^ 5 = 1000006.
        h ^= this.type;
        return h;
    }

}

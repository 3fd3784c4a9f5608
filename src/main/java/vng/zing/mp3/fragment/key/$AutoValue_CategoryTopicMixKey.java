/*
 * Holds a single int as a CategoryTopicMixKey value, returned by getCategoryId(). Equality and
 * hashing use only that int, so keys with the same id are interchangeable as map or set entries.
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_CategoryTopicMixKey extends CategoryTopicMixKey {

    final int type;

    $AutoValue_CategoryTopicMixKey(
            int type) {
        this.type = type;
    }

    @Override
    final int getCategoryId() {
        return type;
    }

    @Override
    public String toString() {
        return "CategoryTopicMixKey{"
                + "type=" + type
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CategoryTopicMixKey) {
            CategoryTopicMixKey that = (CategoryTopicMixKey) o;
            // The accessor is used instead of the field, so this works against any
            // CategoryTopicMixKey subclass.
            return (this.type == that.getCategoryId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // For example, type 5 gives a hash of 1000006.
        h ^= this.type;
        return h;
    }

}

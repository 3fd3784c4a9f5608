/*
 * Key that matches items by text and end offset, and also compares start when both keys have a
 * non-negative start.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Objects;

public class ItemKey {


    public final String text;
    public final int start;
    public final int end;

    public ItemKey(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }


    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemKey)) return false;
        ItemKey that = (ItemKey) o;
        // For example, ("a",2,5) equals ("a",-1,5) because the negative start skips the start
        // check, but it does not equal ("a",3,5).
        return (start >= 0 && that.start >= 0)
                ? TextUtils.equals(text, that.text) && start == that.start
                && end == that.end : TextUtils.equals(text, that.text) && end == that.end;
    }

    @Override
    public final int hashCode() {
        // start stays out of the hash because equal keys may differ in start.
        return Objects.hash(text, end);
    }
}

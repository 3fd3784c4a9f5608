/*
 * Holds a list of id and timestamp entries with size, removal by index and id lookup, each of
 * which treats a null entries list as empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public class EntryList {

    public ArrayList<Entry> entries;
    public static final class Entry {
        public String id;
        public long timestamp;

        /**
         * A default entry has timestamp -1 and an empty id.
         */
        public Entry() {
            timestamp = -1;
            id = "";
        }

        public Entry(long timestamp, String id) {
            this.timestamp = timestamp;
            this.id = id;
        }


    }

    public EntryList() {
        entries = new ArrayList<Entry>();
    }

    public final int size() {
        return entries != null ? entries.size()
                : 0;
    }

    /**
     * Returns the removed entry, or null when the list is null or the index is out of range.
     */
    public final Entry removeAt(final int index) {
        try {
            if (entries != null && index >= 0 && index < size()) {
                return entries.remove(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean containsId(final String id) {
        if (entries != null) {
            for (Entry entry : entries) {
                // Entries with an empty id are skipped, so containsId("") is false.
                if (!TextUtils.isEmpty(entry.id) && entry.id.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}

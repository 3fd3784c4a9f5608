/*
 * Generic list wrapper that Gson serializes under the "items" key. add casts each Parcelable to T
 * unchecked, so a wrong element type only shows up when the items are read.
 */
package unnamed;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public class ParcelableItemList<T> {

    // Fields
    @SerializedName("items")
    private final ArrayList<T> items = new ArrayList();

    public final void add(Parcelable parcelable) {
        this.items.add((T) parcelable);
    }

    public final void addAll(ArrayList<T> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "t");
        this.items.addAll(arrayList);
    }

    /**
     * Returns the live list rather than a copy, so callers' changes alter this object.
     */
    public final ArrayList<T> getItems() {
        return this.items;
    }

    public final int size() {
        return this.items.size();
    }
}

/*
 * Holds one page of Parcelable items plus paging fields (total, nextOffset, hasMore), which Gson
 * fills from the JSON keys in the annotations and Android parcels carry between components.
 * writeToParcel and the Parcel constructor must stay in step: total, nextOffset, a hasMore byte,
 * then a size, and only when that size is non-zero the element class followed by the list.
 */
package com.quadeno.mp3.util;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;


@SuppressWarnings("unchecked")
public class ParcelableList<T extends Parcelable> implements Parcelable {
    @SerializedName("total")
    private int total;

    @SerializedName("items")
    public ArrayList<T> mList;

    @SerializedName("lastIndex")
    public int nextOffset;

    @SerializedName("isMore")
    public boolean hasMore;

    public ParcelableList() {}

    public ParcelableList(Parcel parcel) {
        total = parcel.readInt();
        nextOffset = parcel.readInt();
        hasMore = parcel.readByte() != 0;
        int size = parcel.readInt();
        // An empty or null list is written as size 0 with nothing after it, so it comes back as
        // null, not as an empty list.
        if (size == 0) {
            mList = null;
            return;
        }
        // Only the recorded class's loader is used, so every item is read through the loader of
        // the class the first element had.
        Class clazz = (Class) parcel.readSerializable();
        mList = new ArrayList(size);
        parcel.readList(mList, clazz.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(total);
        parcel.writeInt(nextOffset);
        parcel.writeByte((byte) (hasMore ? 1 : 0));
        if (mList == null || mList.size() == 0) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(this.mList.size());
            // The first element's class is written so the reader can take its class loader for
            // readList.
            parcel.writeSerializable(mList.get(0).getClass());
            parcel.writeList(mList);
        }
    }


    public static final Creator<ParcelableList> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ParcelableList<>(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ParcelableList[size];
        }
    };
}

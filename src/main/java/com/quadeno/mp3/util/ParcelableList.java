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
    private ArrayList<T> items;

    @SerializedName("lastIndex")
    private int lastIndex;

    @SerializedName("isMore")
    private boolean isMore;

    public ParcelableList() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change must be made
     * on both sides.
     */
    public ParcelableList(Parcel parcel) {
        total = parcel.readInt();
        lastIndex = parcel.readInt();
        isMore = parcel.readByte() != 0;
        int size = parcel.readInt();
        // An empty list is written as size 0 and comes back as null, not as an empty list.
        if (size == 0) {
            items = null;
            return;
        }
        // The element class is present only when the size is nonzero; its loader resolves every
        // element.
        Class clazz = (Class) parcel.readSerializable();
        items = new ArrayList(size);
        parcel.readList(items, clazz.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(total);
        parcel.writeInt(lastIndex);
        parcel.writeByte((byte) (isMore ? 1 : 0));
        if (items == null || items.size() == 0) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(this.items.size());
            // Only the first element's class is written, and its class loader is used to read all
            // elements.
            parcel.writeSerializable(items.get(0).getClass());
            parcel.writeList(items);
        }
    }


    public static final Creator<ParcelableList> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ParcelableList<>(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            ParcelableList[] array = new ParcelableList[size];
            return array;
        }
    };
}

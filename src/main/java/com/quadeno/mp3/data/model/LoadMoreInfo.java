/*
 * Holds the parameters for loading more content (type, subType, path and id), which Gson fills
 * from the JSON names in the annotations and which travel through a parcel in a fixed order.
 * writeToParcel writes path, type, subType and id, and the parcel constructor reads the same
 * sequence, so both must change together. ParcelCreator is a raw Creator that hands the work to
 * that constructor.
 */
package com.quadeno.mp3.data.model;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class LoadMoreInfo implements Parcelable {

    public static final ParcelCreator CREATOR = new ParcelCreator();

    /**
     * -1 stands for unset in both type fields until Gson or a setter assigns a value.
     */
    @SerializedName("type")
    private int type = -1;

    @SerializedName("subType")
    private int subType = -1;

    @SerializedName("path")
    private String path;

    @SerializedName("id")
    private String id;


    public final String getId() {
        return this.id;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getSubType() {
        return this.subType;
    }

    public final int getType() {
        return this.type;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setSubType(int subType) {
        this.subType = subType;
    }

    public final void setType(int type) {
        this.type = type;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.path);
        parcel.writeInt(this.type);
        parcel.writeInt(this.subType);
        parcel.writeString(this.id);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "parcel");
            return new LoadMoreInfo(source);
        }

        @Override
        public LoadMoreInfo[] newArray(final int size) {
            return new LoadMoreInfo[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LoadMoreInfo(Parcel parcel) {
        // Rejects a null parcel before reading.
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        this.path = parcel.readString();
        this.type = parcel.readInt();
        this.subType = parcel.readInt();
        this.id = parcel.readString();

    }

    public LoadMoreInfo() {
    }
}

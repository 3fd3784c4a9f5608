/*
 * Adds a version number, filled by Gson from "version", to ZingList. Its parcel form is ZingList's
 * own data followed by one long for version. writeToParcel appends that long after super's data,
 * and the Parcel constructor reads it after super has read its part, so the two keep the same
 * order.
 */
package com.quadeno.mp3.data.model;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;


public final class ZingVersionList<T extends Parcelable> extends ZingList<T> {
    @SerializedName("version")
    private long version;
    public static final VersionListCreator CREATOR = new VersionListCreator();
    public static final class VersionListCreator implements Parcelable.Creator{
        public Object createFromParcel(Parcel parcel) {
            return new ZingVersionList(parcel);
        }

        public Object[] newArray(int i) {
            return new ZingVersionList[i];
        }
    }

    public ZingVersionList() {
    }

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeLong(this.version);
    }

    public ZingVersionList(Parcel parcel) {
        super(parcel);
        this.version = parcel.readLong();
    }
}

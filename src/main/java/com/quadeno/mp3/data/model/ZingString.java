/*
 * Wraps a single string so it can travel in a Parcel; value is the only data written and read.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZingString implements Parcelable{
    public static final Creator<ZingString> CREATOR = new Creator() {
        public Object[] newArray(int size) {
            return new ZingString[size];
        }

        public Object createFromParcel(Parcel source) {
            ZingString zingString = new ZingString();
            zingString.value = source.readString();
            return zingString;
        }
    };
    public String value;

    public ZingString() {
    }

    /**
     * Leaves value null, as the no-argument constructor does.
     */
    public ZingString(int i) {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }
}

/*
 * ZingBase subclass that adds a type, which defaults to -1, and a name, both written after the
 * superclass fields. The creator reads them back in that order once the parcel constructor has
 * read the superclass part.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Hub extends ZingBase {
    public String hubGroup;

    public static final Parcelable.Creator<Hub> CREATOR = new Creator<Hub>() {
        @Override
        public Hub createFromParcel(Parcel source) {
            Hub hub = new Hub(source);
            hub.type = source.readInt();
            hub.name = source.readString();
            return hub;
        }

        @Override
        public Hub[] newArray(int size) {
            return new Hub[size];
        }
    };

    public int type = -1;
    public String name;

    public Hub() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Rejects a null dest before writing.
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.name);
    }

    public Hub(Parcel in) {
        super(in);
    }
}

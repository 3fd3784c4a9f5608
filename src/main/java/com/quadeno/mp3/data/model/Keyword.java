/*
 * ZingBase subclass that adds one int type, defaulting to -1, which Gson maps from a JSON field
 * named type. The parcel constructor itself reads the type after the superclass fields, so the
 * creator only calls it. writeToParcel writes the type last to match.
 */
package com.quadeno.mp3.data.model;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Keyword extends ZingBase {

    public static final Parcelable.Creator<Keyword> CREATOR = new Creator<Keyword>() {
        @Override
        public Keyword createFromParcel(Parcel source) {
            return new Keyword(source);
        }

        @Override
        public Keyword[] newArray(int size) {
            return new Keyword[size];
        }
    };

    @SerializedName("type")
    private int type = -1;

    public Keyword() {
    }

    public ZingBase setType(int i) {
        // Returns this so the call can be chained.
        this.type = i;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
    }

    public Keyword(Parcel in) {
        super(in);
        this.type = in.readInt();
    }
}

/*
 * Home section that also carries one ZingAlbum, parcelled after all of Home's fields. The creator
 * lets Home's parcel constructor read its fields, then reads the album, matching the order
 * writeToParcel uses.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ChartRealTime extends Home {

    public static final Creator<ChartRealTime> CREATOR = new Creator<ChartRealTime>() {
        @Override
        public ChartRealTime createFromParcel(Parcel source) {
            ChartRealTime realTime = new ChartRealTime(source);
            // The album may come back null, since writeParcelable also records a null value.
            realTime.album = (ZingAlbum) source.readParcelable(ZingAlbum.class.getClassLoader());
            return realTime;
        }

        @Override
        public ChartRealTime[] newArray(int size) {
            return new ChartRealTime[size];
        }
    };

    public ZingAlbum album;

    public ChartRealTime() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Rejects a null dest before anything is written.
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.album, flags);
    }

    public ChartRealTime(Parcel in) {
        super(in);
    }
}

/*
 * Parcelable wrapper around a single long version number, written and read as one long.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class LibraryVersion implements Parcelable {

    public static final Parcelable.Creator<LibraryVersion> CREATOR = new Creator<LibraryVersion>() {
        @Override
        public LibraryVersion createFromParcel(Parcel parcel) {
            // Rejects a null parcel. The no-arg constructor leaves version at 0 until the long is
            // read.
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            LibraryVersion libraryVersion = new LibraryVersion();
            libraryVersion.version = parcel.readLong();
            return libraryVersion;
        }

        @Override
        public LibraryVersion[] newArray(int size) {
            return new LibraryVersion[size];
        }
    };


    public long version;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // Nothing else is written, so the creator reads exactly one long.
        dest.writeLong(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

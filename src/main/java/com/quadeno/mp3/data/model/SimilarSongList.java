/*
 * Extends ZingList with an autoplay mode, a tracking string and a list of promoted songs, and
 * parcels them after the ZingList fields. For the promoted list, the writer stores a count, then
 * the class of its first element, then the list. The reader uses that class's class loader to
 * rebuild the list.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.MediaUtils;
import com.google.gson.annotations.SerializedName;

public class SimilarSongList<T extends ZingSong> extends ZingList<T> {

    @SerializedName("autoplayMode")
    private int autoplayMode;

    @SerializedName("tracking")
    private String tracking;

    @SerializedName("promoted")
    private List<T> promoted;

    public SimilarSongList() {

    }


    public static final Parcelable.Creator<SimilarSongList> CREATOR = new Parcelable.Creator<SimilarSongList>() {

        @Override
        public SimilarSongList createFromParcel(Parcel source) {
            return new SimilarSongList<>(source);
        }

        @Override
        public SimilarSongList[] newArray(int size) {
            return new SimilarSongList[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(autoplayMode);
        dest.writeString(tracking);
        int len = MediaUtils.sizeOrZero(promoted);
        dest.writeInt(len);

        // The class is written only for a non-empty list. The reader checks the same count before
        // reading it, so both sides must keep this condition.
        if (len > 0) {
            // Every element is later read with the class loader of the first element's class.
            dest.writeSerializable(promoted.get(0).getClass());
            dest.writeList(promoted);
        }
    }

    public SimilarSongList(Parcel in) {
        super(in);

        autoplayMode = in.readInt();
        tracking = in.readString();

        int len = in.readInt();
        // With a count of zero, promoted stays null.
        if (len > 0) {
            promoted = new ArrayList<>(len);
            in.readList(promoted, ((Class<?>) in.readSerializable()).getClassLoader());
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}

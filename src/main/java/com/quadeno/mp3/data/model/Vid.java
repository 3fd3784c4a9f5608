/*
 * Holds a video URL with its quality and a map from quality to other Vid entries, and parcels the
 * URL, the quality and the map in that order.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.zingtv.data.model.VideoQuality;

import java.util.HashMap;

public class Vid implements Parcelable {
    public VideoQuality quality;
    public String url;
    public HashMap<VideoQuality, Vid> qualities;

    /**
     * Only this constructor creates the map; the other two leave qualities null.
     */
    public Vid() {
        qualities = new HashMap<>();
    }

    public Vid(int i) { }

    public Vid(VideoQuality quality, String url) { this.quality = quality; this.url = url; }

    public static final Creator<Vid> CREATOR = new Creator<Vid>() {
        @Override
        public Vid createFromParcel(Parcel in) {
            Vid vid = new Vid(0);
            vid.qualities = new HashMap<>();
            vid.url = in.readString();
            int i = in.readInt();
            // Quality is stored as its enum ordinal, with -1 for null. For example, the third
            // constant writes 2 and reads back as values()[2], so reordering the VideoQuality
            // constants changes what stored values mean.
            vid.quality = i == -1 ? null : VideoQuality.values()[i];
            // readHashMap replaces the empty map set above, and the Vid class loader is used to
            // load its entries.
            vid.qualities = in.readHashMap(Vid.class.getClassLoader());
            return vid;
        }

        @Override
        public Vid[] newArray(int size) {
            return new Vid[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(quality == null ? -1 : quality.ordinal());
        dest.writeMap(qualities);
    }

}

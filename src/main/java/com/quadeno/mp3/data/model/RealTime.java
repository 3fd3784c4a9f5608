/*
 * Carries one real-time entry (name, description, a song, an album, a chart box and a list of
 * items) across an Android Parcel. writeToParcel and createFromParcel walk the fields in the same
 * order: the strings and ints first, then the three nested parcelables, then a count followed by
 * that many items. The reader must match the writer field for field, because a Parcel holds no
 * field names.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RealTime implements Parcelable {

    public String name;
    public String description;
    public ZingBase song;
    public ZingAlbum album;

    // chart
    public ChartBox chart;

    public int position;
    public String tag;
    public ArrayList<ZingBase> items;
    public int count;

    public RealTime(){}

    public RealTime(int i) {}

    public static final Creator<RealTime> CREATOR = new Creator<RealTime>() {
        @Override
        public RealTime createFromParcel(Parcel in) {
            RealTime realtime = new RealTime(0);
            realtime.name = in.readString();
            realtime.description = in.readString();

            realtime.position = in.readInt();
            realtime.tag = in.readString();
            realtime.count = in.readInt();

            realtime.song = in.readParcelable(ZingBase.class.getClassLoader());
            realtime.chart = in.readParcelable(ChartBox.class.getClassLoader());
            realtime.album = in.readParcelable(ZingAlbum.class.getClassLoader());

            // The item list is created only when the count is above zero, so an empty or null list
            // that was written out comes back as null, not as an empty list.
            int len = in.readInt();
            if (len > 0) {
                realtime.items = new ArrayList<>();
            }

            while (len > 0) {
                realtime.items.add(in.readParcelable(ZingBase.class.getClassLoader()));
                len--;
            }

            return realtime;
        }

        @Override
        public RealTime[] newArray(int size) {
            return new RealTime[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);

        dest.writeInt(position);
        dest.writeString(tag);
        dest.writeInt(count);

        dest.writeParcelable(song, flags);
        dest.writeParcelable(chart, flags);
        dest.writeParcelable(album, flags);

        // A null list is written as count 0. For example, three items write 3 followed by three
        // parcelables, and the reader loops three times.
        int itemsLen = items == null ? 0 : items.size();
        dest.writeInt(itemsLen);

        for (int i = 0; i < itemsLen; i++) {
            dest.writeParcelable(items.get(i), flags);
        }
    }

}

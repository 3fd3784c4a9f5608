/*
 * Extends Home with a second title and subtitle, a song and a chart box, and parcels them after
 * the fields Home writes. The Parcel constructor lets Home read its part first; the creator then
 * reads the four extra fields in the order writeToParcel wrote them.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RealTimeHome extends Home {

    public String title2;
    public String subtitle2;
    public ZingSong song;

    public ChartBox chart;

    public RealTimeHome(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RealTimeHome> CREATOR = new Parcelable.Creator<RealTimeHome>() {
        @Override
        public RealTimeHome createFromParcel(Parcel in) {
            RealTimeHome home = new RealTimeHome(in);
            home.title2 = in.readString();
            home.subtitle2 = in.readString();

            // The song is written as a Parcelable and cast back to ZingSong on read; the cast
            // throws ClassCastException if the object read is some other ZingBase type.
            home.song = (ZingSong) in.readParcelable(ZingBase.class.getClassLoader());
            home.chart = in.readParcelable(ChartBox.class.getClassLoader());
            return home;
        }

        @Override
        public RealTimeHome[] newArray(int size) {
            return new RealTimeHome[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title2);
        dest.writeString(subtitle2);
        dest.writeParcelable(song, flags);
        dest.writeParcelable(chart, flags);
    }
}

/*
 * Adds a real-time score and a timeline of Integers to a chart song. Writing goes song fields,
 * chartRank, realTimeScore, then the timeline list. The Parcel constructor calls ZingChartSong's,
 * which reads only the song fields, and then reads chartRank, realTimeScore and timeline itself.
 * artistAvatar and artistName are not parceled.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ZingRealTimeSong extends ZingChartSong {
    public String artistAvatar;
    public String artistName;
  public static final Parcelable.Creator<ZingRealTimeSong> CREATOR = new Parcelable.Creator<ZingRealTimeSong>() {
    @Override
    public ZingRealTimeSong createFromParcel(Parcel nonnull) {
      nonnull.readString();
      return new ZingRealTimeSong(nonnull);
    }

    @Override
    public ZingRealTimeSong[] newArray(int size) {
      return new ZingRealTimeSong[size];
    }
  };
  public int realTimeScore;
  public ArrayList<Integer> timeline;

  public ZingRealTimeSong(Parcel parcel) {
    super(parcel);
    this.chartRank = parcel.readInt();
    this.realTimeScore = parcel.readInt();
    // writeList tags each element with its type, so the Integers come back boxed; a null list
    // comes back null.
    this.timeline = parcel.readArrayList(ArrayList.class.getClassLoader());
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.realTimeScore);
    dest.writeList(this.timeline);
  }

  public ZingRealTimeSong() {}

  @Override
  public final int describeContents() {
    return 0;
  }
}

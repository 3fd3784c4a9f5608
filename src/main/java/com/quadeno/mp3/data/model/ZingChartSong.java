/*
 * Adds a chart rank to a song, parceled as one int after the song fields. The Parcel constructor
 * reads only the song part, and CREATOR reads the rank after it. posStatus is not parceled.
 * ZingRealTimeSong builds on this constructor and reads chartRank itself.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZingChartSong extends ZingSong {
    public int posStatus;
  public static final Parcelable.Creator<ZingChartSong> CREATOR = new Parcelable.Creator<ZingChartSong>() {
    @Override
    public ZingChartSong createFromParcel(Parcel source) {
      if (source != null) {
        source.readString();
      }
      ZingChartSong song = new ZingChartSong(source);
      song.chartRank = source.readInt();
      return song;
    }

    @Override
    public ZingChartSong[] newArray(int size) {
      return new ZingChartSong[size];
    }
  };
  public int chartRank;

  public ZingChartSong() {}

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.chartRank);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public ZingChartSong(Parcel in) {
    super(in);
  }
}

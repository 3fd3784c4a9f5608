/*
 * Same shape as ZingChartSong, but extends ZingSong directly. writeToParcel appends chartRank
 * after the song fields, and CREATOR reads it once the Parcel constructor has read the song part.
 * Its writeToParcel and describeContents are final.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZingChartSong1 extends ZingSong {
  public static final Parcelable.Creator<ZingChartSong1> CREATOR = new Parcelable.Creator<ZingChartSong1>() {
    @Override
    public ZingChartSong1 createFromParcel(Parcel source) {
      source.readString();
      ZingChartSong1 song = new ZingChartSong1(source);
      song.chartRank  = source.readInt();
      return song;
    }

    @Override
    public ZingChartSong1[] newArray(int size) {
      return new ZingChartSong1[size];
    }
  };

  public int chartRank;

  public ZingChartSong1() {}

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.chartRank);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public ZingChartSong1(Parcel in) {
    super(in);
  }

}

/*
 * Adds a chart rank to a video, parceled as one int after the video fields. The Parcel constructor
 * reads only the video part, so this CREATOR and ZingRealTimeVideo's CREATOR read chartRank after
 * it. positionStatus is not parceled.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZingChartVideo extends ZingVideo {
    public int positionStatus;
  public static final Parcelable.Creator<ZingChartVideo> CREATOR = new Parcelable.Creator<ZingChartVideo>() {
    @Override
    public ZingChartVideo createFromParcel(Parcel in) {
      ZingChartVideo video = new ZingChartVideo(in);
      video.chartRank = in.readInt();
      return video;
    }

    @Override
    public ZingChartVideo[] newArray(int size) {
      return new ZingChartVideo[size];
    }
  };
  public int chartRank;

  public ZingChartVideo() {}

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.chartRank);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public ZingChartVideo(Parcel in) {
    super(in);
  }
}

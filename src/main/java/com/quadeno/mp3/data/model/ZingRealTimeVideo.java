/*
 * Adds a viewer count, a second thumbnail URL and an Integer timeline to a chart video.
 * writeToParcel appends viewerCount, thumbnailUrl2 and timeline after the chart video's fields.
 * CREATOR runs the Parcel constructor, which reads only the video part, then reads chartRank and
 * these three in that order. posStatus, timeSlot and qualities are not parceled.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ZingRealTimeVideo extends ZingChartVideo {
    public int posStatus;
    public int timeSlot;
    public java.util.ArrayList qualities;
  public static final Parcelable.Creator<ZingRealTimeVideo> CREATOR = new Parcelable.Creator<ZingRealTimeVideo>() {
    @Override
    public ZingRealTimeVideo createFromParcel(Parcel in) {
      ZingRealTimeVideo video = new ZingRealTimeVideo(in);
      // chartRank comes first because ZingChartVideo's writeToParcel writes it right after the
      // video fields.
      video.chartRank = in.readInt();
      video.viewerCount = in.readInt();
      video.thumbnailUrl2 = in.readString();
      video.timeline = in.readArrayList(ArrayList.class.getClassLoader());
      return video;
    }

    @Override
    public ZingRealTimeVideo[] newArray(int size) {
      return new ZingRealTimeVideo[size];
    }
  };
  public ArrayList<Integer> timeline;
  public int viewerCount;
  public String thumbnailUrl2;

  public ZingRealTimeVideo() {}

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.viewerCount);
    dest.writeString(this.thumbnailUrl2);
    dest.writeList(this.timeline);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public ZingRealTimeVideo(Parcel in) {
    super(in);
  }
}

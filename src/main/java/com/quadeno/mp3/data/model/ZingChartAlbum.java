/*
 * Adds a chart position to an album, parceled as one int after all the album fields. The Parcel
 * constructor reads only the album part, so CREATOR reads chartPosition afterwards. posStatus is
 * not parceled.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZingChartAlbum extends ZingAlbum {
    public int posStatus;
  public static final Parcelable.Creator<ZingChartAlbum> CREATOR = new Parcelable.Creator<ZingChartAlbum>() {
    @Override
    public final ZingChartAlbum createFromParcel(Parcel in) {
      ZingChartAlbum album = new ZingChartAlbum(in);
      album.chartPosition = in.readInt();
      return album;
    }

    @Override
    public final ZingChartAlbum[] newArray(int size) {
      return new ZingChartAlbum[size];
    }
  };
  public int chartPosition;

  public ZingChartAlbum() {}

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.chartPosition);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public ZingChartAlbum(Parcel in) {
    super(in);
  }
}

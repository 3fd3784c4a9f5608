/*
 * Adds a rank score to an artist, parceled as one int after the artist fields. CREATOR reads it
 * once the Parcel constructor has read the artist part. The chartRank field is not parceled.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZingSocialArtist extends ZingArtist {
    public int chartRank;
  public static final Parcelable.Creator<ZingSocialArtist> CREATOR = new Parcelable.Creator<ZingSocialArtist>() {
    @Override
    public ZingSocialArtist createFromParcel(Parcel in) {
      ZingSocialArtist artist = new ZingSocialArtist(in);
      artist.rankScore = in.readInt();
      return artist;
    }

    @Override
    public ZingSocialArtist[] newArray(int size) {
      return new ZingSocialArtist[size];
    }
  };
  public int rankScore;

  public ZingSocialArtist() {}

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.rankScore);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public ZingSocialArtist(Parcel in) {
    super(in);
  }
}

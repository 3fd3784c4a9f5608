/*
 * Holds an album creator's id, title, thumbnail, verified flag, join time and URL, and parcels
 * them as six values in a fixed order. writeToParcel and CREATOR use the same order: three
 * strings, a byte, a long, then a string. euId is not parceled, so it comes back null.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZingAlbumCreator implements Parcelable {
    public String euId;
  public static final Parcelable.Creator<ZingAlbumCreator> CREATOR = new Parcelable.Creator<ZingAlbumCreator>() {
    @Override
    public final ZingAlbumCreator createFromParcel(Parcel in) {
      // verified starts true and is cleared only for a 0 byte, so any nonzero byte reads as
      // verified, which matches the 1 or 0 that writeToParcel writes.
      boolean verified = true;
      ZingAlbumCreator zingAlbumCreator = new ZingAlbumCreator(0);
      zingAlbumCreator.creatorId = in.readString();
      zingAlbumCreator.creatorTitle = in.readString();
      zingAlbumCreator.creatorThumb = in.readString();
      if (in.readByte() == (byte) 0) {
        verified = false;
      }
      zingAlbumCreator.isVerified = verified;
      zingAlbumCreator.joinTime = in.readLong();
      zingAlbumCreator.creatorUrl = in.readString();
      return zingAlbumCreator;
    }

    @Override
    public final ZingAlbumCreator[] newArray(int size) {
      return new ZingAlbumCreator[size];
    }
  };
  public String creatorId;
  public String creatorTitle;
  public String creatorThumb;
  public boolean isVerified = false;
  public long joinTime;
  public String creatorUrl;

  public ZingAlbumCreator() {}

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.creatorId);
    dest.writeString(this.creatorTitle);
    dest.writeString(this.creatorThumb);
    dest.writeByte((byte) (this.isVerified ? 1 : 0));
    dest.writeLong(this.joinTime);
    dest.writeString(this.creatorUrl);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * Ignores its argument and sets nothing; CREATOR uses it and then fills every parceled field.
   */
  public ZingAlbumCreator(int i) {}
}

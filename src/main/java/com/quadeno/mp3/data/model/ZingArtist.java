/*
 * Holds an artist's profile and follower figures, parcels its fields after the base class's, and
 * formats the follower count for display. writeToParcel and the Parcel constructor use the same
 * order: alias, followerCount, bio, a follow byte, rank, then three URLs. The name field is not
 * parceled.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZingArtist extends ZingBase {
    public String name;
  public static final Parcelable.Creator<ZingArtist> CREATOR = new Parcelable.Creator<ZingArtist>() {
    @Override
    public ZingArtist createFromParcel(Parcel in) {
      return new ZingArtist(in);
    }
    @Override
    public ZingArtist[] newArray(int size) {
      return new ZingArtist[size];
    }
  };
  public String alias;
  public int followerCount;
  public String bio;
  public boolean isFollowing;
  public int rank;
  public String avatarUrl;
  public String bannerUrl;
  public String linkUrl;

  /**
   * rank starts at -1 here and in the Parcel constructor; the int constructor leaves it at 0.
   */
  public ZingArtist() {
    this.rank = -1;
  }

  /**
   * Picks the format by range. 10,000,000 or more shows whole millions (12,345,678 gives 12M), and
   * 1,000,000 to 9,999,999 shows one decimal of millions. 10,000 to 999,999 shows whole thousands
   * (45,678 gives 45K), and 1,000 to 9,999 shows one decimal of thousands. Below 1,000 the number
   * itself is shown, negatives included.
   */
  public final String getFormattedFollowers() {
    long temp;
    long m;
    if (followerCount >= 10000000) {
      StringBuilder sb = new StringBuilder();
      sb.append(followerCount / 1000000);
      sb.append('M');
      return sb.toString();
    } else if (followerCount >= 1000000) {
      temp = followerCount / 1000000;
      m = followerCount - (1000000 * temp);
      // A remainder under 100,000 drops the decimal, so 2,050,000 gives 2M rather than 2.0M.
      if (m < 100000) {
        StringBuilder sb = new StringBuilder();
        sb.append(temp);
        sb.append('M');
        return sb.toString();
      }
      // Subtracting 0.05 before %.1f rounding makes the decimal truncate: 2,390,000 gives 2.34,
      // shown as 2.3M. The format uses the default locale, so the separator may be a comma.
      return String.format("%.1f", Double.valueOf(followerCount / 1E06F - 0.05)) + 'M';
    } else if (followerCount >= 10000) {
      StringBuilder sb = new StringBuilder();
      sb.append(followerCount / 1000);
      sb.append('K');
      return sb.toString();
    } else if (followerCount < 1000) {
      return Long.toString(followerCount);
    } else {
      temp = followerCount / 1000;
      m = followerCount - (1000 * temp);
      // Same rule for thousands: 1,050 gives 1K.
      if (m < 100) {
        StringBuilder sb = new StringBuilder();
        sb.append(temp);
        sb.append('K');
        return sb.toString();
      }
      // 1,990 gives 1.94 after the subtraction, shown as 1.9K.
      return String.format("%.1f", Double.valueOf(followerCount / 1000.0F - 0.05)) + 'K';
    }
  }

  @Override
  public final String toString() {
    return String.format("ZingArtist[id=%s, title=%s]", id, title);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.alias);
    dest.writeInt(this.followerCount);
    dest.writeString(this.bio);
    dest.writeByte((byte) (this.isFollowing ? 1 : 0));
    dest.writeInt(this.rank);
    dest.writeString(this.avatarUrl);
    dest.writeString(this.bannerUrl);
    dest.writeString(this.linkUrl);
  }

  public ZingArtist(Parcel in) {
    super(in);
    this.rank = -1;
    this.alias = in.readString();
    this.followerCount = in.readInt();
    this.bio = in.readString();
    this.isFollowing = in.readByte() != (byte) 0;
    this.rank = in.readInt();
    this.avatarUrl = in.readString();
    this.bannerUrl = in.readString();
    this.linkUrl = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Ignores its argument and leaves rank at 0.
   */
  public ZingArtist(int i) {}
}

/*
 * Holds one album's metadata and moves it across Android Parcels. writeToParcel lets the base
 * class write its fields first, then writes this class's fields in a fixed order. The Parcel
 * constructor reads them back in exactly that order after super(in), and CREATOR just calls that
 * constructor. The artist and genre lists are written as a count followed by each element. Fields
 * such as privacy, explicit, likeCount, isLiked, label and songCount are not written here, so they
 * come back at their defaults after a round trip.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.MediaUtils;

public class ZingAlbum extends ZingBase {
    public long cModifiedTime;
    public int privacy;
    public boolean explicit;
    public String genreIds;
    public String genreNames;
    public String desc;
    public String artist;
  public static final Parcelable.Creator<ZingAlbum> CREATOR = new Parcelable.Creator<ZingAlbum>() {
    @Override
    public final ZingAlbum createFromParcel(Parcel in) {
      return new ZingAlbum(in);
    }

    @Override
    public final ZingAlbum[] newArray(int size) {
      return new ZingAlbum[size];
    }
  };
  public String shareUrl;
  public String coverUrl;
  public ArrayList<String> genres;
  public String genreName;
  public boolean isOfficial;
  public String description;
  public int status;
  public boolean isHd;
  public int orderIndex;
  public String artistNames;
  public long durationSeconds;
  public int typeId;
  public long playCount;
  public long likeCount;
  public boolean isLiked;

  public boolean isNew;
  public boolean isHot;
  public boolean isRemix;
  public boolean enabled;
  public boolean hasLyrics;
  public boolean isPremium;
  public boolean isDrm;
  public String label;
  public boolean playable;
  public int songCount;

  /**
   * Starts non-null so setCreatorName works on a fresh album; after unparceling it holds whatever
   * readParcelable returned.
   */
  public ZingAlbumCreator creator = new ZingAlbumCreator();
  public String largeThumbnail;
  public String smallThumbnail;
  public long updatedTime;

  public ArrayList<ZingArtist> artists;

  /**
   * Albums built in code start enabled with status 0; the Parcel constructor sets the same
   * defaults and then reads over them.
   */
  public ZingAlbum() {
    this.enabled = true;
    this.status = 0;
  }

  /**
   * Stores the given value in the creator's creatorUrl field, not creatorTitle, so code reading
   * the name back must look there.
   */
  public void setCreatorName(String name) {
    this.creator.creatorUrl = name;
  }
  public final long getDurationSeconds() {
    return this.durationSeconds;
  }

  @Override
  public final String toString() {
    return String.format("ZingAlbum[id=%s, title=%s]", new Object[]{this.id, this.title});
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Base fields go first because the Parcel constructor calls super(in) before reading anything
    // here. A new field must be added at the same position in both methods, or every later read
    // shifts.
    super.writeToParcel(dest, flags);
    dest.writeString(this.coverUrl);
    dest.writeString(this.shareUrl);

    dest.writeLong(this.playCount);
    // Each boolean is one byte, 1 or 0; the reader treats any nonzero byte as true.
    dest.writeByte((byte) (this.hasLyrics ? 1 : 0));
    dest.writeByte((byte) (this.isPremium ? 1 : 0));

    dest.writeInt(this.typeId);
    dest.writeByte((byte) (this.isHd ? 1 : 0));
    dest.writeByte((byte) (this.isDrm ? 1 : 0));
    dest.writeByte((byte) (this.isOfficial ? 1 : 0));
    // The creator is written as a nested Parcelable with its class name, so reading it back needs
    // ZingAlbumCreator's class loader.
    dest.writeParcelable(this.creator, flags);

    dest.writeString(this.artistNames);
    dest.writeString(this.thumbnail);
    dest.writeString(this.largeThumbnail);
    dest.writeString(this.smallThumbnail);
    dest.writeString(this.description);
    dest.writeLong(this.durationSeconds);
    dest.writeByte((byte) (this.isNew ? 1 : 0));
    dest.writeByte((byte) (this.isHot ? 1 : 0));
    dest.writeByte((byte) (this.isRemix ? 1 : 0));
    dest.writeByte((byte) (this.enabled ? 1 : 0));
    dest.writeInt(this.status);
    dest.writeString(this.genreName);
    dest.writeLong(this.createdTime);
    dest.writeInt(this.orderIndex);
    dest.writeLong(this.updatedTime);
    // A null list and an empty list both write a count of 0, and the reader then leaves artists
    // null, so an empty list comes back as null.
    int artistsSize = this.artists == null ? 0 : this.artists.size();
    dest.writeInt(artistsSize);
    for (int i = 0; i < artistsSize; i++) {
      dest.writeParcelable(this.artists.get(i), flags);
    }
    // null-safe size of the genre list
    int genresSize = MediaUtils.sizeOrZero(this.genres);
    dest.writeInt(genresSize);
    for (int i = 0; i < genresSize; i++) {
      dest.writeString(this.genres.get(i));
    }
  }

  public ZingAlbum(Parcel in) {
    super(in);
    this.enabled = true;
    this.status = 0;
    // Reads follow the write order exactly: coverUrl is the first string after the base fields, so
    // swapping these two lines would put the share URL into coverUrl.
    this.coverUrl = in.readString();
    this.shareUrl = in.readString();

    this.playCount = in.readLong();
    this.hasLyrics = in.readByte() != (byte) 0;
    this.isPremium = in.readByte() != (byte) 0;

    this.typeId = in.readInt();
    this.isHd = in.readByte() != (byte) 0;
    this.isDrm = in.readByte() != (byte) 0;
    this.isOfficial = in.readByte() != (byte) 0;
    this.creator = (ZingAlbumCreator) in.readParcelable(ZingAlbumCreator.class.getClassLoader());

    this.artistNames = in.readString();
    this.thumbnail = in.readString();
    this.largeThumbnail = in.readString();
    this.smallThumbnail = in.readString();
    this.description = in.readString();
    this.durationSeconds = in.readLong();
    this.isNew = in.readByte() != (byte) 0;
    this.isHot = in.readByte() != (byte) 0;
    this.isRemix = in.readByte() != (byte) 0;
    this.enabled = in.readByte() != (byte) 0;
    this.status = in.readInt();
    this.genreName = in.readString();
    this.createdTime = in.readLong();
    this.orderIndex = in.readInt();
    this.updatedTime = in.readLong();
    int artistsSize = in.readInt();
    // Only a positive count creates the list; for 0, artists stays null. The loop counts down but
    // appends items in parcel order.
    if (artistsSize > 0) {
      this.artists = new ArrayList();
      for (int i = artistsSize; i > 0; i--) {
        this.artists.add((ZingArtist) in.readParcelable(ZingArtist.class.getClassLoader()));
      }
    }
    // Same rule as the artists: a count of 0 leaves genres null instead of an empty list.
    int genresSize = in.readInt();
    if (genresSize > 0) {
      this.genres = new ArrayList();
      for (int i = genresSize; i > 0; i--) {
        this.genres.add(in.readString());
      }
    }
  }

  /** What a card shows: the thumbnail URL; My Music's own entries return a drawable id. */
  public Object getThumbnail() {
    // Returns the inherited thumbnail field unchanged.
    return thumbnail;
  }
}

/*
 * Extends an album with its song list and a position, and exposes the songs as its Collectable
 * items. Parceling writes the album fields through the superclass, then position, then the songs
 * as a typed list. CREATOR reads them back in the same order, with the Parcel constructor handling
 * only the album part. setSource stamps the given source on the album and on every song currently
 * in the list.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.Collectable;

public class ZingAlbumInfo extends ZingAlbum implements Collectable<ArrayList<ZingSong>> {
  public static final Parcelable.Creator<ZingAlbumInfo> CREATOR = new Parcelable.Creator<ZingAlbumInfo>() {
    @Override
    public final ZingAlbumInfo createFromParcel(Parcel in) {
      // The Parcel constructor reads only the album fields, so position and songs must be read
      // here, after it and in write order.
      ZingAlbumInfo info = new ZingAlbumInfo(in);
      info.position = in.readInt();
      // A null list written by writeTypedList comes back null here, not empty.
      info.songs = in.createTypedArrayList(ZingSong.CREATOR);
      return info;
    }

    @Override
    public final ZingAlbumInfo[] newArray(int size) {
      return new ZingAlbumInfo[size];
    }
  };
  public ArrayList<ZingSong> songs;
  public int position;

  /**
   * Only this constructor starts songs as an empty list; the Parcel constructor leaves it null
   * until CREATOR assigns it.
   */
  public ZingAlbumInfo() {
    this.songs = new ArrayList();
  }

  /** Keeps the source of the album it was fetched for (passed on to its songs, as copyFrom does for a song). */
  public final void applyAlbum(ZingAlbum album) {
    setSource(album.sourceInfo);
  }

  @Override
  public final void setSource(SourceInfo sourceInfo) {
    this.sourceInfo = sourceInfo;
    // Songs added after this call do not get the source, so call it once the list is filled; with
    // a null list only the album is updated.
    ArrayList<ZingSong> list = this.songs;
    if (list != null) {
      for (ZingSong song : list) {
        song.setSource(sourceInfo);
      }
    }
  }

  @Override
  public final ArrayList<ZingSong> getItems() {
    // Returns the field itself, so changes to the returned list change this album's songs.
    return this.songs;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.position);
    dest.writeTypedList(this.songs);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public ZingAlbumInfo(Parcel in) {
    super(in);
  }
}

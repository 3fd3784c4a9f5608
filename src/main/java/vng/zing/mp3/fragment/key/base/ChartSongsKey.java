/*
 * Wraps one album and opens it in an AlbumDetailFragment with the album under "xAlbum". The album
 * is the whole parcel body, and the creator reads it back into a new key whose constructor rejects
 * null.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Bundle;
import android.os.Parcel;

import com.quadeno.mp3.data.model.ZingAlbum;

import unnamed.AlbumDetailFragment;
import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ChartSongsKey extends BaseKey {
  public static final Creator<ChartSongsKey> CREATOR = new ChartSongsKeyCreator();
  public final ZingAlbum album;

  public ChartSongsKey(ZingAlbum album) {
    super();
    Intrinsics.checkNotNullParameter(album, "album");
    this.album = album;
  }

  @Override
  public final BaseFragment createFragment() {
    // This is a plain AlbumDetailFragment, not the AlbumDetailFragment2 that PlaylistKey opens for
    // the same album model.
    AlbumDetailFragment fragment = new AlbumDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("xAlbum", this.album);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(this.album, flags);
  }

  public static final class ChartSongsKeyCreator implements Creator {
    @Override
    public ChartSongsKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Must read exactly one parcelable to match writeToParcel; a null read throws in the
      // constructor instead of giving a key without an album.
      ZingAlbum album = parcel.readParcelable(ChartSongsKey.class.getClassLoader());
      return new ChartSongsKey(album);
    }

    @Override
    public ChartSongsKey[] newArray(int size) {
      return new ChartSongsKey[size];
    }
  }
}

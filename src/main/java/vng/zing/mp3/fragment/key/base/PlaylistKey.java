/*
 * Wraps one album and opens it in an AlbumDetailFragment2 under "xAlbum", while ChartSongsKey uses
 * AlbumDetailFragment for the same model. The album is the whole parcel body.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Bundle;
import android.os.Parcel;

import com.quadeno.mp3.data.model.ZingAlbum;

import unnamed.AlbumDetailFragment2;
import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistKey extends BaseKey {
  public static final Creator<PlaylistKey> CREATOR = new PlaylistKeyCreator();

  public final ZingAlbum album;

  public PlaylistKey(ZingAlbum album) {
    super();
    // Throws on null, which also makes a parcel that reads back no album fail on rebuild.
    Intrinsics.checkNotNullParameter(album, "album");
    this.album = album;
  }

  @Override
  public final BaseFragment createFragment() {
    AlbumDetailFragment2 fragment = new AlbumDetailFragment2();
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

  public static final class PlaylistKeyCreator implements Creator {
    @Override
    public PlaylistKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Reads the one parcelable that writeToParcel wrote, finding its creator through this
      // class's loader.
      ZingAlbum album = parcel.readParcelable(PlaylistKey.class.getClassLoader());
      return new PlaylistKey(album);
    }

    @Override
    public PlaylistKey[] newArray(int size) {
      return new PlaylistKey[size];
    }
  }
}

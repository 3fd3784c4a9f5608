/*
 * Wraps one artist as a parcelable navigation key: createFragment puts the artist into a new
 * ArtistFragment's arguments under "xArtist", and the artist is the only thing written to the
 * parcel, so the creator can rebuild an equal key from it.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Bundle;
import android.os.Parcel;

import com.quadeno.mp3.data.model.ZingArtist;

import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.fragment.ArtistFragment;


public final class ArtistKey extends BaseKey {
  public static final Creator<ArtistKey> CREATOR = new ArtistKeyCreator();

  public final ZingArtist artist;

  public ArtistKey(ZingArtist artist) {
    super();
    // Throws on null; because writeToParcel writes only this field, a parcel that reads back no
    // artist also fails here on rebuild.
    Intrinsics.checkNotNullParameter(artist, "artist");
    this.artist = artist;
  }

  @Override
  public final BaseFragment createFragment() {
    ArtistFragment fragment = new ArtistFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("xArtist", this.artist);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(this.artist, flags);
  }

  public static final class ArtistKeyCreator implements Creator {
    @Override
    public ArtistKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Reads back the single parcelable that writeToParcel wrote, using this class's loader to
      // find the artist type.
      ZingArtist artist = parcel.readParcelable(ArtistKey.class.getClassLoader());
      return new ArtistKey(artist);
    }

    @Override
    public ArtistKey[] newArray(int size) {
      return new ArtistKey[size];
    }
  }
}

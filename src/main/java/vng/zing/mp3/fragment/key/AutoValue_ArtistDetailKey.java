/*
 * Makes ArtistDetailKey Parcelable. writeToParcel writes the flag and then the artist, and CREATOR
 * reads them back in that same order to rebuild an equal key.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.ZingArtist;

final class AutoValue_ArtistDetailKey extends $AutoValue_ArtistDetailKey {

  public static final Parcelable.Creator<AutoValue_ArtistDetailKey> CREATOR
      = new Parcelable.Creator<AutoValue_ArtistDetailKey>() {
    @Override
    public AutoValue_ArtistDetailKey createFromParcel(Parcel in) {
      // The read order must match writeToParcel: the int first, then the artist. The artist is
      // read with ZingArtist's class loader, and a null artist read back fails in the superclass
      // constructor.
      return new AutoValue_ArtistDetailKey(
        in.readInt(),
        (ZingArtist) in.readParcelable(ZingArtist.class.getClassLoader())
    );
    }
    @Override
    public AutoValue_ArtistDetailKey[] newArray(int size) {
      return new AutoValue_ArtistDetailKey[size];
    }
  };

  public AutoValue_ArtistDetailKey(
      int flag,
      ZingArtist artist) {
    super(flag, artist);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(getFlag());
    dest.writeParcelable(getArtist(), flags);
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written into the parcel.
    return 0;
  }

}

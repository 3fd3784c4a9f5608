/*
 * Saves and restores a playlist-detail key through an Android Parcel. writeToParcel writes the one
 * ZingAlbum value, and CREATOR reads it back with ZingAlbum's class loader and gives it to the
 * superclass through the constructor.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.ZingAlbum;

final class AutoValue_PlaylistDetailKey extends $AutoValue_PlaylistDetailKey {
    public static final Parcelable.Creator<AutoValue_PlaylistDetailKey> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new AutoValue_PlaylistDetailKey((ZingAlbum) parcel.readParcelable(ZingAlbum.class.getClassLoader()));
        }

        // Lets the Parcel framework build typed arrays of this key.
        @Override
        public final Object[] newArray(int size) {
            return new AutoValue_PlaylistDetailKey[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(zingAlbum, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public AutoValue_PlaylistDetailKey(ZingAlbum album) {
        super(album);
    }
}

/*
 * Saves and restores a mix-artist detail key through an Android Parcel. writeToParcel writes the
 * one MixArtist value, and CREATOR reads it back before the constructor passes it to the
 * superclass.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.MixArtist;

final class AutoValue_MixArtistDetailKey extends $AutoValue_MixArtistDetailKey {
    public static final Parcelable.Creator<AutoValue_MixArtistDetailKey> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new AutoValue_MixArtistDetailKey((MixArtist) parcel.readParcelable(MixArtist.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new AutoValue_MixArtistDetailKey[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(mixArtist, flags);
    }

    /**
     * Zero tells Android the flattened key holds no file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    public AutoValue_MixArtistDetailKey(MixArtist artist) {
        super(artist);
    }
}

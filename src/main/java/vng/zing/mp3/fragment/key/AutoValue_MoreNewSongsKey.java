/*
 * Saves and restores a new-songs key through an Android Parcel. writeToParcel writes its one Home
 * value, CREATOR reads it back with Home's class loader, and the constructor gives it to the
 * superclass.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.Home;

final class AutoValue_MoreNewSongsKey extends $AutoValue_MoreNewSongsKey {
    public static final Parcelable.Creator<AutoValue_MoreNewSongsKey> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new AutoValue_MoreNewSongsKey((Home) parcel.readParcelable(Home.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new AutoValue_MoreNewSongsKey[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(homeNewSong, flags);
    }

    /**
     * Zero means no file descriptors are in the flattened key.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    public AutoValue_MoreNewSongsKey(Home home) {
        super(home);
    }
}

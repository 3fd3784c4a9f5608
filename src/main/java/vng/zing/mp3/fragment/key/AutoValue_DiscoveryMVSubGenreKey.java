package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.ZingGenre;

/**
 * Parcels the key wrapping one ZingGenre by nesting the genre as its own Parcelable: writeToParcel
 * writes it, and CREATOR reads it back with the ZingGenre class loader to rebuild the key.
 */
final class AutoValue_DiscoveryMVSubGenreKey extends $AutoValue_DiscoveryMVSubGenreKey {
    public static final Parcelable.Creator<AutoValue_DiscoveryMVSubGenreKey> CREATOR =
            new Parcelable.Creator<AutoValue_DiscoveryMVSubGenreKey>() {

                @Override
                public AutoValue_DiscoveryMVSubGenreKey createFromParcel(Parcel in) {
                    // The ZingGenre class loader lets the Parcel resolve the class name stored
                    // with the nested object; a null genre written by writeParcelable comes back
                    // as null.
                    return new AutoValue_DiscoveryMVSubGenreKey(
                        in.<ZingGenre>readParcelable(ZingGenre.class.getClassLoader()));
                }

                @Override
                public AutoValue_DiscoveryMVSubGenreKey[] newArray(int size) {
                    return new AutoValue_DiscoveryMVSubGenreKey[size];
                }
            };

    AutoValue_DiscoveryMVSubGenreKey(
        ZingGenre zingGenre) {
        super(zingGenre);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed on so the nested genre is written under the same context
        // as the key itself.
        dest.writeParcelable(zingGenre, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
